package com.norlelor.video.lib.share.common.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.utils.AnimationUtil;

public class DetailAdBannerView extends FrameLayout {
    private Context context;

    public DetailAdBannerView(@NonNull Context context) {
        this(context, null);
    }

    public DetailAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailAdBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Left and right never move focus out of the banner. The focused view shakes and keeps
        // focus.
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                shakeFocusView(focused, direction);
                return focused;
            default:
                return super.focusSearch(focused, direction);
        }
    }

    private void shakeFocusView(View focused, int direction) {
        AnimationUtil.shakeAnimation(this.context, focused, direction, 500L, 3f, 4f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Held left or right keys (repeat count above 0) are consumed here and only shake the
        // focused child. The first press takes normal dispatch and reaches focusSearch.
        return handleRepeatKey(event)
                || super.dispatchKeyEvent(event);
    }

    private boolean handleRepeatKey(KeyEvent event) {
        // Only auto-repeat events are handled; every other key falls through to super.
        if (event.getRepeatCount() > 0) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    shakeFocusView(getFocusedChild(), View.FOCUS_LEFT);
                    return true;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    shakeFocusView(getFocusedChild(), View.FOCUS_RIGHT);
                    return true;

                default:
                    return false;
            }
        }
        return false;
    }
}
