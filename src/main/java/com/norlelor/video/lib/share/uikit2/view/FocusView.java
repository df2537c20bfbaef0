package com.norlelor.video.lib.share.uikit2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedList;

/**
 * Draws its own background in onDraw, clipped so nothing appears above invisibleMarginTop or past
 * the horizontal margins and screen edge.
 */
public class FocusView extends View{
    private static final String TAG = FocusView.class.getSimpleName();

    private Activity activity;
    private int screenWidth;
    private int invisibleMarginTop;
    private int marginLeft = 0;
    private int marginRight = 0;

    private static int sdkVersion = Build.VERSION.SDK_INT;
    private static String deviceModel = Build.MODEL;
    private static LinkedList<String> blacklist = new LinkedList<>();

    private Drawable background;
    private Rect bounds = new Rect();

    static {
        blacklist.add("MiTV3S-48");
        blacklist.add("MiBOX2");
        blacklist.add("MiBOX1S");
    }

    public FocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer();
    }

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayer();
    }

    public FocusView(Context context) {
        super(context);
        initLayer();
    }

    private void initLayer() {
        // Software layer only on API 19 for the listed models; all others use no layer.
        if (19 == sdkVersion && blacklist.contains(deviceModel)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }

        // Screen width is read once, at construction.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    @Nullable
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setMarginLeft(int left) {
        marginLeft = left;
    }

    public void setMarginRight(int right) { marginRight = right; }

    public void setInvisibleMarginTop(int margin) {
        invisibleMarginTop = margin;
    }

    /**
     * Kept here instead of passed to View, so View never draws it and only the clipped
     * drawBackground does.
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        this.background = background;
    }

    @Override
    public Drawable getBackground() {
        return background;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if(isClipRect()) {
            // Converts the margin into local, unscaled y. With center-pivot scaling, the visual
            // top is y - (scale-1)*height/2. Margin 100, y 80, scale 1.1 and height 200 give
            // visual top 70 and top (100-70)/1.1 ≈ 27.
            int top = (int) ((invisibleMarginTop - (getY() - (getScaleY() - 1) * getHeight() * 0.5)) / getScaleY());

            if (getX() + getWidth() < screenWidth - marginRight) {
                canvas.clipRect(marginLeft - getX(), top, getRight(), getBottom());
            } else {
                // in case that view expand to right side and go out of screen
                canvas.clipRect(marginLeft - getX(), top, screenWidth - getX() - marginRight, getBottom());
            }
        }

        drawBackground(canvas);

        canvas.restore();
    }

    /**
     * Clipping applies only when a positive margin lies below the view's scaled top estimate.
     */
    public boolean isClipRect() {
        return (invisibleMarginTop > 0 && invisibleMarginTop > getY() - (getScaleX() - 1) * getHeight());
    }

    private void drawBackground(Canvas canvas) {
        if (background != null) {
            bounds.set(getLeft(), getTop(), getRight(), getBottom());
            background.setBounds(bounds);
            background.draw(canvas);
        }
    }

}
