package com.norlelor.video.app.promotion.gift.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

public class VipRightsViewPager extends ViewPager {

    public VipRightsViewPager(Context context) {
        super(context);
    }

    public VipRightsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        // Left and right keys go only to the focused child and are always reported as handled, so
        // the pager never pages on them.
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_LEFT && event.getKeyCode() != KeyEvent.KEYCODE_DPAD_RIGHT) {
            result = super.dispatchKeyEvent(event);
        } else {
            View focus = getFocusedChild();
            if (focus != null) {
                focus.dispatchKeyEvent(event);
            }
            result = true;
        }
        return result;
    }
}
