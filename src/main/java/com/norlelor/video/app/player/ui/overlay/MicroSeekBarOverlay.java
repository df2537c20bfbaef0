package com.norlelor.video.app.player.ui.overlay;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.control.PlaybackAdjuster;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnPlayerStateEvent;
import com.norlelor.video.share.player.framework.event.OnScreenModeChangeEvent;
import com.norlelor.video.widget.CustomSeekBar;
import com.gitvfoxconn.video.R;

/**
 * Thin progress bar along the bottom of the player. It appears only in non-fullscreen mode and
 * only for source types other than LIVE, PERSONALIZE_TAB, CAROUSEL and STARTUP_AD. The bar is
 * created on the first show().
 */
public class MicroSeekBarOverlay implements PlaybackAdjuster {
    private static final String LOG_TAG = "Player/Ui/MicroSeekBarOverlay";

    private final OverlayContext overlayContext;
    private Context context;
    /**
     * Stays -1 until setDisplayRange() provides a value, and becomes the bar's max.
     */
    private int duration = -1;
    private int progress = 0;

    private int backgroundColor = R.color.micro_seek_bar_background_color;
    /**
     * The bar is this tall and stretches to the full width of the root view.
     */
    private int seekBarHeight = ResourceUtil.getDimen(R.dimen.dimen_2dp);

    private CustomSeekBar seekBar;
    private ViewGroup rootView;

    /**
     * Fullscreen always hides the bar. Any other mode shows it, subject to the same source-type
     * exclusions as the player-state receiver, so change both lists together.
     */
    private final EventReceiver<OnScreenModeChangeEvent> screenModeReceiver= new EventReceiver<OnScreenModeChangeEvent>() {
        @Override
        public void onReceive(OnScreenModeChangeEvent event) {
            if (event.getMode() == ScreenMode.FULLSCREEN) {
                hide();
            } else {
                if (overlayContext.getVideoProvider().getSourceType() != SourceType.LIVE
                        && overlayContext.getVideoProvider().getSourceType() != SourceType.PERSONALIZE_TAB
                        && overlayContext.getVideoProvider().getSourceType() != SourceType.CAROUSEL
                        && overlayContext.getVideoProvider().getSourceType() != SourceType.STARTUP_AD) {
                    show();
                }
            }
        }
    };

    private final EventReceiver<OnPlayerStateEvent> playerStateReceiver = new EventReceiver<OnPlayerStateEvent>() {
        @Override
        public void onReceive(OnPlayerStateEvent event) {
            switch (event.getState()) {
                case ON_STARTED:
                    // Shows the bar on start only when both the source type and the current screen
                    // mode allow it. Error, stop and completion hide it.
                    if (overlayContext.getVideoProvider().getSourceType() != SourceType.LIVE
                            && overlayContext.getVideoProvider().getSourceType() != SourceType.PERSONALIZE_TAB
                            && overlayContext.getVideoProvider().getSourceType() != SourceType.CAROUSEL
                            && overlayContext.getVideoProvider().getSourceType() != SourceType.STARTUP_AD) {
                        if (overlayContext.getPlayerManager().getScreenMode() != ScreenMode.FULLSCREEN) {
                            show();
                        }
                    }
                    break;
                case ON_ERROR:
                case ON_STOPPED:
                case ON_COMPLETED:
                    hide();
                    break;
            }
        }
    };

    public MicroSeekBarOverlay(OverlayContext overlayContext) {
        context = overlayContext.getActivityContext();
        this.overlayContext = overlayContext;
        rootView = overlayContext.getRootView();
        overlayContext.registerReceiver(OnPlayerStateEvent.class, playerStateReceiver);
        // Screen-mode events use the sticky registration, while player-state events use the plain
        // one.
        overlayContext.registerStickyReceiver(OnScreenModeChangeEvent.class, screenModeReceiver);
    }

    /**
     * Only show() calls this, so the bar exists only after something first asks for it.
     */
    private void initSeekBar() {
        seekBar = new CustomSeekBar(context);
        seekBar.setMicroSeekBar(true);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, seekBarHeight);
        // Gravity is honoured only if rootView lays out children the way a FrameLayout does.
        layoutParams.gravity = Gravity.BOTTOM;
        // Added to the root view as GONE, so creating the bar never makes it visible. Only show()
        // does that.
        seekBar.setVisibility(View.GONE);
        rootView.addView(seekBar, layoutParams);
        seekBar.invokeParam(ResourceUtil.getColor(backgroundColor), 0, ResourceUtil.getColor(R.color.micro_seek_bar_progress_color), 0,
                ResourceUtil.getColor(R.color.micro_seek_bar_middle_color), ResourceUtil.getColor(R.color.micro_seek_bar_thumb_color), 0, 0, 0, 0, 0, 0, 0);
    }

    public void show() {
        LogUtils.d(LOG_TAG, "show()");
        if (seekBar == null) {
            initSeekBar();
        }
        seekBar.setVisibility(View.VISIBLE);
        // Reapplies the max on every show, because setDisplayRange() may have run while the bar
        // did not exist yet.
        seekBar.setMax(duration);
    }

    public void hide() {
        LogUtils.d(LOG_TAG, "hide()");
        // Does nothing if the bar was never created.
        if (seekBar != null) {
            seekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOutputMode(int displayMode, boolean isScreenLockMode, int screenRatio) {
        // Clamps the value to 0..duration. For example, with duration 5000, -30 becomes 0 and 6200
        // becomes 5000.
        int result = displayMode;
        if (result < 0) {
            result = 0;
        }

        if (result > duration) {
            result = duration;
        }
        if(result != progress) {
            progress = result;
        }
        // The clamped value is kept even without a bar, but it reaches the bar only on the next
        // call made after the bar exists.
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void setDisplayRange(int start, int end) {
        LogUtils.d(LOG_TAG, new Object[]{"onDurationUpdate(): ", Integer.valueOf(start)});
        // The start argument is stored as the duration, and end is not used.
        duration = start;
        if (seekBar != null) {
            seekBar.setMax(duration);
        }
    }

    @Override
    public void setVolume(int volume) {

    }

}
