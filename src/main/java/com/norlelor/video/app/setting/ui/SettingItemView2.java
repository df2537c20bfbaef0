/*
 * A RelativeLayout with only the two standard constructors, so it can be built in code or inflated
 * from XML; it adds no behaviour of its own.
 */
package com.norlelor.video.app.setting.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A row of the settings list, handed to SettingItemHandler when it is selected.
 */
public class SettingItemView2 extends RelativeLayout {
    public SettingItemView2(Context context) {
        super(context);
    }

    public SettingItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
