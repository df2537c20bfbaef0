package com.norlelor.video.lib.share.uikit2.globallayer.offlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.norlelor.video.lib.share.uikit2.globallayer.offlight.data.ClipType;
import com.gitvfoxconn.video.R;

/**
 * Draws a dark mask over the whole view, leaving a hole over the highlight rect or circle.
 */
public class OffLightBgView extends View
{
    public static final String TAG = "OffLightLayer";
    /**
     * About 80% opaque black (alpha 0xcc).
     */
    private int maskColor = Color.parseColor("#cc000000");

    private ClipType clipType;
    private Rect highlightRect;
    private Path clipPath = new Path();

    private boolean safetyDraw = false;

    public OffLightBgView(Context context) {
        super(context);
        init();
    }

    public OffLightBgView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public OffLightBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setSafetyDraw(boolean safeDraw) {
        safetyDraw = safeDraw;
    }

    private void init() {
        setId(R.id.off_light_layer);
        setVisibility(View.GONE);
        setupLayerType();
    }

    private void setupLayerType() {
        // On API 11 to 17, hardware acceleration does not support clipPath, so this view draws in
        // software there.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    public void show(Rect rect, ClipType type) {
        clipType = type;

        highlightRect = rect;

        setVisibility(View.VISIBLE);
    }

    public void hide() {
        if (getVisibility() != View.GONE) {
            highlightRect = null;

            setVisibility(View.GONE);
        }
    }

    protected void onDraw(Canvas canvas)
    {
        // Nothing is drawn without a highlight rect, as after hide.
        if (highlightRect != null) {
            canvas.save();

            drawMask(canvas);
            canvas.restore();
        }
    }

    private boolean drawMask(Canvas canvas)
    {
        try {
            // XOR against the shape inside these bounds leaves everything except the shape, so
            // drawColor fills only the mask area.
            canvas.clipRect(getLeft(), getTop(), getRight(), getBottom());
            clipPath.reset();

            if (clipType == ClipType.CIRCLE) {
                // The circle uses the shorter side and is anchored at the rect's top-left. On a
                // non-square rect it sits against the left or top edge.
                int radius = Math.min(highlightRect.width(), highlightRect.height()) / 2;
                clipPath.addCircle(highlightRect.left + radius, highlightRect.top + radius, radius, Path.Direction.CW);
                canvas.clipPath(clipPath, Region.Op.XOR);
            } else {
                clipPath.addRect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom, Path.Direction.CW);
                canvas.clipPath(clipPath, Region.Op.XOR);
            }

            canvas.drawColor(maskColor);

            return true;
        }
        catch (RuntimeException e) {
            // With safetyDraw the failure is logged and the mask is skipped. Otherwise it is
            // rethrown.
            boolean handled = false;
            Log.e("OffLightLayer", "safetyDraw: draw off layer exception", e);
            if (!safetyDraw) {
                throw e;
            }

            return handled;
        }
    }
}
