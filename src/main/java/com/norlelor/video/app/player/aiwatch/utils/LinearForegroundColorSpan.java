package com.norlelor.video.app.player.aiwatch.utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;

public class LinearForegroundColorSpan extends ForegroundColorSpan {
    public float endX;
    public float endY;
    private int[] gradientColors;

    @Override // android.text.style.ForegroundColorSpan, android.text.style.CharacterStyle
    public void updateDrawState(TextPaint tp) {
        // The gradient runs from the text origin to (endX, endY); MIRROR reflects it past that
        // end, so longer text keeps alternating the colors.
        tp.setShader(new LinearGradient(0.0f, 0.0f, this.endX, this.endY, this.gradientColors, (float[]) null, Shader.TileMode.MIRROR));
    }

    /**
     * The color 0 given to the base span is never applied, because updateDrawState is overridden
     * without calling super.
     */
    protected LinearForegroundColorSpan(int[] gradientColors) {
        super(0);
        this.gradientColors = gradientColors;
    }
}
