/*
 * LinearLayout built from XML through the two-argument constructor. It only declares the listener
 * type for tab focus changes and registers no listener itself.
 */
package com.norlelor.video.app.player.ui.widget.tabhost;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs over the menu panel's contents; a tab's focus change goes to its TabFocusListener.
 */
public class TabHostLayout extends LinearLayout {
    public interface TabFocusListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    public TabHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
