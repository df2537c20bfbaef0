/*
 * Wraps TextView so the dialog can cap its text lines and learn how many it shows. setMaxLine sets
 * the cap with an end ellipsis, and after every layout the registered listener receives the line
 * count, limited to the cap.
 */
package com.norlelor.video.pushservice.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of the message dialog: at most a given number of lines, and the number of lines the text
 * takes is reported after each layout.
 */
public class AlignmentTextView extends TextView {

    public interface OnLineCountListener {
        void getRealCount(int realLineCount);
    }

    private OnLineCountListener mLineCountListener;

    public AlignmentTextView(Context context) {
        super(context);
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxLine(int maxLine) {
        setMaxLines(maxLine);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnLineCountListener(OnLineCountListener listener) {
        mLineCountListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mLineCountListener != null && getLayout() != null) {
            // Runs on every layout pass, so the listener may hear the same value repeatedly. For
            // example, text needing 5 lines with a cap of 3 reports 3. The getLayout check skips
            // passes before the text has been laid out.
            mLineCountListener.getRealCount(Math.min(getLineCount(), getMaxLines()));
        }
    }
}
