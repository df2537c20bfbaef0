package com.norlelor.video.app.aiwatch.player.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.norlelor.video.lib.share.helper.ViewRunnableHelper;
import com.gitvfoxconn.video.R;

public class ShakeAnimationHelper {

    /**
     * Shakes the view along Y for up or down focus and along X for any other direction. View tags
     * keyed by the two dimen ids mark which axis is shaking. A second call on the same axis is
     * ignored; a call on the other axis first clears the running shake.
     */
    public static void shakeView(Context context, final View view, int direction) {
        Animation animation;
        TranslateAnimation animationX = (TranslateAnimation) view.getTag(R.dimen.dimen_11dp);
        TranslateAnimation animationY = (TranslateAnimation) view.getTag(R.dimen.dimen_58dp);

        if (direction == View.FOCUS_DOWN || direction == View.FOCUS_UP) {
            if (animationY != null) {
                return;
            }
            if (animationX != null) {
                view.clearAnimation();
            }
            // Moves up to 4 px. With CycleInterpolator(3) over 500 ms, the offset swings between
            // -4 and +4 px three times, about 167 ms per swing.
            animation = new TranslateAnimation(0, 0, 0, 4);
            view.setTag(R.dimen.dimen_58dp, animation);
        } else {
            if (animationX != null) {
                return;
            }
            if (animationY != null) {
                view.clearAnimation();
            }
            animation = new TranslateAnimation(0, 4, 0, 0);
            view.setTag(R.dimen.dimen_11dp, animation);
        }
        // Captured so the original layer type can be restored once the shake ends.
        final int layerType = view.getLayerType();
        if (layerType != View.LAYER_TYPE_HARDWARE) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        animation.setDuration(500);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both tags are cleared so the next shake on either axis can start.
                view.setTag(R.dimen.dimen_11dp, null);
                view.setTag(R.dimen.dimen_58dp, null);
                ViewRunnableHelper.post(view, new Runnable() {
                    @Override
                    public void run() {
                        view.setLayerType(layerType, null);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //do nothing
            }
        });
        view.startAnimation(animation);
    }
}
