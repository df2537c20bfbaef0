/*
 * Builds a horizontal row of two ImageViews on the first show, adds it to the container at the
 * bottom centre, and reuses it afterwards. Each show sets both images from the GuideTipBuilder and
 * slides the right image in from one of its own widths to the left, over the builder's duration.
 * hide stops that slide and sets the row GONE without removing it, so a later show reappears in
 * the same place.
 */
package com.norlelor.video.app.player.ui.widget.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.GuideTipBuilder;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * The two-part guide tip of the tip overlay (the AI-recognize guides): the guide's left image at
 * the bottom of the player with its right image sliding in beside it over the guide's duration,
 * until hidden.
 */
public class TipSecondaryViews {
    private static final String TAG = "Player/ui/TipSecondaryViews";
    private final Context context;
    private final ViewGroup container;
    private LinearLayout guideView;
    private ImageView leftView;
    private ImageView rightView;

    public TipSecondaryViews(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void show(GuideTipBuilder builder, IVideo video, SourceType sourceType) {
        LogUtils.d(TAG, "show ", builder, " video=", video, " sourceType=", sourceType);
        // Built once and kept in the container; later shows only swap the images and restart the
        // slide.
        if (guideView == null) {
            guideView = new LinearLayout(context);
            guideView.setOrientation(LinearLayout.HORIZONTAL);
            leftView = new ImageView(context);
            rightView = new ImageView(context);
            guideView.addView(leftView);
            guideView.addView(rightView);
            container.addView(guideView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        leftView.setImageResource(builder.getImage());
        rightView.setImageResource(builder.getRightImage());
        // Moves x from minus one times the view's own width to 0, with no vertical move; for
        // example a 200 px image starts 200 px left of its slot.
        TranslateAnimation slideIn = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        slideIn.setDuration(builder.getDuration());
        rightView.startAnimation(slideIn);
        guideView.setVisibility(View.VISIBLE);
    }

    public boolean isShowing() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        LogUtils.d(TAG, "hide");
        // Does nothing before the first show, because the views do not exist yet.
        if (guideView != null) {
            rightView.clearAnimation();
            guideView.setVisibility(View.GONE);
        }
    }
}
