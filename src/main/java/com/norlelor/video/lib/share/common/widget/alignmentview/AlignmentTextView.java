/*
 * Text view that spreads words across each line on Android 8.0 (API 26) and later, and after each
 * layout tells a listener how many lines the text took. The count is reported only when it
 * changes, and setting a listener resets the last reported count so that the new listener gets the
 * current count on the next layout.
 */
package com.norlelor.video.lib.share.common.widget.alignmentview;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text that fills its lines edge to edge and tells how many lines it took.
 */
public class AlignmentTextView extends TextView {

    /** Hears how many lines the text takes once laid out. */
    public interface OnLineCountListener {
        void getRealCount(int count);
    }

    private OnLineCountListener mLineCountListener;
    /**
     * Last count passed to the listener; -1 means nothing has been reported yet, so the first
     * layout always reports.
     */
    private int mReportedCount = -1;

    public AlignmentTextView(Context context) {
        super(context);
        init();
    }

    public AlignmentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlignmentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inter-word justification exists only from API 26; older devices keep the plain
        // start-aligned layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }

    public void setMaxLine(int maxLine) {
        setMaxLines(maxLine);
    }

    public void setOnLineCountListener(OnLineCountListener listener) {
        mLineCountListener = listener;
        mReportedCount = -1;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Read after super.onLayout, so it reflects the text as just laid out within the max-lines
        // limit.
        int count = getLineCount();
        if (mLineCountListener != null && count != mReportedCount) {
            mReportedCount = count;
            mLineCountListener.getRealCount(count);
        }
    }
}
