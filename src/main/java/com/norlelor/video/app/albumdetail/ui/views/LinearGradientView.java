package com.norlelor.video.app.albumdetail.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fills the padding area with gradients: four edge strips and four corners. Each runs from the
 * outer edge inward, so the first color sits on the outside.
 */
public class LinearGradientView extends View {
    private int colors[];
    private float positions[];

    public LinearGradientView(Context context) {
        super(context);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The arrays go straight into LinearGradient. Colors needs at least two entries, and positions
     * must be null or the same length. Nothing invalidates here, so the change appears only on the
     * next draw.
     */
    public void setColors(int[] colors, float positions[]) {
        this.colors = colors;
        this.positions = positions;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        Rect leftTopVerticalDay = new Rect(0, getPaddingTop(), getPaddingLeft(), getHeight() - getPaddingBottom());
        Rect leftTopHorizontalDay = new Rect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getPaddingTop());
        Rect rightTopVerticalDay = new Rect(getWidth() - getPaddingRight(), getPaddingTop(), getWidth(), getHeight() - getPaddingBottom());
        Rect rightBottomHorizontalDay = new Rect(getPaddingLeft(), getHeight() - getPaddingBottom(), getWidth() - getPaddingRight(), getHeight());
        Rect corner0 = new Rect(0, 0, getPaddingLeft(), getPaddingTop());
        Rect corner1 = new Rect(getWidth() - getPaddingRight(), 0, getWidth(), getPaddingTop());
        Rect corner2 = new Rect(0, getHeight() - getPaddingBottom(), getPaddingLeft(), getHeight());
        Rect corner3 = new Rect(getWidth() - getPaddingRight(), getHeight() - getPaddingBottom(), getWidth(), getHeight());

        Paint paint = new Paint();
        // Every shader spans only its own strip. With CLAMP, the first color holds at the outer
        // edge and the last at the inner edge.
        paint.setShader(new LinearGradient(leftTopVerticalDay.left, 0, leftTopVerticalDay.right, 0, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(leftTopVerticalDay, paint);

        paint.setShader(new LinearGradient(0, leftTopHorizontalDay.top, 0, leftTopHorizontalDay.bottom, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(leftTopHorizontalDay, paint);

        paint.setShader(new LinearGradient(rightTopVerticalDay.right, 0, rightTopVerticalDay.left, 0, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(rightTopVerticalDay, paint);

        paint.setShader(new LinearGradient(0, rightBottomHorizontalDay.bottom, 0, rightBottomHorizontalDay.top, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(rightBottomHorizontalDay, paint);

        // Corners use a diagonal gradient from the outer corner point to the inner one.
        paint.setShader(new LinearGradient(corner0.left, corner0.top, corner0.right, corner0.bottom, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(corner0, paint);

        paint.setShader(new LinearGradient(corner1.right, corner1.top, corner1.left, corner1.bottom, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(corner1, paint);

        paint.setShader(new LinearGradient(corner2.left, corner2.bottom, corner2.right, corner2.top, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(corner2, paint);

        paint.setShader(new LinearGradient(corner3.right, corner3.bottom, corner3.left, corner3.top, colors, positions, Shader.TileMode.CLAMP));
        canvas.drawRect(corner3, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
