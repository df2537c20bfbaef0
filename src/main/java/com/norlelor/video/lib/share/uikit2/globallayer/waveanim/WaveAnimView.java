package com.norlelor.video.lib.share.uikit2.globallayer.waveanim;

import android.animation.Keyframe;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws two expanding filled rings, each with a stroked edge, around a pulsing play icon.
 * WaveAnimLocator positions this view over the focused item, sets its fields and starts or stops
 * it.
 */
public class WaveAnimView extends View implements Animatable {
    private final String logTag = "AnimationView";
    private final float primaryWaveDuration = 1300f;
    private final float secondaryWaveDuration = 1200f;
    private final int animDurationMs = 2500;
    private final float ringScale = 6.6f;
    private final float pulseScale = 1.15f;
    private final int baseRadius = ResourceUtil.getPx(42);
    private final int ringSpacing = ResourceUtil.getPx(18);
    private final int iconPadding = ResourceUtil.getPx(9);
    /**
     * Half-width of the square clipped in onDraw. With ringSpacing 18 px and iconPadding 9 px it
     * is 18 × 6.6 + 9 = 127.8 px.
     */
    private final float clipRadius = ringSpacing * ringScale + iconPadding;
    private PaintFlagsDrawFilter drawFilter;
    private final int ringCount = 2;

    private float centerX;
    private float centerY;

    private List<Float> ringRadii = new ArrayList();
    private ArrayList<ValueAnimator> animators = new ArrayList();

    private Paint circlePaint;
    private Paint bitmapPaint;
    private Paint strokePaint;
    private int backgroundColor = 0;
    private int waveColor = 0xFF00FF86;
    private Bitmap playBitmap;
    /**
     * Both rings start from this radius. Ring one ends at ringScale × minRadius and ring two at
     * (ringScale − 1) × minRadius. fillAlpha and strokeAlpha use the same maxima.
     */
    private float minRadius = ringSpacing;
    private float iconRadius = 0;
    private float imageScale;
    private float iconOffsetY;
    private RectF iconRect = new RectF();
    /**
     * Repeats follow the first run, so 11 gives 12 cycles of 2500 ms, 30 s in all.
     */
    private int repeatCount = 11;

    private WaveAnimLocator locator = new WaveAnimLocator(this);

    public WaveAnimView(Context context) {
        this(context, null);
    }

