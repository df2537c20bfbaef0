package com.norlelor.video.app.player.ui.Tip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * A strip over the anchor button that sweeps a shine image across it, clipped to the button's pill
 * shape.
 */
public class TipFlashyAnimationView extends FrameLayout {
    private View anchorView;
    private int anchorWidth;
    private int anchorLeft;
    private float radius;
    private RectF leftArc;
    private int rightX;
    private RectF rightArc;
    private RectF middleRect;
    private final String tag = ("TipFlashyAnimationView@" + Integer.toHexString(hashCode()));
    private ImageView flashyImage;
    private Path clipPath = new Path();
    private int clipLeft = 0;
    /**
     * Flags 3 are anti-alias plus bitmap filtering, which smooth the clipped curved edges.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);

    public TipFlashyAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public TipFlashyAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TipFlashyAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Software layer (type 1) because clipPath in onDraw is not supported on
        // hardware-accelerated canvases of older Android releases.
        setLayerType(1, null);
        setWillNotDraw(false);
        this.flashyImage = new ImageView(context);
        FrameLayout.LayoutParams flashyImageParams = new FrameLayout.LayoutParams(getImageWidth(), -2);
        // A negative margin of one full image width parks the image just left of this view. The
        // image is 100dp wide, its height wraps, and gravity 16 centres it vertically.
        flashyImageParams.leftMargin = -getImageWidth();
        flashyImageParams.gravity = Gravity.CENTER_VERTICAL;
        this.flashyImage.setImageResource(R.drawable.player_tip_button_flashy);
        this.flashyImage.setScaleType(ImageView.ScaleType.FIT_XY);
        this.flashyImage.setVisibility(View.GONE);
        addView(this.flashyImage, flashyImageParams);
    }

    public void startAnimation() {
        LogUtils.d(this.tag, "startAnimation");
        tryStartAnimation();
    }

    public void stopAnimation() {
        LogUtils.d(this.tag, "stopAnimation");
        this.flashyImage.clearAnimation();
        this.flashyImage.setVisibility(View.GONE);
    }

    // Clips drawing to a rounded-rectangle shape matching the anchor view
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The path is built once and then reused, so size changes after the first draw are not
        // picked up. setAnchorView must be called before the first draw.
        if (this.leftArc == null) {
            this.radius = (float) (getHeight() / 2);
            // The left arc box starts at clipLeft, and the 180-degree sweep from 90 degrees draws
            // the left half-circle.
            this.leftArc = new RectF((float) this.clipLeft, 0.0f, (this.radius * 2.0f) + ((float) this.clipLeft), this.radius * 2.0f);
            this.clipPath.moveTo(this.radius, this.radius);
            this.clipPath.addArc(this.leftArc, 90.0f, 180.0f);
        }
        if (this.anchorView.getWidth() != -1) {
            if (this.middleRect == null) {
                this.clipPath.moveTo(0.0f, this.radius);
                // Example: height 40 and anchor width 200 give radius 20 and rightX 180. The
                // middle rect spans 20..180 and the right arc box spans 160..200, which makes a
                // 200-wide pill.
                this.rightX = (int) (((float) this.anchorView.getWidth()) - this.radius);
                this.middleRect = new RectF(this.radius, 0.0f, (float) this.rightX, this.radius * 2.0f);
                this.clipPath.addRect(this.middleRect, Path.Direction.CCW);
            }
            if (this.rightArc == null) {
                this.clipPath.moveTo((float) this.rightX, this.radius);
                this.rightArc = new RectF(((float) this.rightX) - this.radius, 0.0f, ((float) this.rightX) + this.radius, this.radius * 2.0f);
                this.clipPath.addArc(this.rightArc, -90.0f, 180.0f);
            }
            canvas.setDrawFilter(this.drawFilter);
            try {
                canvas.clipPath(this.clipPath);
            } catch (Exception e) {
                LogUtils.w(this.tag, "onDraw, canvas.clipPath failed!", e);
                this.flashyImage.clearAnimation();
                this.flashyImage.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing until an anchor is set.
     */
    private void tryStartAnimation() {
        if (this.anchorView != null) {
            int width = this.anchorView.getWidth();
            if (width != -1) {
                int left = this.anchorView.getLeft();
                if (left != -1) {
                    playAnimation(width, left);
                }
            }
        }
    }

    private void playAnimation(int toXDelta, int leftMargin) {
        this.flashyImage.setVisibility(View.VISIBLE);
        // Resizes and moves only when the anchor's width or left has changed, so this view keeps
        // covering the anchor.
        if (!(toXDelta == this.anchorWidth && leftMargin == this.anchorLeft)) {
            updateLayoutParams(toXDelta, leftMargin);
            this.anchorWidth = toXDelta;
            this.anchorLeft = leftMargin;
        }
        // Travel is image width plus anchor width. For example, 100 + 200 = 300 px moves the image
        // from x = -100 fully past the right edge at 200.
        TranslateAnimation translateAnim = new TranslateAnimation(0.0f, (float) (getImageWidth() + toXDelta), 0.0f, 0.0f);
        translateAnim.setDuration(2000);
        // Repeat mode 1 is RESTART, but the repeat count stays 0, so each call plays one 2-second
        // sweep. TipTextView replays it.
        translateAnim.setRepeatMode(1);
        translateAnim.setInterpolator(new AccelerateInterpolator());
        translateAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the image after each sweep until the next start.
                TipFlashyAnimationView.this.flashyImage.clearAnimation();
                TipFlashyAnimationView.this.flashyImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Drops any sweep still running before the new one starts.
        this.flashyImage.clearAnimation();
        this.flashyImage.startAnimation(translateAnim);
    }

    private void updateLayoutParams(int width, int leftMargin) {
        // The parent must supply MarginLayoutParams, otherwise this cast throws.
        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) getLayoutParams();
        layoutParam.width = width;
        layoutParam.leftMargin = leftMargin;
        invalidate();
    }

    private int getImageWidth() {
        return ResourceUtil.getDimensionPixelSize(R.dimen.dimen_100dp);
    }

    public void setAnchorView(View view) {
        this.anchorView = view;
    }
}
