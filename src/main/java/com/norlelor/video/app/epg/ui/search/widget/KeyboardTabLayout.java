package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.gitvfoxconn.video.R;

import java.util.ArrayList;

/**
 * The linear layout contains three keyboard type button
 * Handles focus Search.
 */
public class KeyboardTabLayout extends LinearLayout {

    private int keyboardTypeId;

    public KeyboardTabLayout(Context context) {
        this(context, null);
        setupLayout();
    }

    public KeyboardTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setupLayout();
    }

    public KeyboardTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClipToPadding(false);
        setFocusable(true);
        // This works with addFocusables: focus that enters the layout always passes through
        // onRequestFocusInDescendants, which picks the tab.
        setDescendantFocusability(LinearLayout.FOCUS_AFTER_DESCENDANTS);
    }

    /**
     * The id is only stored here and takes effect the next time focus enters the layout.
     */
    public void setKeyboardTypeID(int id) {
        keyboardTypeId = id;
    }

    // Without focus the layout itself is the only focusable, so focus enters through it.
    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        if (this.hasFocus()) {
            super.addFocusables(views, direction, focusableMode);
        } else views.add(this);
    }

    /**
     * When local panel request focus, need to adjust the tab state.
     *
     * @param direction The focus direction.
     * @param previouslyFocusedRect The focus just out.
     * @return Success or not.
     *
     */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Focus always goes to the tab for the stored keyboard type, whatever the direction or
        // previous rect, and success is always reported.
        setTabFocusPosition(keyboardTypeId);
        return true;
    }

    /**
     * Set one tab view focus, and find the view by resource id.
     *
     * @param id the keyboard type id.
     */
    private void setTabFocusPosition(int id) {
        int resId;

        // 1 maps to T9 and 2 to expand; any other value, including 0 before setKeyboardTypeID is
        // called, maps to full.
        switch (id) {
            case 1: resId = R.id.epg_tab_keyboard_t9; break;
            case 2: resId = R.id.epg_tab_keyboard_expand; break;
            default: resId = R.id.epg_tab_keyboard_full; break;
        }

        // All three tab ids must exist among the children for this lookup.
        findViewById(resId).requestFocus();
    }
}