    public WaveAnimView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WaveAnimView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
        drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);//位图过滤，提升画质
    }

    public void setCx(float base) {
        this.centerX = base;
    }

    public void setCy(float base) {
        this.centerY = base;
    }

    /**
     * Scales below 1 are ignored, so iconRadius keeps its old value. After stop() that value is 0
     * and isReady() refuses to start.
     */
    public void setIconScale(float base) {
        if (!(base < 1.0f)) {
            // Example: baseRadius 42 px at scale 1.1 gives 46.2, rounded to 46.
            iconRadius = Math.round(((float) baseRadius) * base);
            iconOffsetY = ((float) iconPadding) * base;
        }
    }

    private void updateIconRect() {
        this.iconRect.left = this.centerX - this.iconRadius;
        this.iconRect.top = this.centerY - this.iconRadius;
        this.iconRect.right = this.centerX + this.iconRadius;
        this.iconRect.bottom = this.centerY + this.iconRadius;
    }

    public void setWaveColor(int color) {
        this.waveColor = color;
        if (this.circlePaint != null) {
            this.circlePaint.setColor(color);
        }
        if (this.strokePaint != null) {
            this.strokePaint.setColor(color);
        }
    }

    public void setAnimDuration(int duration) {
        // Integer division: 5000 ms gives 1 repeat (two cycles), and 2500 to 4999 ms gives 0.
        // Under 2500 ms it is held at 0, a single cycle, since -1 would equal ValueAnimator.INFINITE.
        this.repeatCount = Math.max(0, (duration / this.animDurationMs) - 1);
    }

    public void setmPlayIcon(Drawable base) {
        // Only bitmap drawables are taken; any other drawable leaves playBitmap unchanged,
        // possibly null after resetState().
        if ((base instanceof StateListDrawable) && (base.getCurrent() instanceof BitmapDrawable)) {
            this.playBitmap = ((BitmapDrawable) base.getCurrent()).getBitmap();
        } else {
            if (base instanceof BitmapDrawable) {
                this.playBitmap = ((BitmapDrawable) base).getBitmap();
            }
        }
    }

    /**
     * Sentinel values mark each field as unset; isReady() requires all of them replaced. stop()
     * calls this, so center, color, icon scale and icon must be set again before every start.
     */
    private void resetState() {
        this.centerX = -2.14748365E9f;
        this.centerY = -2.14748365E9f;
        this.waveColor = Integer.MIN_VALUE;
        this.iconRadius = 0.0f;
        this.playBitmap = null;
    }

    private boolean isReady() {
        if (this.centerX != -2.14748365E9f
                && this.centerY != -2.14748365E9f
                && this.waveColor != Integer.MIN_VALUE
                && this.iconRadius != 0.0f) {
            if (this.playBitmap != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    private void init() {
        resetRadii();
        setBackgroundColor(this.backgroundColor);
        // Runs before initPaints(), so the paints start with the sentinel color until
        // setWaveColor() updates both.
        resetState();
        initPaints();
        this.imageScale = 1.0f;
    }

    private void initPaints() {
        this.circlePaint = new Paint();
        this.circlePaint.setAntiAlias(true);
        this.circlePaint.setColor(this.waveColor);

        this.bitmapPaint = new Paint();
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(this.waveColor);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setStrokeWidth(2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        try {
            //clip to the wave area to prevent unnecessary overhead
            canvas.clipRect(centerX - clipRadius, centerY - clipRadius, centerX + clipRadius, centerY + clipRadius);
            canvas.setDrawFilter(drawFilter);
            for (int i = 0; i < this.ringRadii.size(); ++i) {
                // Ring i peaks at (ringScale − i) × minRadius, matching its keyframes, so alpha
                // reaches 0 exactly at full size.
                circlePaint.setAlpha(fillAlpha(ringRadii.get(i), ((ringScale - i) * minRadius)));
                // Rings are raised by iconOffsetY, while iconRect stays centered on centerY.
                canvas.drawCircle(this.centerX, this.centerY - iconOffsetY, this.ringRadii.get(i), this.circlePaint);
                drawRing(canvas, this.centerX, this.centerY - iconOffsetY, this.ringRadii.get(i),
                        strokeAlpha(ringRadii.get(i), ((ringScale - i) * minRadius)));
            }
            // The icon is drawn last so it sits over the rings. The scale is applied only after
            // the rings are drawn, and restore() undoes it.
            if (this.ringRadii.size() > 0 && this.playBitmap != null) {
                canvas.scale(this.imageScale, this.imageScale, this.centerX, this.centerY - iconOffsetY);
                canvas.drawBitmap(this.playBitmap, null, this.iconRect, this.bitmapPaint);
            }
        } catch (Exception e) {
            Log.e(this.logTag, "onDraw: execption", e);
        }
        canvas.restore();
    }

    private void drawRing(Canvas canvas, float centerX, float centerY, float radius, int alpha) {
        this.strokePaint.setAlpha(alpha);
        canvas.drawCircle(centerX, centerY, radius, this.strokePaint);
    }

    private void clearAnimators() {
        if (this.animators != null && this.animators.size() > 0) {
            // Stops the animator before dropping it, so no listener keeps writing ringRadii.
            if (isRunning()) {
                stop();
            }
            while (this.animators.size() > 0) {
                this.animators.remove(0);
            }
        }
    }

    private void createAnimator() {
        // Clears any previous animator, so the list never holds more than one.
        clearAnimators();
        this.imageScale = 1.0f;

        //radius animator
        // set up
        Keyframe ringOneKF0 = Keyframe.ofFloat(0.00f, minRadius);
        // Ring one grows during the first 52% of the cycle, 1300 ms of 2500, then holds.
        Keyframe ringOneKF1 = Keyframe.ofFloat(0.52f, (ringScale * minRadius));
        Keyframe ringOneKF2 = Keyframe.ofFloat(1.00f, (ringScale * minRadius));
        Keyframe ringTwoKF0 = Keyframe.ofFloat(0.00f, minRadius); //第二环延迟开始
        // Ring two waits until 12% (300 ms), then grows until 60% (1500 ms), a 1200 ms rise.
        Keyframe ringTwoKF1 = Keyframe.ofFloat(0.12f, minRadius);
        Keyframe ringTwoKF2 = Keyframe.ofFloat(0.60f, ((ringScale - 1.0f) * minRadius));
        Keyframe ringTwoKF3 = Keyframe.ofFloat(1.00f, ((ringScale - 1.0f) * minRadius));
        Keyframe imageKF0 = Keyframe.ofFloat(0.00f, 1.0f);
        Keyframe imageKF1 = Keyframe.ofFloat(0.096f, 1.0f);
        // The icon holds until 240 ms, swells to pulseScale at 640 ms and is back to 1 at 1440 ms.
        Keyframe imageKF2 = Keyframe.ofFloat(0.256f, pulseScale);
        Keyframe imageKF3 = Keyframe.ofFloat(0.576f, 1.0f);
        Keyframe imageKF4 = Keyframe.ofFloat(1.0f, 1.0f);
        // add to animator
        PropertyValuesHolder ringOneValuesHolder = PropertyValuesHolder.ofKeyframe("first",
                ringOneKF0, ringOneKF1, ringOneKF2);
        PropertyValuesHolder ringTwoValuesHolder = PropertyValuesHolder.ofKeyframe("second",
                ringTwoKF0, ringTwoKF1, ringTwoKF2, ringTwoKF3);
        PropertyValuesHolder imageValuesHolder = PropertyValuesHolder.ofKeyframe("image",
                imageKF0, imageKF1, imageKF2, imageKF3,imageKF4);
        ValueAnimator radiusAnimator = ValueAnimator.ofPropertyValuesHolder(ringOneValuesHolder, ringTwoValuesHolder, imageValuesHolder);
        radiusAnimator.setInterpolator(new LinearInterpolator());
        radiusAnimator.setDuration(this.animDurationMs);
        radiusAnimator.setRepeatCount(repeatCount);
        radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updateAnimator) {
                // Updates run only while ringRadii has exactly ringCount entries; resetRadii()
                // keeps it at that size.
                if (WaveAnimView.this.ringRadii.size() == WaveAnimView.this.ringCount) {
                    WaveAnimView.this.ringRadii.set(0, (Float) updateAnimator.getAnimatedValue("first"));
                    WaveAnimView.this.ringRadii.set(1, (Float) updateAnimator.getAnimatedValue("second"));
                    WaveAnimView.this.imageScale = (Float) updateAnimator.getAnimatedValue("image");
                    // After 60% both rings sit at full size with alpha 0 and the icon scale is 1,
                    // so no further redraws are requested for the rest of the cycle.
                    if (updateAnimator.getAnimatedFraction() <= 0.60f) {
                        WaveAnimView.this.postInvalidate();
                    }
                }
            }
        });
        this.animators.add(radiusAnimator);
    }

    private int fillAlpha(float current, float xMax) {
        float interval = xMax - minRadius;
        if (current < minRadius) {
            return 0;
        } else {
            // Linear from 77 at minRadius to 0 at xMax. Example: minRadius 18, xMax 118.8, current
            // 68.4 gives (1 − 50.4/100.8) × 77 = 38.
            return (int) ((1.0f - (current - minRadius) / interval) * 77.0f);
        }
    }

    private int strokeAlpha(float current, float xMax) {
        float interval = xMax - minRadius;
        if (current < minRadius) {
            return 0;
        } else  {
            // Same falloff as fillAlpha, but the edge starts at 153, twice the fill opacity.
            return (int) ((1.0f - (current - minRadius) / interval) * 153.0f);
        }
    }

    private void resetRadii() {
        clearRadii();
        for (int i = 0; i < ringCount; i++) {
            ringRadii.add(minRadius);
        }
    }

    private void clearRadii() {
        while (ringRadii.size() > 0) {
            ringRadii.remove(0);
        }
    }

    public void start() {
        // Needs every field set since the last stop and no animator already started; otherwise
        // nothing happens.
        if (isReady() && !isAnimStarted()) {
            updateIconRect();
            createAnimator();
            for (int i = 0; i < animators.size(); i++) {
                animators.get(i).start();
            }
        }
    }

    public boolean startAnim() {
        // Same as start(), but reports whether an animation began; the locator shows the view only
        // on true.
        if (isReady() && !isAnimStarted()) {
            updateIconRect();
            createAnimator();
            for (int i = 0; i < animators.size(); i++) {
                animators.get(i).start();
            }
            return true;
        }
        return false;
    }

    public void stop() {
        imageScale = 1.0f;
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed first, because end() jumps to the final values and
                    // would otherwise push one more update into ringRadii.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
        resetRadii();
        resetState();
    }

    /**
     * Only the first animator is checked; createAnimator() never adds more than one.
     */
    public boolean isRunning() {
        for (ValueAnimator valueAnimator : animators) {
            return valueAnimator.isRunning();
        }
        return false;
    }

    private boolean isAnimStarted() {
        for (ValueAnimator valueAnimator : animators) {
            return valueAnimator.isStarted();
        }
        return false;
    }

    public WaveAnimLocator getLocator() {
        return locator;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (locator != null) {
            locator.onWindowFocusChanged(hasWindowFocus);
        }
    }

    /**
     * Play button center coordinates are unscaled; the locator multiplies them by getItemScale().
     */
    public interface WaveItem {
        public float getItemScale();
        public float getPlayBtnCenterX();
        public float getPlayBtnCenterY();
        public Drawable getPlayBtn();
        public int getWaveColor();
        public boolean enableWaveAnim();
        public void showPlayCuteImage();
        public void hidePlayCuteImage();
    }
    
    public interface IWaveAnim {
        WaveItem getItemView();
    }
}
