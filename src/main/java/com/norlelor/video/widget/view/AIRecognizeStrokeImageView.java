/*
 * Clips the ImageView's drawing to a shape and adds a focus outline. onDraw computes the content
 * box inside the padding, builds the clip path for the chosen shape, lets ImageView draw the image
 * inside it and then, when focused, strokes the same outline on top without the clip. Focus
 * changes only invalidate, so the stroke appears or disappears on the next draw; shape and stroke
 * width changes invalidate as well.
 */
package com.norlelor.video.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of an AI-recognize result (a star's head, a product, the recognizing animation):
 * clipped to a shape and, while focused, outlined with a white stroke.
 * Shapes: SHAPE_NONE (-1) draws the image unclipped and without stroke, SHAPE_ROUND_RECT (0)
 * clips to a rectangle with rounded corners, SHAPE_CIRCLE (1) to the largest centred circle.
 * A listener can follow visibility changes.
 */
public class AIRecognizeStrokeImageView extends ImageView {

    public static final int SHAPE_NONE = -1;
    public static final int SHAPE_ROUND_RECT = 0;
    public static final int SHAPE_CIRCLE = 1;

    /** Told the new visibility (View.VISIBLE, INVISIBLE or GONE) whenever it changes. */
    public interface IVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    private int shape = SHAPE_NONE;
    private float strokeWidthDp = 2f;
    /**
     * Given white stroke style once in the constructor; only its width changes from draw to draw.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private IVisibilityChangedListener visibilityListener;

    public AIRecognizeStrokeImageView(Context context) {
        this(context, null);
    }

    public AIRecognizeStrokeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AIRecognizeStrokeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.WHITE);
    }

    /** One of SHAPE_NONE, SHAPE_ROUND_RECT, SHAPE_CIRCLE; any other value acts as SHAPE_NONE. */
    public void setShape(int shape) {
        this.shape = shape;
        invalidate();
    }

    public int getShape() {
        return shape;
    }

    /** Width of the focus stroke, in dp. */
    public void setStrokeWidth(float widthDp) {
        this.strokeWidthDp = Math.max(0f, widthDp);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokeWidthDp;
    }

    public void setOnVisibilityChangedListener(IVisibilityChangedListener listener) {
        this.visibilityListener = listener;
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only the view's own visibility changes reach the listener; a change on an ancestor,
        // which also triggers this callback, is filtered out.
        if (changedView == this && visibilityListener != null) {
            visibilityListener.onVisibilityChanged(visibility);
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        invalidate();
    }

    private float strokePx() {
        // Converts dp to pixels with the display density: 2 dp at density 1.5 gives 3 px.
        return strokeWidthDp * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape != SHAPE_ROUND_RECT && shape != SHAPE_CIRCLE) {
            super.onDraw(canvas);
            return;
        }
        float stroke = strokePx();
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A view with no room inside its padding, such as before layout, draws unclipped and
        // without stroke.
        if (rect.width() <= 0 || rect.height() <= 0) {
            super.onDraw(canvas);
            return;
        }
        clipPath.reset();
        float radius;
        if (shape == SHAPE_CIRCLE) {
            radius = Math.min(rect.width(), rect.height()) / 2f;
            clipPath.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
        } else {
            // The corner radius is a tenth of the shorter side: a 200 x 100 box gives 10 px
            // corners.
            radius = Math.min(rect.width(), rect.height()) / 10f;
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // Save and restore limit the clip to the image, so the stroke below is drawn unclipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (isFocused() && stroke > 0) {
            strokePaint.setStrokeWidth(stroke);
            // Inset by half the stroke width because a stroke is centred on its path, which keeps
            // the whole stroke inside the content box: a 3 px stroke on a 100 px circle is drawn
            // at radius 48.5.
            float half = stroke / 2f;
            if (shape == SHAPE_CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius - half, strokePaint);
            } else {
                RectF inner = new RectF(rect.left + half, rect.top + half, rect.right - half, rect.bottom - half);
                canvas.drawRoundRect(inner, radius, radius, strokePaint);
            }
        }
    }
}
