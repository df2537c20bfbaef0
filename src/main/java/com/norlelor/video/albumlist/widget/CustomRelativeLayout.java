package com.norlelor.video.albumlist.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    public CustomRelativeLayout(Context context) {
        super(context);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Every focus search goes through FocusNavigator, passing this layout and LEFT as the last
     * argument regardless of direction.
     */
    @Override
    public View focusSearch(View focused, int direction) {

        return FocusNavigator.getInstance().focusSearch(this, focused, direction, FocusNavigator.FocusDirection.LEFT);
    }

}
