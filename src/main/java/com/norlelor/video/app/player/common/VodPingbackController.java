package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OnNotifyPlayerListener;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerNeedInfoEvent;

/**
 * Turns player need-info and notify events into pingback TVs2 values. Its receivers are registered
 * in the constructor, so each instance stays attached to the overlay context it was built with.
 */
public class VodPingbackController {
    private final String logTag = "VodPingbackController@" + Integer.toHexString(hashCode());
    private final OverlayContext overlayContext;
    // set when the TVs2 value came from the detail card; the next recommend playlist TVs2 is skipped once
    private boolean detailPlaylistShown = false;

    /**
     * 在eventreceiver当中+dispatchxxx 方法，外部调用xxx方法
     */
    private final EventReceiver<OnPlayerNeedInfoEvent> playerNeedInfoReceiver = new EventReceiver<OnPlayerNeedInfoEvent>() {
        @Override
        public void onReceive(OnPlayerNeedInfoEvent event) {
            dispatchNeedInfo(event);
        }

        public void dispatchNeedInfo(OnPlayerNeedInfoEvent event) {
            switch (event.getState()) {
                case ON_PREPARE_NEEDINFO:
                    onPrepareNeedInfo(event.getVideo());
                    break;
                case ON_PLAYNEXT_NEEDINFO:
                    onPlayNextNeedInfo(event.getVideo());
                    break;
            }
        }
    };

    private final OnNotifyPlayerListener notifyPlayerListener = new OnNotifyPlayerListener() {
        @Override
        public void onEvent(int state, Object object) {
            LogUtils.i(logTag, "OnNotifyPlayerListener: ", state, "; value =", object);
            switch (state) {
                case 5: // new TVs2 value
                    updatePingbackTvs((String) object);
                    break;
            }
        }
    };

    public VodPingbackController(OverlayContext overlayContext) {
        this.overlayContext = overlayContext;

        overlayContext.registerReceiver(OnPlayerNeedInfoEvent.class, playerNeedInfoReceiver);
        overlayContext.registerNotifyPlayerReceiver(notifyPlayerListener);
    }

    /**
     * 需要播放准备()
     */
    public void onPrepareNeedInfo(IMedia media) {
        LogUtils.d(logTag, "onPreparingNeedInfo isDetailPlaylistS2:",
                detailPlaylistShown, "; iMedia：", media);
        // Only a single-recommend video that differs from the one the provider currently holds can
        // change TVs2. Other media leave TVs2 untouched.
        if (media instanceof IVideo
                && !overlayContext.getVideoProvider().getSource().equalVideo((IVideo) media)
                && ((IVideo) media).getVideoSource() == VideoSource.SIGNLE_RECOMMEND) {
            // A TVs2 taken from a detail card is kept for this one prepare, and the flag is
            // consumed. The next recommend prepare sets the playlist value again.
            if (!detailPlaylistShown) {
                overlayContext.getPingbackManager().setTVs2("player_biCard_\u64ad\u653e\u5217\u8868");
            } else {
                detailPlaylistShown = false;
            }
        }
    }

    /**
     * 需要播放下()
     */
    public void onPlayNextNeedInfo(IMedia media) {
        LogUtils.i(logTag, "onPlayNextNeedInfo");
    }


    private void updatePingbackTvs(String tvs) {
        overlayContext.getPingbackManager().setTVs2(tvs);
        // setTVs2 receives every value, including empty ones. The flag is set only here and
        // cleared only in onPrepareNeedInfo.
        if (!StringUtils.isEmpty(tvs) && tvs.contains("detail_card")) {
            detailPlaylistShown = true;
        }
    }
}
