package com.norlelor.video.app.player.inspectcap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Ring progress: a full background circle with the progress arc drawn over it, clockwise from
 * twelve o'clock.
 */
public class CircleProgressBar extends View {
    private final String TAG = "CircleProgressBar";
    private int secondaryColor = Color.GRAY;
    private int firstColor = Color.GREEN;

    private int strokeWidth = 10;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private int progress = 0;
    private RectF arcBounds = new RectF();

    public CircleProgressBar(@NonNull Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();

    }

    private void initPaints() {
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setColor(firstColor);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);


        backgroundPaint = new Paint();
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setColor(secondaryColor);


    }

    public void setFirstColor(int color) {
        firstColor = color;
        progressPaint.setColor(firstColor);
    }

    public void setSecondrayColor(int color) {
        secondaryColor = color;
        backgroundPaint.setColor(secondaryColor);
    }

    /**
     * Takes effect in arcBounds only at the next layout. Nothing here invalidates or requests
     * layout.
     */
    public void setStrokeWidth(int width) {
        strokeWidth = width;
        progressPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setStrokeWidth(strokeWidth);
    }

    public void setProgress(int progress) {
        // Values outside 0..100 are ignored and the previous progress stays drawn.
        if (progress < 0 || progress > 100) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Inset by half the stroke so the stroke stays inside the view. With the default width of
        // 10 the inset is 5 px on each side.
        arcBounds.set(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius comes from the width alone, so the circle matches the arc only when the view
        // is square.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - strokeWidth / 2, backgroundPaint);
        // -90 starts at the top. Multiplying before dividing keeps integer precision: progress 33
        // gives 11880 / 100 = 118 degrees.
        canvas.drawArc(arcBounds, -90, progress * 360 / 100, false, progressPaint);
        LogUtils.d(TAG, "startAngle = -90", "sweepAngle = ", progress * 360 / 100);
    }


}
