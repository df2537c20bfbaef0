package com.norlelor.video.player.feedback.net;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.FeedBackManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.SdkError;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.player.feedback.tracker.paths.TrackerPaths;

import java.util.HashMap;
import java.util.Map;

/*
 * 上传工具类
 */
public class TrackerUploader {
    private static final String TAG = TrackerUploader.class.getSimpleName();

    public static TrackerUploader getInstance() {
        if (instance == null) {
            synchronized (TrackerUploader.class) {
                if (instance == null) {
                    instance = new TrackerUploader();
                }
            }
        }
        return instance;
    }

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile TrackerUploader instance;

    private TrackerUploader() {
    }


    /**
     * Headers declare a gzip octet-stream body, but content is passed on unchanged, so callers
     * must supply it in that form.
     */
    public void upload(String content, final FeedBackManager.OnFeedbackFinishedListener listener) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Encoding", "gzip");
        headers.put("Content-Type", "application/octet-stream");
        DataManager manager = PlayerSdk.getInstance().getDataManager();
        // Without a DataManager nothing is sent and the listener is never called back.
        if (manager != null) {
            manager.fetchNetworkData("itv_tracker_submit",
                    "/naja/log/collect_log",
                    content, headers, new TrackerCallback(listener))
                    .callsync();
        }
    }

    private class TrackerCallback implements INetworkDataCallback {
        private FeedBackManager.OnFeedbackFinishedListener listener;

        public TrackerCallback(FeedBackManager.OnFeedbackFinishedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onDone(NetworkData networkData) {
            LogUtils.d(TAG, ">>onDone(), apicode=" + networkData.getApiCode() + ", httpcode=" + networkData.getHttpCode() +",response" + networkData.getResponse());
            int code = networkData.getHttpCode();
            int apiCode = networkData.getApiCode();
            SdkError err = new SdkError();
            err.setModule(601);
            // Only HTTP 200 together with apiCode 0 gets the body parsed; anything else is
            // reported as a transport failure.
            if (code == 200 && apiCode == 0) {
                TrackerResponse response = JSONObject.parseObject(networkData.getResponse(), TrackerResponse.class);
                // A reachable server can still reject the log; any business code other than
                // "A00000" becomes error code 3 under module 601.
                if (response.getCode().equals("A00000")) {
                    // Success reports the server id along with the fixed local log path.
                    listener.onSuccess(response.getData().id, TrackerPaths.LOG_FILE_PATH);
                } else {
                    err.setCode(3);
                    listener.onFailed(err);
                }
            } else {
                // Raw HTTP and API codes are passed through so the caller can tell which layer
                // failed.
                err.setHttpCode(code);
                err.setCode(apiCode);
                listener.onFailed(err);
            }
        }
    }
}
