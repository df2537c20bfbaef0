package com.norlelor.video.lib.share.utils;

import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.gitvfoxconn.video.R;

/**
 * There is one shared instance, so the shake throttle spans every view that forwards keys here.
 */
public class FocusShakeHelper {
    private static final FocusShakeHelper instance = new FocusShakeHelper();
    private long lastHorizontalShake = 0;
    private long lastVerticalShake = 0;

    private FocusShakeHelper() {
    }

    public static FocusShakeHelper getInstance() {
        return instance;
    }

    public void onFocusKey(ViewGroup view, View focused, KeyEvent keyEvent) {
        // 0 is KeyEvent.ACTION_DOWN, so key releases never trigger a shake.
        if (keyEvent.getAction() == 0) {
            View nextFocused;
            // 19 to 22 are the D-pad up, down, left and right key codes. 33, 130, 17 and 66 are
            // the matching View focus directions.
            switch (keyEvent.getKeyCode()) {
                case 19:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, 33);
                    int nextFocusUpId = focused.getNextFocusUpId();
                    // Shakes when no view lies in that direction, or when the next-focus id points
                    // back at the focused view itself and so holds focus in place.
                    if (nextFocused != null && nextFocusUpId != focused.getId()) {
                        return;
                    }
                    shakeVertical(focused);
                    return;
                case 20:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, 130);
                    int nextFocusDownId = focused.getNextFocusDownId();
                    if (nextFocused != null && nextFocusDownId != focused.getId()) {
                        return;
                    }
                    shakeVertical(focused);
                    return;
                case 21:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, 17);
                    int nextFocusLeftId = focused.getNextFocusLeftId();
                    if (nextFocused != null && nextFocusLeftId != focused.getId()) {
                        return;
                    }
                    shakeHorizontal(focused);
                    return;
                case 22:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, 66);
                    int nextFocusRightId = focused.getNextFocusRightId();
                    if (nextFocused != null && nextFocusRightId != focused.getId()) {
                        return;
                    }
                    shakeHorizontal(focused);
                    return;
                default:
                    return;
            }
        }
    }

    private void shakeHorizontal(View focused) {
        // Each axis has its own 500 ms throttle, so a horizontal shake never blocks a vertical
        // one. The initial value of 0 lets the first shake through.
        if (AnimationUtils.currentAnimationTimeMillis() - this.lastHorizontalShake > 500) {
            focused.startAnimation(AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake));
            this.lastHorizontalShake = AnimationUtils.currentAnimationTimeMillis();
        }
    }

    private void shakeVertical(View focused) {
        if (AnimationUtils.currentAnimationTimeMillis() - this.lastVerticalShake > 500) {
            focused.startAnimation(AnimationUtils.loadAnimation(AppRuntimeEnv.get().getApplicationContext(), R.anim.share_shake_y));
            this.lastVerticalShake = AnimationUtils.currentAnimationTimeMillis();
        }
    }
}
