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
        // Key releases never trigger a shake.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View nextFocused;
            switch (keyEvent.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, View.FOCUS_UP);
                    int nextFocusUpId = focused.getNextFocusUpId();
                    // Shakes when no view lies in that direction, or when the next-focus id points
                    // back at the focused view itself and so holds focus in place.
                    if (nextFocused != null && nextFocusUpId != focused.getId()) {
                        return;
                    }
                    shakeVertical(focused);
                    return;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, View.FOCUS_DOWN);
                    int nextFocusDownId = focused.getNextFocusDownId();
                    if (nextFocused != null && nextFocusDownId != focused.getId()) {
                        return;
                    }
                    shakeVertical(focused);
                    return;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, View.FOCUS_LEFT);
                    int nextFocusLeftId = focused.getNextFocusLeftId();
                    if (nextFocused != null && nextFocusLeftId != focused.getId()) {
                        return;
                    }
                    shakeHorizontal(focused);
                    return;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    nextFocused = FocusFinder.getInstance().findNextFocus(view, focused, View.FOCUS_RIGHT);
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
