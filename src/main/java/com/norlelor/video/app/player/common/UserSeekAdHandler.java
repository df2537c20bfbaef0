package com.norlelor.video.app.player.common;

import android.view.View;

import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.IEventInput;
import com.norlelor.video.share.player.framework.OverlayContext;

import java.util.List;

/*
 * handle user seek event which during ad playing.
 */
final class UserSeekAdHandler implements IEventInput.OnUserSeekListener {
    private int seekStartProgress;
    private final OverlayContext overlayContext;
    private boolean seeking = false;

    UserSeekAdHandler(OverlayContext masterContext) {
        overlayContext = masterContext;
    }

    @Override
    public void onSeekBegin(View v, int progressInMs) {
        LogUtils.d("OnUserSeekHandler", "onSeekBegin(user)(", v, ", ", progressInMs, ")");

        // Code 9 goes to the ad manager only when the player is playing.
        if (overlayContext.getPlayerManager().isPlaying()) {
            overlayContext.getAdManager().handleTrunkAdEvent(9, false);
        }

        // The start position is kept only if the shown ad types include 10 or 1001; otherwise
        // onSeekEnd dispatches nothing.
        if (hasBriefAdShown() || hasTrunkAdShown()) {
            LogUtils.d("OnUserSeekHandler", "onSeekBegin isBriefAdPlaying = ", hasBriefAdShown());
            seeking = true;
            seekStartProgress = progressInMs;
        }
    }

    @Override
    public void onSeekEnd(View v, int progressInMs, int length) {
        LogUtils.d("OnUserSeekHandler", "onSeekEnd(progress=", progressInMs, ")");
        // Each seek dispatches at most one ad event. Start 60000 and end 30000 gives 3306, and
        // equal positions give 3303. Clearing the flag makes a repeated end a no-op.
        if (seeking) {
            // 3306 when seeking backward, 3303 when seeking forward
            int adEvent = seekStartProgress > progressInMs ? 3306 : 3303;
            overlayContext.getAdManager().dispatchAdEvent(adEvent);
            seeking = false;
        }
    }

    @Override
    public void onSeekModeChanged(View v, IEventInput.SeekMode mode) {
        // do nothing
    }

    @Override
    public void onSeekCancel(View v, int progressInMs) {
        // Cancel drops the pending seek without dispatching an ad event.
        seeking = false;
    }

    @Override
    public void onSeekStop(View v, int progressInMs, int stepInMs, int length) {
        // Stop also drops the pending seek without dispatching.
        seeking = false;
    }

    @Override
    public void onSeekProgress(View v, int progressInMs, int stepInMs, int length) {
        // do nothing
    }

    /**
     * An empty shown-ad list counts as no ad shown.
     */
    private boolean hasBriefAdShown() {
        List<Integer> shownAdType = overlayContext.getAdManager().getShownAdType();
        return !ListUtils2.isEmpty(shownAdType) && shownAdType.contains(Integer.valueOf(10));
    }

    private boolean hasTrunkAdShown() {
        List<Integer> shownAdType = this.overlayContext.getAdManager().getShownAdType();
        return !ListUtils2.isEmpty(shownAdType) && shownAdType.contains(Integer.valueOf(1001));
    }
}
