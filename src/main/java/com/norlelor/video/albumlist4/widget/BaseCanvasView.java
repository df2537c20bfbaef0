/*
 * Holds the height and three paddings of an element painted by draw(Canvas) rather than added as a
 * view. Subclasses assign the protected fields, and the getters return them unchanged; no bottom
 * padding is kept.
 */
package com.norlelor.video.albumlist4.widget;

import android.graphics.Canvas;

/**
 * Something drawn straight onto a canvas instead of being a view: a height, paddings, and draw.
 * Subclasses set the fields.
 */
public abstract class BaseCanvasView {
    protected int height;
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;

    public abstract void draw(Canvas canvas);

    public int getHeight() {
        return height;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }
}
