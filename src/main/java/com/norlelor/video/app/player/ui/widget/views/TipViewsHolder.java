/*
 * Builds one FrameLayout on the first show, adds it at the container's bottom centre, and stacks
 * the highlight image over the guide image. Each show sets both images and starts an endless fade
 * of the highlight from transparent to opaque and back. hide stops the fade and sets the frame
 * GONE, keeping it for reuse.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.GuideTipBuilder;

/**
 * The image guide tip of the tip overlay (e.g. "press down to choose episodes"): the guide's image
 * at the bottom of the player with its flashy highlight blinking over it, until hidden.
 */
public class TipViewsHolder {
    private static final String TAG = "Player/ui/TipViewsHolder";
    private final Context context;
    private final ViewGroup container;
    private FrameLayout guideView;
    private ImageView imageView;
    private ImageView flashyView;

    public TipViewsHolder(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void show(GuideTipBuilder builder) {
        LogUtils.d(TAG, "show ", builder);
        if (guideView == null) {
            guideView = new FrameLayout(context);
            imageView = new ImageView(context);
            flashyView = new ImageView(context);
            guideView.addView(imageView);
            guideView.addView(flashyView);
            container.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        imageView.setImageResource(builder.getImage());
        flashyView.setImageResource(builder.getFlashyImage());
        AlphaAnimation blink = new AlphaAnimation(0f, 1f);
        // A duration of 0 or less falls back to 500 ms per half cycle; for example a builder
        // duration of 800 gives an 800 ms fade in and then an 800 ms fade out.
        blink.setDuration(builder.getDuration() > 0 ? builder.getDuration() : 500);
        blink.setRepeatMode(Animation.REVERSE);
        // With INFINITE the fade never ends by itself; only hide's clearAnimation stops it.
        blink.setRepeatCount(Animation.INFINITE);
        flashyView.startAnimation(blink);
        guideView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        // False before the first show, because the frame does not exist yet.
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        LogUtils.d(TAG, "hide");
        if (guideView != null) {
            flashyView.clearAnimation();
            guideView.setVisibility(View.GONE);
        }
    }
}
