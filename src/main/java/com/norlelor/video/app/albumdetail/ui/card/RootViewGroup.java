package com.norlelor.video.app.albumdetail.ui.card;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.common.widget.FocusBlockFrameLayout;

/**
 * Root view for the detail cards. Focus-down events are blocked, children are offered focus only
 * after this view, and clipping of children cannot be turned off.
 */
public class RootViewGroup extends FocusBlockFrameLayout {
    public RootViewGroup(Context context) {
        super(context);
    }

    public RootViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RootViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Focus settings are applied after the base layout setup, so they override whatever the base
     * class set.
     */
    @Override
    protected void initLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super.initLayout(context, attrs, defStyleAttr, defStyleRes);
        this.setBlockFocusDownEvent(true);
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
    }

    @Override
    public void setClipChildren(boolean clipChildren) {
        // Clipping can only be switched on; requests to switch it off are ignored.
        if (clipChildren) {
            super.setClipChildren(clipChildren);
        }

    }
}
