package com.norlelor.video.app.epg.ui.fullscreencard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Draws a black fade over the video: opaque at the top edge and clear after the top band, then
 * clear to opaque across the bottom band. Fixed band heights come from ResourceUtil.getPx(650) and
 * getPx(850). When the view is shorter than the bottom band, that band starts above y 0 and the
 * canvas clips it.
 */
public class FullScreenShapeView extends View {
    public FullScreenShapeView(Context context) {
        super(context);
    }

    public FullScreenShapeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenShapeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The background is kept transparent so only the two gradients cover the cover image and
        // video beneath.
        setBackgroundColor(Color.TRANSPARENT);

        Paint topPaint = new Paint();
        // Colours are ARGB: 0xff000000 is opaque black and 0x00000000 is fully transparent.
        LinearGradient topShader = new LinearGradient(
                0, 0, 0,
                ResourceUtil.getPx(650),
                new int[]{0xff000000, 0x00000000},
                null, Shader.TileMode.CLAMP);
        topPaint.setShader(topShader);
        canvas.drawRect(0, 0, width, ResourceUtil.getPx(650), topPaint);


        Paint bottomPaint = new Paint();
        LinearGradient bottomShader = new LinearGradient(
                0,
                height - ResourceUtil.getPx(850),
                0,
                height,
                new int[]{0x00000000, 0xff000000},
                null, Shader.TileMode.CLAMP);
        bottomPaint.setShader(bottomShader);
        canvas.drawRect(0, height - ResourceUtil.getPx(850), width, height, bottomPaint);
    }
}
