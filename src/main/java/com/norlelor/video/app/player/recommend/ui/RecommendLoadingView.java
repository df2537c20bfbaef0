package com.norlelor.video.app.player.recommend.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Loading indicator of two stroked rings whose radii pulse between a max and min diameter,
 * forever, while loading.
 */
public class RecommendLoadingView extends View {
    private static final int innerStrokeWidth = ResourceUtil.getDimen(R.dimen.dimen_4dp);
    private static final int outerStrokeWidth = ResourceUtil.getDimen(R.dimen.dimen_7dp);

    /**
     * A stroke is centred on its circle, so half of it lies outside the radius. For example, with
     * 55 px and 7 px: size 62, centre 31, max radius 27.5, outer stroke edge 27.5 + 3.5 = 31,
     * which fits exactly.
     */
    private static final int viewSize = ResourceUtil.getDimen(R.dimen.dimen_55dp) + Math.max(outerStrokeWidth, innerStrokeWidth);
    private static final int viewHeight = viewSize;
    private static final int centerX = viewSize / 2;
    private static final int centerY = viewHeight / 2;

    /**
     * ARGB: the same green at 0x80 (about 50%) and 0xCC (80%) opacity.
     */
    private static final int innerColor = Color.parseColor("#8000FFA2");
    private static final int outerColor = Color.parseColor("#CC00FFA2");

    private static final float outerMaxDiameter = ResourceUtil.getDimen(R.dimen.dimen_55dp);
    private static final float outerMinDiameter = ResourceUtil.getDimen(R.dimen.dimen_40dp);

    private static final float innerMaxDiameter = ResourceUtil.getDimen(R.dimen.dimen_55dp);
    private static final float innerMinDiameter = ResourceUtil.getDimen(R.dimen.dimen_16dp);

    private ValueAnimator outerAnimator;
    private ValueAnimator innerAnimator;

    private float outerRadius = (outerMaxDiameter / 2);
    private float innerRadius = (innerMaxDiameter / 2);

    private Paint innerPaint = new Paint();
    private Paint outerPaint = new Paint();


    public RecommendLoadingView(Context context) {
        this(context, null);
    }

    public RecommendLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Hidden until startLoading() is called.
        setVisibility(GONE);

        initPaints();
    }

    private void initPaints() {
        innerPaint.setStrokeWidth(innerStrokeWidth);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(innerColor);

        outerPaint.setStrokeWidth(outerStrokeWidth);
        outerPaint.setStyle(Paint.Style.STROKE);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(outerColor);
    }

    /**
     * Shows the view and starts both radius animators. Each runs 1000 ms toward the minimum and
     * then reverses, without end.
     */
    public void startLoading() {
        setVisibility(VISIBLE);
        outerAnimator = ValueAnimator.ofFloat((outerMaxDiameter / 2), (outerMinDiameter / 2));
        outerAnimator.setDuration(1000);
        outerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        outerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        outerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        outerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                outerRadius = (float) animation.getAnimatedValue();
            }
        });
        outerAnimator.start();

        innerAnimator = ValueAnimator.ofFloat((innerMaxDiameter / 2), (innerMinDiameter / 2));
        innerAnimator.setDuration(1000);
        innerAnimator.setRepeatMode(ValueAnimator.REVERSE);
        innerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        innerAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        innerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                innerRadius = (float) animation.getAnimatedValue();
                // Only this listener invalidates. Both animators share duration and repeat
                // settings, so one redraw per frame picks up both radii.
                invalidate();
            }
        });
        innerAnimator.start();
    }

    /**
     * Hides the view and drops both animators. The null checks let this run before any start or
     * more than once.
     */
    public void stopLoading() {
        setVisibility(GONE);
        if (outerAnimator != null) {
            outerAnimator.end();
            outerAnimator.cancel();
            outerAnimator.removeAllListeners();
            outerAnimator = null;
        }
        if (innerAnimator != null) {
            innerAnimator.end();
            innerAnimator.cancel();
            innerAnimator.removeAllListeners();
            innerAnimator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, outerRadius, innerPaint);
        canvas.drawCircle(centerX, centerY, innerRadius, outerPaint);
    }
}
