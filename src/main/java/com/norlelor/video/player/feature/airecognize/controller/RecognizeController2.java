package com.norlelor.video.player.feature.airecognize.controller;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.BaseRequest2;
import com.norlelor.video.player.feature.airecognize.data.BgmRelatedRequest;
import com.norlelor.video.player.feature.airecognize.data.CartoonDebutRequest;
import com.norlelor.video.player.feature.airecognize.data.CartoonEpisodeListRequest;
import com.norlelor.video.player.feature.airecognize.data.ResultCallback;
import com.norlelor.video.player.feature.airecognize.data.StarInfoLoader;
import com.norlelor.video.player.feature.airecognize.data.StarInfoRequest;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Starts one request of each kind and posts the first result of each callback to the callback
 * looper. Only the latest request of each kind is kept for stop. workerHandler is created but not
 * used in this class.
 */
public class RecognizeController2 implements ResultCallback {
    private final String tag = "AIRecognizeController_otherController" + Integer.toHexString(this.hashCode());
    private StarInfoLoader dataBuffer = new StarInfoLoader();
    private Handler workerHandler;
    private Handler callbackHandler;
    private StarInfoRequest recognizer;
    private CartoonDebutRequest albumRecognizer;
    private CartoonEpisodeListRequest pageRecognizer;
    private BgmRelatedRequest screenshotRecognizer;
    private RecognizeConfig config;
    private NotifyTask notifyTask;

    public RecognizeController2(Looper workerLooper, Looper callbackLooper, RecognizeConfig config) {
        workerHandler = new Handler(workerLooper);
        callbackHandler = new Handler(callbackLooper);
        this.config = config;
    }

    /**
     * Codes not listed here are ignored. Each start* call builds a new request and replaces the
     * stored one without cancelling the old one.
     */
    public void dispatchMessage(int message, int subType, Object data) {
        switch (message) {
            case 4104:
                if (data != null) {
                    List<String> startIds = null;
                    // A payload that is not a List throws on the cast, leaves startIds null, and
                    // skips the start. Element types are not checked here.
                    try {
                        startIds = (List<String>) data;
                    } catch (Exception e) {
                    }
                    if (startIds != null) {
                        startDataRecognition(startIds);
                    }
                }
                break;
            case 4105:
                stopDataRecognition();
                break;
            case 4106:
                if (data != null) {
                    // Unlike 4104, a non-Map payload here throws ClassCastException out of
                    // dispatchMessage.
                    Map<String, String> startInfo = (Map<String, String>) data;
                    String albumId = startInfo.get("key_album_id");
                    int pageNo = StringUtil.parseInt(startInfo.get("key_page_no"));
                    int pageCount = StringUtil.parseInt(startInfo.get("key_page_count"));
                    String qipuId = startInfo.get("key_qipu_id");
                    startAlbumRecognition(qipuId, pageNo, pageCount, albumId);
                }
                break;
            case 4107:
                stopAlbumRecognition();
                break;
            case 4108:
                if (data != null) {
                    Map<String, String> pageInfo = (Map<String, String>) data;
                    int pageNo = StringUtil.parseInt(pageInfo.get("key_page_no"));
                    int pageCount = StringUtil.parseInt(pageInfo.get("key_page_count"));
                    String qipuId = pageInfo.get("key_qipu_id");
                    startPageRecognition(qipuId, pageNo, pageCount);
                }
                break;
            case 4109:
                stopPageRecognition();
                break;
            case 4111:
                // This local tag hides the log-tag field for the rest of this case.
                Object tag = null;
                if (data != null) {
                    tag = ((Map<String, Object>) data).get("key_tag");
                }
                // This runs even when data is null, so the request gets a null tag.
                startScreenshotRecognition(tag);
                break;
            case 4112:
                stopScreenshotRecognition();
                break;
        }
    }

    // 角色识别
    public void startDataRecognition(List<String> actorIds) {
        // stopDataRecognition can only reach the request stored here. Earlier requests keep
        // running.
        recognizer = new StarInfoRequest(dataBuffer, actorIds);
        recognizer.setCallback(this);
        recognizer.execute();
    }

    public void stopDataRecognition() {
        if (null != recognizer) {
            recognizer.cancel();
        }
    }

