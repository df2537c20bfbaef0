package com.norlelor.video.player.feature.airecognize.ui.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Draws barCount rounded vertical bars centred on the view's middle line. An endlessly repeating
 * animator gives each bar a new random height every few frames.
 */
public class BgmGuideAnimView extends View{
    private final String tag = "Player/Ui/BgmGuideAnimView";
    private ArrayList<RectF> barRects;
    private List<GuideBar> bars;
    private ValueAnimator animator;
    private int barColor = Color.parseColor("#0dffdc");
    private int barWidth = ResourceUtil.getDimen(R.dimen.dimen_3dp);
    private int barCount = 9;
    private int segmentCount;
    private int gap;
    private int tickCount = 0;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;

    public BgmGuideAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeWidth(barWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(barColor);
        barRects = new ArrayList<>();
        bars = new ArrayList<>();
    }

    public void startAnim() {
        LogUtils.d(tag, "startAnim");
        // The size is read once, when the animation starts. Bar positions and heights do not
        // follow later size changes.
        viewWidth = getWidth();
        viewHeight = getHeight();
        if (segmentCount == 0) {
            segmentCount = (viewWidth + barWidth) / (gap + barWidth);
        }
        segmentCount = barCount + 1;
        // The spare width is split into barCount + 1 equal gaps: one before the first bar, one
        // between each pair of bars, and one after the last. For example, width 100 and barWidth 3
        // give (100 - 27) / 10 = 7. Integer division leaves the remaining 3 px at the right edge.
        gap = (viewWidth - barCount * barWidth) / (barCount + 1);
        int offset = gap;
        bars.clear();
        barRects.clear();
        for (int i = 0; i < barCount; ++i) {
            // left and x both hold the bar's start x. top and bottom stay 0 until the first update
            // sets them.
            GuideBar bar = new GuideBar(offset + i * (barWidth + gap),
                    offset + i * (barWidth + gap),
                    0, 0, 0, 0);
            bars.add(bar);

            // Each index has a fixed min/max size, so the bars keep the same overall profile.
            // Index 4 is the only bar that can reach the full view height. The else branch is
            // reached only if barCount is raised above 9.
            if (i == 0) {
                bar.minSize = 1f * barWidth;
                bar.maxSize = 0.25f * viewHeight;
            } else if (i == 1) {
                bar.minSize = 2 * barWidth;
                bar.maxSize = 0.5f * viewHeight;
            } else if (i == 2) {
                bar.minSize = 3 * barWidth;
                bar.maxSize = 0.25f * viewHeight;
            }  else if (i == 3) {
                bar.minSize = 5 * barWidth;
                bar.maxSize = 0.5f * viewHeight;
            }  else if (i == 4) {
                bar.minSize = 8f * barWidth;
                bar.maxSize = 1 * viewHeight;
            }  else if (i == 5) {
                bar.minSize = 1f * barWidth;
                bar.maxSize = 0.6f * viewHeight;
            }  else if (i == 6) {
                bar.minSize = 2 * barWidth;
                bar.maxSize = 0.2f * viewHeight;
            } else if (i == 7) {
                bar.minSize = 1f * barWidth;
                bar.maxSize = 0.4f * viewHeight;
            } else if (i == 8) {
                bar.minSize = 2 * barWidth;
                bar.maxSize = 0.3f * viewHeight;
            }else {
                bar.minSize = 0;
                bar.maxSize = viewHeight;
            }
        }

        // There is one RectF per bar, and both lists grow together, so index i refers to the same
        // bar in both. The update listener changes these rects in place instead of allocating new
        // ones each frame.
        for (int i = 0; i < bars.size(); ++i) {
            GuideBar bar = bars.get(i);
            barRects.add(new RectF(bar.left, bar.top, bar.x + barWidth, bar.bottom));
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(5000);
        // -1 is ValueAnimator.INFINITE, so the animation runs until stopAnim.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                tickCount++;
                // Heights change only on every 5th animation frame, which slows the flicker. At 60
                // fps that is about 12 changes per second.
                if(tickCount%5!=0){
                    return;
                }
                for (int i = 0; i < bars.size(); i++) {
                    GuideBar bar = bars.get(i);
                    // height is half the bar's height. It is random below (max - min) / 2 and
                    // clamped up to min / 2. With view height 100 and barWidth 3, bar 4 (min 24,
                    // max 100) is therefore between 24 and 76 px tall.
                    float height = (bar.maxSize - bar.minSize) / 2.0f * bar.nextRandom();
                    if (height < bar.minSize / 2.0f) {
                        height = bar.minSize / 2.0f;
                    }
                    bar.top = viewHeight / 2.0f - height;
                    bar.bottom = viewHeight / 2.0f + height;

                    barRects.get(i).top = bar.top;
                    barRects.get(i).bottom = bar.bottom;
                }
                // The view is invalidated once, after every bar has been updated.
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        LogUtils.d(tag, "stopAnim");
        // After this call animator is null. startAnim must be called again to resume.
        if (animator != null) {
            animator.end();
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int specModeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int weight = ResourceUtil.getDimen(R.dimen.dimen_100dp);
        int height = ResourceUtil.getDimen(R.dimen.dimen_100dp);
        // A wrap_content (AT_MOST) dimension falls back to 100dp. EXACTLY and UNSPECIFIED keep
        // what super.onMeasure set.
        if (specModeWidth == MeasureSpec.AT_MOST && specModeHeight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(weight, height);
        } else if (specModeWidth == MeasureSpec.AT_MOST) {
            setMeasuredDimension(weight, specSizeHeight);
        } else if (specModeHeight == MeasureSpec.AT_MOST) {
            setMeasuredDimension(specSizeWidth, height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < barRects.size(); ++i) {
            // The corner radius equals the bar width, so the bar ends are fully rounded.
            canvas.drawRoundRect(barRects.get(i), barWidth, barWidth, paint);
        }
    }

    /**
     * Mutable geometry for one bar. Each bar has its own Random.
     */
    private final class GuideBar {

        public float left;
        public float x; // x坐标
        public float top;
        public float bottom;
        public float minSize;
        public float maxSize;
        private Random random = new Random();

        public GuideBar(float left, float x, float top, float bottom, float minSize, float maxSize) {
            this.left = left;
            this.x = x;
            this.top = top;
            this.bottom = bottom;
            this.bottom = bottom;
            this.minSize = minSize;
            this.maxSize = maxSize;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public float nextRandom() {
            return random.nextFloat();
        }
    }
}
