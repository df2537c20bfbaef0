/*
 * TextView that implements Checkable by adding android:state_checked to its drawable state, so
 * state-list backgrounds and text colors follow the checked flag. setChecked and toggle update the
 * flag and refresh the drawable state, and onCreateDrawableState adds the state whenever the flag
 * is set.
 */
package com.norlelor.video.lib.share.common.widget.checkable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * A TextView that can be checked; its drawables show the checked state.
 */
public class CheckedTextView extends TextView implements Checkable {

    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private boolean mChecked;

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** TextView's four-argument form (API 21+). */
    public CheckedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setChecked(boolean checked) {
        // An unchanged value leaves the drawable state as it is, avoiding a needless refresh and
        // redraw.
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
        // One slot more than the caller asked for is reserved so that merging state_checked cannot
        // run past the end of the array.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }
}
