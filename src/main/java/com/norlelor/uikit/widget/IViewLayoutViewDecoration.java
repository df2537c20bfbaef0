package com.norlelor.uikit.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * Extra space around the children of a {@link ViewLayout} and what is drawn in it (like a
 * RecyclerView item decoration).
 */
public interface IViewLayoutViewDecoration {

    /** Sets outRect to the space to leave on each side of view, outside its margins. */
    void getItemOffsets(Rect outRect, View view, ViewLayout parent);

    /** Draws over the children once they are drawn. */
    void onDraw(Canvas c, ViewLayout parent);
}
