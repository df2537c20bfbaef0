package com.norlelor.video.app.epg.ui.ucenter.account.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.gitvfoxconn.video.R;

public class VipProgressCustomView extends View {
    /**
     * These hold resource ids, not pixels or colours. resolveDimension and resolveColor turn them
     * into values on every draw.
     */
    private final static int DEFAULT_STROKE_WIDTH = R.dimen.dimen_6dp;
    private final static int PROGRESS_COLOR_1 = R.color.vip_progress_color1;
    private final static int PROGRESS_COLOR_2 = R.color.vip_progress_color2;
    private final static int PROGRESS_COLOR_3 = R.color.vip_progress_color3;
    private Paint paint;
    private int strokeWidth;
    private float progress;
    private LinearGradient gradient;
    private int color1, color2, color3;

    public VipProgressCustomView(Context context) {
        super(context);
        init(context);
    }

    public VipProgressCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VipProgressCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        strokeWidth = DEFAULT_STROKE_WIDTH;
        color1 = PROGRESS_COLOR_1;
        color2 = PROGRESS_COLOR_2;
        color3 = PROGRESS_COLOR_3;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // The gradient runs top to bottom: color3 at the top, color2 at 70% of the height and
        // color1 at the bottom.
        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        // 此处设置渐变色
        gradient = new LinearGradient(0, 0, 0, getHeight(), new int[] { resolveColor(color3),
                resolveColor(color2), resolveColor(color1) }, new float[] { 0f, 0.7f, 1f },
                Shader.TileMode.CLAMP);
        bgPaint.setShader(gradient);
        bgPaint.setStrokeWidth(resolveDimension(strokeWidth));
        bgPaint.setStyle(Paint.Style.STROKE);
        // Centre and radius both use the width, while the arc uses the height, so they line up
        // only in a square view. The radius is cut by half the stroke to keep the ring inside the
        // view.
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, (getWidth() - resolveDimension(strokeWidth))/2, bgPaint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(resolveDimension(strokeWidth));
        // Angle 270 is the top. The negative sweep draws counter-clockwise, so a progress of 90
        // fills the top-left quarter.
        paint.setColor(resolveColor(R.color.gala_write));
        //drawArc 270f 起始角度从顶部开始
        canvas.drawArc(new RectF(resolveDimension(strokeWidth) / 2, resolveDimension(strokeWidth) / 2,
                getWidth() - resolveDimension(strokeWidth) / 2, getHeight() - resolveDimension(strokeWidth) / 2), 270, -progress, false, paint);

    }

    /**
     * strokeWidthDimen is a dimension resource id; zero or negative uses the default. progress is
     * in degrees, 360 for a full ring.
     */
    public void computeProgress(int strokeWidthDimen, float progress) {
        if(strokeWidthDimen <= 0) {
            strokeWidthDimen = DEFAULT_STROKE_WIDTH;
        }
        strokeWidth = strokeWidthDimen;
        this.progress = progress;
        postInvalidate();
    }

    private int resolveColor(int color) {
        return getResources().getColor(color);
    }

    private int resolveDimension(int dimen) {
        return (int) getResources().getDimension(dimen);
    }
}
