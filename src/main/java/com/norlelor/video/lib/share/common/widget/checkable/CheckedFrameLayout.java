/*
 * FrameLayout that implements Checkable by adding android:state_checked to its drawable state, so
 * state-list backgrounds and foregrounds switch on check. setChecked and toggle only flip the flag
 * and call refreshDrawableState, which makes the framework call onCreateDrawableState again, and
 * that is where the flag becomes a state.
 */
package com.norlelor.video.lib.share.common.widget.checkable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can be checked; its drawables show the checked state.
 */
public class CheckedFrameLayout extends FrameLayout implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckedFrameLayout(Context context) {
        super(context);
    }

    public CheckedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** FrameLayout's four-argument form (API 21+). */
    public CheckedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the refresh when nothing changes, so repeated setChecked(true) calls do not
        // rebuild the drawable state.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot in the array so that state_checked can be merged in without
        // going past its end.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
