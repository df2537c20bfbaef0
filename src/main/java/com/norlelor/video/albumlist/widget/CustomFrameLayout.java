package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    public CustomFrameLayout(Context context) {
        super(context);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every search goes through FocusNavigator with this layout and LEFT as the last argument,
     * whatever the direction.
     */
    @Override
    public View focusSearch(View focused, int direction) {

        return FocusNavigator.getInstance().focusSearch(this, focused, direction, FocusNavigator.FocusDirection.LEFT);
    }

}
