package com.norlelor.video.app.player.common;

import com.norlelor.sdk.player.AdItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.DataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdInfoEvent;

/**
 * Keeps the latest ad item announced through OnAdInfoEvent and answers questions about the ad now
 * playing.
 */
public final class AdDataModel implements DataModel {
    private static final String TAG = "AdDataModel";
    private final OverlayContext mOverlayContext;
    private AdItem mAdItem;
    private final EventReceiver<OnAdInfoEvent> mOnAdInfoEventReceiver =
            new EventReceiver<OnAdInfoEvent>() {
                @Override
                public void onReceive(OnAdInfoEvent event) {
                    switch (event.getWhat()) {
                        // Only what code 100 carries an AdItem. Other codes are ignored and leave
                        // the stored item as is.
                        case 100: {
                            AdItem adItem = (AdItem) event.getExtra();
                            // Replaces the previous item. It stays until the next such event or
                            // onDestroy.
                            mAdItem = adItem;
                            LogUtils.d(TAG, "onAdInfo adItem=", adItem);
                            break;
                        }
                    }
                }
            };

    AdDataModel(OverlayContext overlayContext) {
        this.mOverlayContext = overlayContext;
        overlayContext.registerReceiver(OnAdInfoEvent.class, mOnAdInfoEventReceiver);
    }

    /**
     * 是否简易版贴片广告
     */
    public boolean isBrief() {
        // Read from the player on each call, not from the stored item.
        int currentAdType = mOverlayContext.getPlayerManager().getCurrentAdType();
        boolean isBrief = currentAdType == 10;
        LogUtils.d(TAG, "isBrief return ", isBrief, " currentAdType=", currentAdType);
        return isBrief;
    }

    public boolean isMiddleOriginPasterPlaying() {
        // Before any ad info event, or after onDestroy, this is always false.
        if (mAdItem == null) {
            LogUtils.d(TAG, "isMiddleOriginPasterPlaying return false mAdItem is null");
            return false;
        }
        boolean isMiddleOriginPaster = mAdItem.getType() == 2
                && mAdItem.getAdDeliverType() == 4;
        boolean isAdPlayingOrPausing = mOverlayContext.getPlayerManager().isAdPlayingOrPausing();
        LogUtils.d(TAG, "isMiddleOriginPasterPlaying return ", isMiddleOriginPaster,
                " isAdPlayingOrPausing=", isAdPlayingOrPausing, " mAdItem=", mAdItem);
        // Both type checks must match and an ad must be playing or paused. A stored item alone is
        // not enough.
        return isMiddleOriginPaster && isAdPlayingOrPausing;
    }

    @Override
    public void onDestroy() {
        mAdItem = null;
    }
}
