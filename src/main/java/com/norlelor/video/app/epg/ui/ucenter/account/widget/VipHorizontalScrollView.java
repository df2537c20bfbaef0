package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.gitvfoxconn.video.R;

public class VipHorizontalScrollView extends HorizontalScrollView {
    public final static int DEFAULT_DISTANCE =
            (int) AppRuntimeEnv.get().getApplicationContext().getResources().getDimension(R.dimen.dimen_100dp);
    private int extraDistance;

    public VipHorizontalScrollView(Context context) {
        super(context);
    }

    public VipHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Pushes any needed scroll further in the same direction. With extra 100, a delta of 40
     * becomes 140 and -40 becomes -140. Zero stays zero, so a fully visible child does not move.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        // A negative distance falls back to DEFAULT_DISTANCE. The field starts at 0, so without a
        // call to setExtraDistance no margin is added.
        int extra = extraDistance < 0 ? DEFAULT_DISTANCE : extraDistance;
        if (delta == 0) {
        } else if (delta > 0) {
            delta += extra;
        } else {
            delta -= extra;
        }
        return delta;
    }

    /**
     * The value is added to the scroll delta as pixels.
     */
    public void setExtraDistance(int dimen) {
        this.extraDistance = dimen;
    }

}
