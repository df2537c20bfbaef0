package com.norlelor.tileui.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.tileui.tile.Tile;

/**
 * Debug overlays draw only after enable() has been called and the matching per-overlay flag is
 * set.
 */
public class DebugUtils {

    private static long startTime;
    private static boolean enabled = false;
    private static boolean debugMode = false;

    private static boolean borderEnabled = false;
    private static boolean textEnabled = false;
    private static boolean lineEnabled = false;

    public static Paint borderPaint;
    public static Paint textPaint;
    public static Paint linePaint;

    public static void drawBorder(Canvas canvas, Tile tile) {
        if (!enabled || !borderEnabled || borderPaint == null) {
            return;
        }
        canvas.drawRect(0, 0, tile.getWidth(), tile.getHeight(), borderPaint);
    }

    /**
     * A new paint is created even when disabling. The flag alone decides whether anything is
     * drawn.
     */
    public static void setBorderEnabled(boolean enabled) {
        borderEnabled = enabled;
        borderPaint = new Paint();
        borderPaint.setColor(Color.GREEN);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2.0f);
    }

    public static void setLineEnabled(boolean enabled) {
        lineEnabled = enabled;
        linePaint = new Paint();
        linePaint.setColor(Color.BLUE);
    }

    public static void drawLines(Canvas canvas, Paint paint, float x, float y, float width) {
        if (!enabled || !lineEnabled || linePaint == null) {
            return;
        }
        // y is the text baseline. ascent() is negative and descent() is positive, so the three
        // lines mark the top, the baseline and the bottom of the text.
        canvas.drawLine(x, y + paint.ascent(), x + width, y + paint.ascent(), linePaint);
        canvas.drawLine(x, y, x + width, y, linePaint);
        canvas.drawLine(x, y + paint.descent(), x + width, y + paint.descent(), linePaint);
    }

    public static void drawTileInfo(Canvas canvas, Tile tile) {
        if (!enabled || !textEnabled || textPaint == null) {
            return;
        }
        String tileInfo = "(" + tile.getLeft() + "," + tile.getTop() + "," + tile.getWidth() + "," + tile.getHeight() + ")";
        // fontMetrics.top is negative. Subtracting it moves the baseline down so the top of the
        // text lines up with the tile's top edge.
        float y = tile.getTop() - textPaint.getFontMetrics().top;
        canvas.drawText(tileInfo, tile.getLeft(), y, textPaint);
    }

    public static void setTextEnabled(boolean enabled) {
        textEnabled = enabled;
        textPaint = new Paint();
        textPaint.setColor(Color.RED);
        textPaint.setTextSize(10f);
    }

    public static void enable() {
        enabled = true;
    }

    public static boolean isTimingEnabled() {
        return debugMode && enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * All timings share one start time, so overlapping timings overwrite each other.
     */
    public static void startTiming() {
        if (enabled && debugMode) {
            startTime = System.currentTimeMillis();
        }
    }

    public static void logTime(String tag) {
        if (enabled && debugMode) {
            long useTime = System.currentTimeMillis() - startTime;
            Log.d("tileui", tag + " use time = " + useTime + "ms");
        }
    }

    /**
     * Gated only by enabled. It measures from the last time startTiming actually recorded a start.
     */
    public static void logTagTime(String tag, String msg) {
        if (enabled) {
            long useTime = System.currentTimeMillis() - startTime;
            Log.d(TextUtils.isEmpty(tag) ? "tileui" : tag, msg + " use time = " + useTime + "ms");
        }
    }

    /**
     * In debug mode, runtime exceptions are rethrown, so every catch-and-continue caller crashes
     * instead. Checked exceptions are always only logged.
     */
    public static void handleException(Exception ex) {
        if (isEnabled() && ex instanceof RuntimeException) {
            throw (RuntimeException) ex;
        } else {
            Log.e("tileui", "throwException: ", ex);
        }
    }

    public static void handleExceptionWithMessage(Exception ex, String msg) {
        if (isEnabled() && ex instanceof RuntimeException) {
            throw (RuntimeException) ex;
        } else {
            Log.e("tileui", "throwException: " + msg, ex);
        }
    }

}
