package com.norlelor.video.app.epg.home.component.item;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.epg.home.component.play.FocusedPreviewPlayer;
import com.norlelor.video.app.epg.home.data.FocusPreviewConfig;
import com.norlelor.video.app.epg.home.data.FocusPreviewRequest;
import com.norlelor.video.app.epg.home.data.model.FocusPreviewVideoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.IPlayerProvider;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.MediaPreloaderProvider;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;
import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.DataHelper;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;

import java.util.HashMap;
import java.util.Map;

/**
 * 焦点预览item：延迟加载视频信息后播放预览
 */
public class FocusedPreviewItem extends StandardItem
        implements  FocusedPlayItemContracts.Presenter, PingbackMapProvider {
    private final String tag = "FocusedPreviewItem@" + Integer.toHexString(hashCode());

    private static final int MSG_LOAD_VIDEO_INFO = 100;
    private static final int MSG_LOAD_VIDEO_TIMEOUT = 101;
    private static final int MSG_DO_ANIMATION = 102;
    private static final int MSG_DO_PRELOAD_AND_ANIMATION = 103;
    private static final int MSG_PRELOAD = 104;

    /**
     * These delays are static and shared by every instance, so initConfig on one item changes the
     * load delay used by all items.
     */
    private static long longDelay = 4000;
    private static long shortDelay = 2000;
    /** 默认延迟时间 */
    private static long defaultDelay = longDelay;
    /** 当前延迟时间 */
    private static long currentDelay = defaultDelay;

    /** 加载视频信息是否超时 */
    private volatile boolean previewTimedOut = false;
    /** 是否已停止 */
    private volatile boolean stopped;
    /** 预览播放器 */
    private FocusedPreviewPlayer player;
    private FocusedPlayItemContracts.View2 previewView;

    /**
     * Bound to the main looper, so all steps below run on the main thread in queue order.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(tag, "handle message: what= ", msg.what);
            switch (msg.what) {
                case MSG_LOAD_VIDEO_INFO:
                    // The timeout is armed only when a request was actually sent.
                    if (loadVideoInfo()) {
                        // 3S超时逻辑
                        handler.sendEmptyMessageDelayed(MSG_LOAD_VIDEO_TIMEOUT, 3000);
                    }
                    break;
                case MSG_LOAD_VIDEO_TIMEOUT:
                    previewTimedOut = true;
                    break;
                case MSG_DO_PRELOAD_AND_ANIMATION:
                    Album album = (Album) msg.obj;
                    preloadAlbum(album);
                    startPreviewWithAnimation(album);
                    break;
                case MSG_DO_ANIMATION:
                    startPreviewWithAnimation((Album) msg.obj);
                    break;
                case MSG_PRELOAD:
                    preloadAlbum((Album) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void setModel(ItemInfoModel model) {
        super.setModel(model);
        initConfig();
    }

    @Override
    public void bindView(FocusedPlayItemContracts.View2 view) {
        previewView = view;
    }

    /**
     * 重置状态并延迟加载视频信息
     */
    @Override
    public void resetScale() {
        stopped = false;
        // Clears any load, timeout, preload or animation still pending from an earlier focus, so
        // only one load is scheduled at a time.
        handler.removeCallbacksAndMessages(null);
        if (previewEnabled) {
            handler.sendEmptyMessageDelayed(MSG_LOAD_VIDEO_INFO, currentDelay);
        }
        // Start point for the "td" focus duration reported in getExtraMap.
        focusStartTime = System.currentTimeMillis();
    }

    /**
     * 停止加载并释放预览播放器
     */
    @Override
    public void hasBackgroundVideo() {
        // Set before cleanup so that preloads finishing after player SDK initialization see the
        // stop and do nothing.
        stopped = true;
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.stopPlay();
            // Dropping the player makes startPlay a no-op and makes the reported play time empty
            // until a new player is built.
            player = null;
        }
    }    /**
     * 保存焦点开始时间用于计算焦点持续时间（毫秒值）
     */
    private long focusStartTime;

    private boolean previewEnabled;

    @Override
    public StandardItemContract.StandardItemPresenter getItemData() {
        return this;
    }

    @Override
    public String getPingBackTd() {
        return getTheme();
    }

    private void startPreviewWithAnimation(Album album) {
        LogUtils.i(tag, "init player and do start play animation");
        if (stopped) {
            LogUtils.i(tag, "has already stopped");
            return;
        }
        FocusedPlayItemContracts.View2 view = previewView;
        if (view == null) {
            LogUtils.w(tag, "mView is null");
            return;
        }
        if (album == null) {
            LogUtils.w(tag, "album is null");
            return;
        }
        initPlayer(album);
        view.doAnimationBeforeStartPlay();
    }

    private void initPlayer(Album album) {
        LogUtils.i(tag, "initPlayer");
        if (stopped) {
            LogUtils.i(tag, "has already stopped");
            return;
        }
        FocusedPlayItemContracts.View2 view = previewView;
        if (view == null) {
            LogUtils.w(tag, "mView is null");
            return;
        }
        if (album == null) {
            LogUtils.w(tag, "album is null");
            return;
        }
        // Avoids building a second player while the current one is still playing.
        if (player != null && player.isPlaying()) {
            LogUtils.w(tag, "has already playing");
            return;
        }

        FrameLayout playerLayout = view.getPlayerLayout();
        FrameLayout.LayoutParams playerLayoutParams = view.getPlayerLayoutParams();
        FocusedPreviewPlayer.PlayerExtraInfo extraInfo = view.getPlayerExtraInfo();
        // The play location must be on the extra info before the player is constructed with it.
        extraInfo.playLocation = getPlayLocation();
        player = new FocusedPreviewPlayer(getContext(), playerLayout, playerLayoutParams, extraInfo);
        player.setStateListener(new FocusedPreviewPlayer.PlayStateListener() {
            @Override
            public void onRenderStart() {
                LogUtils.i(tag, "onPlayerStart");
            }

            @Override
            public void onPlayStopped(boolean immediately) {
                LogUtils.i(tag, "onPlayerStop: immediately=", immediately);
                // Reads the previewView field at callback time rather than the view captured when
                // the player was built.
                previewView.doOnPlayerStoped(immediately);
            }
        });
        player.initPlayer(album, new PlayerReleaseListener() {
            @Override
            public void onRelease() {
                LogUtils.i(tag, "onPlayerRelease");
            }
        });
    }

    @Override
    public void getThemeName() {
        if (player != null) {
            player.startPlay();
        }
    }

    private FocusPreviewRequest.FocusPreviewCallback videoListener;
    private long loadStartTime;
    /**
     * 加载预览视频信息，发起请求时返回true
     */
    private boolean loadVideoInfo() {
        if (mItemInfoModel == null) {
            LogUtils.w(tag, "itemInfoModel is null");
            return false;
        }
        JSONObject data = mItemInfoModel.getData();
        if (data == null) {
            LogUtils.w(tag, "data is null");
            return false;
        }
        videoListener = new FocusPreviewRequest.FocusPreviewCallback() {
            @Override
            public void onPreviewReady(EPGData epgData, FocusPreviewVideoModel.Data.Attributes attribute) {
                LogUtils.d(tag, "onGotVideo epgData=", epgData);
                // The pending timeout is dropped whether or not the result arrived in time, so it
                // cannot fire after the result has been handled.
                handler.removeMessages(MSG_LOAD_VIDEO_TIMEOUT);
                // Once the 3000 ms timeout has fired, a late result is ignored and no preview
                // starts for this load.
                if (!previewTimedOut) {
                    if (epgData == null) {
                        return;
                    }
                    Album album = epgData.toAlbum();
                    if (album == null) {
                        LogUtils.w("album is null, epgData=", epgData);
                        return;
                    }
                    // The animation never starts less than 1000 ms after the request began. A
                    // result after 300 ms preloads at once and animates 700 ms later; a result
                    // after 1200 ms does both at once.
                    long timeInterval = System.currentTimeMillis() - loadStartTime;
                    if (timeInterval >= 1000) {
                        Message msg =  Message.obtain();
                        msg.what = MSG_DO_PRELOAD_AND_ANIMATION;
                        msg.obj = album;
                        // An uptime of 0 is already past, so this message goes to the front of the
                        // queue, ahead of any other pending message.
                        handler.sendMessageAtTime(msg, 0);
                    } else {
                        Message msg =  Message.obtain();
                        msg.what = MSG_PRELOAD;
                        msg.obj = album;
                        handler.sendMessageAtTime(msg, 0);

                        msg =  Message.obtain();
                        msg.what = MSG_DO_ANIMATION;
                        msg.obj = album;
                        handler.sendMessageDelayed(msg, 1000 - timeInterval);
                    }
                }
            }

            @Override
            public void onPreviewFailed(String error) {
                handler.removeMessages(MSG_LOAD_VIDEO_TIMEOUT);
                if (!previewTimedOut) {
                    LogUtils.d(tag, "onFail");
                }
            }
        };
        loadStartTime = System.currentTimeMillis();
        // Cleared before each request because a timeout from an earlier load leaves it true.
        previewTimedOut = false;
        LogUtils.d(tag, "load video info start");
        FocusPreviewRequest.requestPreview(data, new FocusPreviewRequest.FocusPreviewCallbackHolder(videoListener));
        return true;
    }

    private void preloadAlbum(final Album album) {
        if (album == null) {
            LogUtils.w(tag, "album is null when preload");
            return;
        }
        // The player SDK is initialized first if it is not ready. If initialization is cancelled,
        // nothing is preloaded.
        if (!GetInterfaceTools.getPlayerProvider().isPlayerAlready()) {
            LogUtils.i(tag, "player sdk initialize start when preload");
            GetInterfaceTools.getPlayerProvider().initialize(getContext(), new IPlayerProvider.PlayerInitCallback() {

                @Override
                public void onSuccess() {
                    LogUtils.i(tag, "player sdk initialize success when preload");
                    preloadMedia(album);
                }

                @Override
                public void onCanceled() {
                    LogUtils.i(tag, "player sdk initialize canceled when preload");
                }

            }, false);
        } else {
            preloadMedia(album);
        }
    }

    private void preloadMedia(Album album) {
        LogUtils.i(tag, "preload album internal");
        // This can run from the SDK init callback after the item was stopped, so it checks again
        // here.
        if (stopped) {
            LogUtils.i(tag, "preload player cancelled");
            return;
        }
        MediaPreloaderProvider mediaPreloaderProvider = GetInterfaceTools.getPlayerProvider().getMediaPreloadManager();
        if (mediaPreloaderProvider != null) {
            mediaPreloaderProvider.getMediaPreloader(album);
        }
    }

    private String getPlayLocation() {
        // Returns an empty string when there is no model. Otherwise the value depends on whether
        // the data type is "aiPlayJump".
        return getModel() != null
                ? ("aiPlayJump".equals(getModel().getData_type())) ? "\u9996\u9875_trip" : "\u9996\u9875_wd" : "";
    }

    private void initConfig() {
        JSONObject data = mItemInfoModel != null ? mItemInfoModel.getData() : null;
        EPGData.ResourceType resourceType = null;
        if (data != null) {
            String qipuIdStr = data.getString("qipuId");
            try {
                // A missing or non-numeric qipuId throws NumberFormatException, which leaves
                // resourceType null.
                resourceType = DataHelper.getResourceType(Long.parseLong(qipuIdStr));
            } catch (NumberFormatException e) {
                LogUtils.e(tag, "initData error", e);
            }
        }
        previewEnabled = FocusPreviewRequest.isPreviewSupported(resourceType) && FocusPreviewConfig.getInstance().isPreviewEnabled();
        if (previewEnabled) {
            // Test group 0 gives 4000 ms and group 3 gives 2000 ms. Any other group gets
            // defaultDelay, which is also 4000 ms. When preview is disabled, the delay keeps
            // whatever value was set last.
            switch (FocusPreviewConfig.getInstance().getAbTestGroup()) {
                case 0:
                    currentDelay = longDelay;
                    break;
                case 3:
                    currentDelay = shortDelay;
                    break;
                default:
                    currentDelay = defaultDelay;
                    break;
            }
        }
    }

    @Override
    public Map<String, String> getCommonMap() {
        Map<String, String> params = new HashMap<>();
        params.put("previewed", getPreviewedFlag());
        return params;
    }

    @Override
    public Map<String, String> getExtraMap() {
        Map<String, String> params = new HashMap<>();
        params.put("td", getFocusDuration());
        params.put("alltm", getTotalPlayTime());
        params.put("previewed", getPreviewedFlag());
        return params;
    }

    private String getFocusDuration() {
        // Empty when preview is disabled; otherwise milliseconds since the last resetScale.
        return previewEnabled ? String.valueOf(System.currentTimeMillis() - focusStartTime) : "";
    }

    private String getTotalPlayTime() {
        // Empty when preview is disabled or no player exists.
        return previewEnabled && player != null ? String.valueOf(player.getCurrentPosition()) : "";
    }

    private String getPreviewedFlag() {
        // "1" when preview is enabled for this item, otherwise "0".
        return previewEnabled ? "1" : "0";
    }
}
