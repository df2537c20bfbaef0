package com.norlelor.video.app.aiwatch.player.epg;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2AttrsData;
import com.norlelor.video.app.aiwatch.player.views.AIWatchStationView;
import com.norlelor.video.app.aiwatch.player.views.AIWatchVideoListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.module.aiwatch.ABTestMode;
import com.gitvfoxconn.video.R;

/**
 * Places the station column of the AI-watch window and relays its video changes to outerListener.
 * It also supplies the current attrs and play positions to other panels.
 */
public class AIWatchWindowStationPanel implements AIWatchPlaybackInfo {
    private Context context;
    private ViewGroup container;
    private Bundle args;

    private AIWatchStationView stationView;
    private final String tag = "aiwatch/AIWatchWindowStationPanel@" + Integer.toHexString(this.hashCode());
    private AIWatchVideoListener outerListener;

    public AIWatchWindowStationPanel(Context context, ViewGroup container, Bundle args, AIWatchVideoListener outerListener) {
        this.context = context;
        this.container = container;
        this.args = args;
        this.outerListener = outerListener;
        initStationView();
    }

    /**
     * The column sits at (margin_left, margin_top); a missing key in args reads as 0. It is 384dp
     * wide and 73 + 441dp tall, so it spans the 441dp video area plus the 73dp title strip beside
     * it.
     */
    private void initStationView() {
        int margin_left = args.getInt("margin_left");
        int margin_top = args.getInt("margin_top");
        int wdith = ResourceUtil.getDimen(R.dimen.dimen_384dp);
        stationView = new AIWatchStationView(this.context, false, GetInterfaceTools.getPlayerProvider().getAIWatchPlaylistManager());
        stationView.setOnVideoChangeListener(stationVideoListener);
        stationView.show();

        // AB test mode
        String model = args.getString("AI_WATCH_ABTEST_MODE", "A");
        // A missing key yields "A", and any other value, whatever it is, selects B.
        if (model.equals("A")) {
            stationView.setABTestMode(ABTestMode.A);
        } else {
            stationView.setABTestMode(ABTestMode.B);
        }

        FrameLayout.LayoutParams stationLayoutParams = new FrameLayout.LayoutParams(wdith, ResourceUtil.getDimen(R.dimen.dimen_73dp) + ResourceUtil.getDimen(R.dimen.dimen_441dp));
        stationLayoutParams.leftMargin = margin_left;
        stationLayoutParams.topMargin = margin_top;
        container.addView(stationView, stationLayoutParams);
    }

    public void setVideo(IVideo video) {
        LogUtils.i(tag, "setVideo() video = ", video);
        if (video != null) {
            // A non-null video must be an IAIWatchVideo, or this cast throws.
            stationView.setCurrentVideo((IAIWatchVideo) video);
        }
    }

    public void setNextFocusUpId(int upId) {
        stationView.setListViewNextFocusUpId(upId);
    }

    public void requestProgramFocus() {
        stationView.setProgramFocus();
    }

    public boolean isFocused() {
        return stationView.hasFocus();
    }

    public void clearProgramSelection() {
        stationView.clearProgramSelectIndex();
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return stationView.dispatchKeyEvent(event);
    }

    public void release() {
        LogUtils.i(this.tag, " release()");
        stationView.hide();
        stationView.release();
    }

    @Override
    public ItvWatchAsYouLikeV2AttrsData getAttrsData() {
        return stationView.getAttrs();
    }

    @Override
    public int getPlayStationPosition() {
        return stationView.getPlayStationPosition();
    }

    @Override
    public int getPlayVideoPosition() {
        return stationView.getPlayVideoPosition();
    }

    /**
     * outerListener must be non-null, since every change is forwarded to it, including a null
     * video.
     */
    private AIWatchVideoListener stationVideoListener = new AIWatchVideoListener() {
        @Override
        public void onVideoChanged(IAIWatchVideo video, boolean isUserOperation) {
            LogUtils.i(tag, " onVideoChange() video = ", video);
            outerListener.onVideoChanged(video, isUserOperation);
            // Selection is cleared only after the outer listener has run, and only for a
            // user-driven change to a real video.
            if (video != null && isUserOperation) {
                stationView.clearProgramSelectIndex();
            }
        }
    };
}
