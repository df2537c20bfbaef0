package com.norlelor.video.player.feature.airecognize.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.norlelor.video.albumlist4.widget.HorizontalGridView;

public class HorizontalGridViewWrap extends HorizontalGridView {

    private boolean clipEnabled;

    public HorizontalGridViewWrap(Context context) {
        super(context);
    }

    public HorizontalGridViewWrap(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public HorizontalGridViewWrap(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // When enabled, the left padding strip is clipped, so children scrolled past it are
        // hidden. The clip top sits 120 px above the view, so content drawn above the view is not
        // cut.
        if (clipEnabled) {
            canvas.clipRect(getScrollX() + getPaddingLeft(), -120, getScrollX() + getWidth(), getHeight());
        }
        super.dispatchDraw(canvas);
    }

    public void clipPaddingLeft(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }
}
