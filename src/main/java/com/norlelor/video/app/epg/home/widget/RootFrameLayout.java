package com.norlelor.video.app.epg.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;
import android.widget.FrameLayout;

public class RootFrameLayout extends FrameLayout {
    private boolean isRoot;

    public RootFrameLayout(Context context) {
        super(context);
        this.isRoot = true;
    }

    public RootFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isRoot = true;
    }

    public RootFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.isRoot = true;
    }

    public boolean isRoot() {
        return this.isRoot;
    }

    public void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    /**
     * Every constructor turns root mode on. While it is on, the search runs only among this
     * layout's descendants instead of going to the parent, so focus cannot leave the layout.
     */
    @Override
    public View focusSearch(View focused, int direction) {
        if (this.isRoot) {
            return FocusFinder.getInstance().findNextFocus(this, focused, direction);
        }
        return super.focusSearch(focused, direction);
    }
}
