package com.norlelor.video.app.player.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.player.ads.GalaAdView;

/**
 * Holds ad views and does not take focus itself.
 */
public class AdPlayerView extends FrameLayout {

    private Context context;

    public AdPlayerView(@NonNull Context context) {
        super(context);

        init();
    }

    public AdPlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public AdPlayerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        this.context = this.getContext();
        setFocusable(false);
    }

    /**
     * Passes the screen mode and scale to each direct GalaAdView child, starting from the last
     * one. Other children and nested ad views are not touched.
     */
    public void switchScreen(boolean fullScreen, float scale) {
        int count = getChildCount();
        for (int i = count - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != null && child instanceof GalaAdView) {
                GalaAdView galaAdView = (GalaAdView) child;
                galaAdView.switchScreen(fullScreen, scale);
            }
        }
    }
}