    // 动漫出道角色页,获取vip碟跟奇谱Id映射关系
    public void startAlbumRecognition(String albumId, int pn, int pc, String qipuId) {
        albumRecognizer = new CartoonDebutRequest(albumId, pn, pc, qipuId);
        albumRecognizer.setController(config);
        albumRecognizer.setCallback(this);
        albumRecognizer.execute();
    }

    public void stopAlbumRecognition() {
        if (null != albumRecognizer) {
            albumRecognizer.cancel();
        }
    }

    // 动漫出道角色页,获取某季所有集号与qipuId映射关系
    public void startPageRecognition(String qipuId, int pn, int pc) {
        pageRecognizer = new CartoonEpisodeListRequest(qipuId, pn, pc);
        pageRecognizer.setController(config);
        pageRecognizer.setCallback(this);
        pageRecognizer.start();
    }

    public void stopPageRecognition() {
        if (null != pageRecognizer) {
            pageRecognizer.cancel();
        }
    }

    public void startScreenshotRecognition(Object tag) {
        // The page key takes precedence. The album id is used only when the page key is null or
        // empty.
        String pageKey = config.getPageKey();
        String parkKey;
        if (TextUtils.isEmpty(pageKey)) {
            parkKey = config.getAlbumId();
        } else {
            parkKey = pageKey;
        }
        screenshotRecognizer = new BgmRelatedRequest(parkKey, tag);
        screenshotRecognizer.setController(config);
        screenshotRecognizer.setCallback(this);
        screenshotRecognizer.start();
    }

    public void stopScreenshotRecognition() {
        if (null != screenshotRecognizer) {
            screenshotRecognizer.cancel();
        }
    }

    @Override
    public void onResult(List<BaseRequest2> recognizer) {
        // Only the first request in the list is delivered. The rest are ignored.
        if (recognizer == null || recognizer.size() == 0) {
            return;
        }
        BaseRequest2 notifyRecognize = recognizer.get(0);
        if (callbackHandler == null || notifyRecognize == null) {
            return;
        }
        // A pending task is removed only if its request was cancelled. A task whose request is
        // still live stays queued, so it still runs.
        if (notifyTask != null && notifyTask.isDone()) {
            callbackHandler.removeCallbacks(notifyTask);
        }
        // tag here is this controller's log-tag field.
        notifyTask = new NotifyTask(tag, this, notifyRecognize);
        // A request that is already cancelled is never posted. run() checks again, because cancel
        // can happen after posting.
        if (!notifyRecognize.isCancelled()) {
            callbackHandler.post(notifyTask);
        }
    }

    /**
     * This class is static and holds the controller weakly, so a queued task does not keep the
     * controller alive. If the controller has been collected, the task does nothing.
     */
    private static class NotifyTask implements Runnable {
        private BaseRequest2 result;
        private WeakReference<RecognizeController2> controllerRef;
        private String tag;

        public NotifyTask(String tag, RecognizeController2 baseController, BaseRequest2 baseRecognize) {
            controllerRef = new WeakReference<RecognizeController2>(baseController);
            result = baseRecognize;
            this.tag = tag;
        }

        public boolean isDone() {
            return result.isCancelled();
        }

        @Override
        public void run() {
            if (!result.isCancelled()) {
                RecognizeController2 controller = controllerRef.get();
                if (controller != null) {
                    LogUtils.i(tag, "notifyDataType:", result.getType(), " to overlay start");
                    // Every result type goes to the RecognizeController from config through
                    // setPlayerEventListener, its data-ready callback.
                    com.norlelor.video.player.feature.airecognize.controller.RecognizeController dataBuffer = controller.config.getDataBuffer();
                    if (dataBuffer != null) {
                        LogUtils.i(tag, "notifyDataType:", result.getType(), " to overlay doing");
                        dataBuffer.setPlayerEventListener(result.getResult());
                    }
                    // Caching is enabled once delivery has been attempted, even when there was no
                    // RecognizeController to receive the result.
                    result.setCacheEnabled(true);
                    LogUtils.i(tag, "notifyDataType:", result.getType(), " to overlay end");
                }
            }
        }
    }
}
