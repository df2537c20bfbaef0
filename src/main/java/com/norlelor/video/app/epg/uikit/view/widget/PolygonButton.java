package com.norlelor.video.app.epg.uikit.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 多边形按钮
 */
public class PolygonButton extends FrameLayout {
    private static final String TAG = "PolygonButton";

    /**
     * Colours are resolved in field initializers, which run before the constructor body. This lets
     * init() and a subclass's addChildView() use them.
     */
    @ColorInt
    private int gradientStartColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_shader_start);
    @ColorInt
    private int gradientEndColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_shader_end);

    @ColorInt
    private int normalBgColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_btn_bg);
    @ColorInt
    private int normalStrokeColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_txt_normal);
    @ColorInt
    private int focusedStrokeColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_txt_focused);

    @ColorInt
    protected int normalTxtColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_txt_normal);
    @ColorInt
    private int focusedTxtColor = ResourceUtil.getColor(R.color.color_epg_bi_tab_feedback_txt_focused);

    protected TextView tvNormal;

    private String text;

    private boolean focused = false;

    private Paint strokePaint;
    private Paint fillPaint;

    private Path outlinePath;

    private Shader gradientShader;

    public PolygonButton(Context context) {
        this(context, null);
    }

    public PolygonButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolygonButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 0 is the first attribute of the PolygonButton styleable. text is null when it is
        // not set in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.norlelor.video.app.epg.R.styleable.PolygonButton);
        text = typedArray.getString(0);
        typedArray.recycle();

        init();
    }

    /**
     * Children are added before the paints are set up. Subclasses overriding addChildView() run
     * here, before their own constructors.
     */
    protected void init() {
        addChildView();
        setupPaints();
    }

    private void setupPaints() {
        // FrameLayout skips onDraw() by default, and the polygon background is drawn there.
        setWillNotDraw(false);
        setFocusable(true);

        buildPath();

        strokePaint = new Paint();
        strokePaint.setColor(normalStrokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(ResourceUtil.getDimen(R.dimen.dimen_2dp));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(normalBgColor);

        LogUtils.d(TAG, "getLayerType", getLayerType());
        // Canvas.clipPath() with a path is not supported under hardware acceleration below API 18,
        // so older devices use a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        } else {
            setLayerType(LAYER_TYPE_HARDWARE, null);
        }

    }

    protected void addChildView() {
        FrameLayout.LayoutParams flLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flLayoutParams.gravity = Gravity.CENTER;
        flLayoutParams.bottomMargin = ResourceUtil.getDimen(R.dimen.dimen_3dp);
        tvNormal = new TextView(getContext());
        tvNormal.setLayoutParams(flLayoutParams);
        tvNormal.setTextColor(normalTxtColor);
        tvNormal.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimen(R.dimen.dimen_24dp));
        tvNormal.setText(text);
        addView(tvNormal);
    }

    /**
     * Fixed 12-vertex outline about 146 x 47 dp with 7 dp chamfered corners. A small tab runs from
     * x 52 to 94 dp and drops the bottom edge from 44 to 47 dp. The outline does not follow the
     * view's measured size.
     */
    private void buildPath() {
        outlinePath = new Path();

        List<PointF> pointList = new ArrayList<>();
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_7dp), 0F));
        pointList.add(new PointF(0F, ResourceUtil.getDimen(R.dimen.dimen_7dp)));
        pointList.add(new PointF(0F, ResourceUtil.getDimen(R.dimen.dimen_37dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_7dp), ResourceUtil.getDimen(R.dimen.dimen_44dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_52dp), ResourceUtil.getDimen(R.dimen.dimen_44dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_54dp), ResourceUtil.getDimen(R.dimen.dimen_47dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_92dp), ResourceUtil.getDimen(R.dimen.dimen_47dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_94dp), ResourceUtil.getDimen(R.dimen.dimen_44dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_139dp), ResourceUtil.getDimen(R.dimen.dimen_44dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_146dp), ResourceUtil.getDimen(R.dimen.dimen_37dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_146dp), ResourceUtil.getDimen(R.dimen.dimen_7dp)));
        pointList.add(new PointF(ResourceUtil.getDimen(R.dimen.dimen_139dp), 0F));

        for (int i = 0; i < pointList.size(); i++) {
            PointF point = pointList.get(i);
            if (i == 0) {
                outlinePath.moveTo(point.x, point.y);
            } else {
                outlinePath.lineTo(point.x, point.y);
            }
        }
        outlinePath.close();
    }

    /**
     * A ViewGroup draws its children after onDraw(), so the text stays above this background.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (outlinePath == null) {
            return;
        }

        try {
            canvas.clipPath(outlinePath);
        } catch (Exception e) {
            // If clipping fails, the fill below covers the whole view rectangle instead of the
            // polygon.
            LogUtils.e(TAG, "clipPath failed, e == ", e != null ? e.toString() : "");
        }

        // The fill covers the full bounds and the clip trims it to the outline. Half of the 2 dp
        // stroke, the part outside the path, is clipped as well.
        canvas.drawRect(0F, 0F, getWidth(), getHeight(), fillPaint);
        canvas.drawPath(outlinePath, strokePaint);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        LogUtils.d(TAG, "onFocusChanged, gainFocus:", gainFocus, ", getWidth: ", getWidth());
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            setFocusState();
            // Grows to 110% on focus and returns to 100% when focus is lost.
            animate().scaleX(1.1F).scaleY(1.1F).start();
        } else {
            setNormalState();
            animate().scaleX(1F).scaleY(1F).start();
        }
    }

    private void setFocusState() {
        LogUtils.d(TAG, "setFocusState, getWidth:", getWidth());
        // The focused flag makes repeated focus events cheap and keeps the paint state from being
        // rebuilt.
        if (!focused) {
            tvNormal.setTextColor(focusedTxtColor);

            strokePaint.setColor(focusedStrokeColor);

            fillPaint.setColor(gradientEndColor);
            // The gradient uses the width at the first focus and is never rebuilt, so later size
            // changes keep the old span.
            if (gradientShader == null) {
                gradientShader = new LinearGradient(0F, 0F, getWidth(), 0F, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP);
            }
            fillPaint.setShader(gradientShader);

            invalidate();
            focused = true;
        }
    }

    private void setNormalState() {
        if (focused) {
            LogUtils.d(TAG, "setNormalState");
            tvNormal.setTextColor(normalTxtColor);
            setNormalBg();
            focused = false;
        }
    }

    /**
     * Resets only the paints. The text colour and the focused flag are left unchanged.
     */
    protected void setNormalBg() {
        strokePaint.setColor(normalStrokeColor);
        fillPaint.setShader(null);
        fillPaint.setColor(normalBgColor);
        invalidate();
    }

}
