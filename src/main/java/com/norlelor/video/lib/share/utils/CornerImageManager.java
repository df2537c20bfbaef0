/*
 * Resolves local "share_corner_" names to drawables. find first tries an app drawable resource of
 * that name, then falls back to a table of text badges drawn by TextCornerDrawable. load runs find
 * on the caller's thread and hands the result to the callback on the main thread, running it at
 * once when already on the main thread.
 */
package com.norlelor.video.lib.share.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "function" corners of items: corners named by a local name (e.g. "share_corner_follow",
 * "share_corner_hd") rather than an image address. A name that is a drawable of the app gives
 * that drawable; the function corners without an image are drawn as a small text badge.
 * Results are delivered on the main thread.
 */
public final class CornerImageManager {
    /** The HD corner. */
    public static final String CORNER_HD = "share_corner_hd";
    /** The interactive-video corner. */
    public static final String CORNER_INTERACT = "share_corner_interact";

    /**
     * Every function corner name starts with this; isCornerFunc requires it.
     */
    private static final String PREFIX = "share_corner_";
    private static final CornerImageManager INSTANCE = new CornerImageManager();

    /** Badge text and colour of the function corners that have no image. */
    private static final Map<String, Object[]> TEXT_CORNERS = new HashMap<>();

    static {
        TEXT_CORNERS.put(CORNER_HD, new Object[]{"HD", 0xFFE5A23B});
        TEXT_CORNERS.put(CORNER_INTERACT, new Object[]{"互动", 0xFF2E8BF0});
        TEXT_CORNERS.put("share_corner_follow", new Object[]{"追剧", 0xFF15A665});
        TEXT_CORNERS.put("share_corner_follow_update", new Object[]{"更新", 0xFFF05A2E});
        TEXT_CORNERS.put("share_corner_zhuanti", new Object[]{"专题", 0xFF8E5BE8});
        TEXT_CORNERS.put("share_corner_toppay", new Object[]{"付费", 0xFFE5A23B});
        TEXT_CORNERS.put("share_corner_focus_image_ad", new Object[]{"广告", 0x99000000});
    }

    /**
     * Used only to hand results to the main thread when load is called from another thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Told the corner's drawable: onSuccess when found, onNotFound (with null) when not. */
    public interface CornerCallback {
        void onSuccess(Drawable drawable);

        void onNotFound(Drawable fallback);
    }

    /** A callback that does nothing; override what is needed. */
    public static class DefaultCornerCallback implements CornerCallback {
        @Override
        public void onSuccess(Drawable drawable) {
        }

        @Override
        public void onNotFound(Drawable fallback) {
        }
    }

    private CornerImageManager() {
    }

    public static CornerImageManager getInstance() {
        return INSTANCE;
    }

    /** Whether value names a function corner (a local corner name, not an image address). */
    public static boolean isCornerFunc(String value) {
        return !TextUtils.isEmpty(value) && !value.contains("://") && value.startsWith(PREFIX);
    }

    /** Finds the named corner and tells callback (on the main thread). */
    public void load(final String name, final CornerCallback callback) {
        if (callback == null) {
            return;
        }
        // The lookup happens on the calling thread, and only delivery moves to the main thread.
        final Drawable drawable = find(name);
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                if (drawable != null) {
                    callback.onSuccess(drawable);
                } else {
                    // onNotFound always receives null here.
                    callback.onNotFound(null);
                }
            }
        };
        // On the main thread the callback runs before load returns; elsewhere it runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver.run();
        } else {
            main.post(deliver);
        }
    }

    /** The named corner's drawable, or null. */
    public Drawable find(String name) {
        if (!isCornerFunc(name)) {
            return null;
        }
        try {
            // An id of 0 is taken to mean no such drawable, so the lookup moves on to the badge
            // table.
            if (ResourceUtil.getDrawableId(name) != 0) {
                return ResourceUtil.getDrawableFromResidStr(name);
            }
        } catch (RuntimeException ignored) {
            // no such resource
        }
        Object[] text = TEXT_CORNERS.get(name);
        // Each call builds a new badge, so bounds and alpha are never shared between users.
        return text == null ? null : new TextCornerDrawable((String) text[0], (Integer) text[1]);
    }

    /** A rounded badge with a short text, sized to it. */
    static final class TextCornerDrawable extends Drawable {
        /**
         * Sizes are raw pixels, so a badge has the same pixel size on every screen density.
         */
        private static final float TEXT_SIZE = 18f;
        private static final float PAD_H = 8f;
        private static final float PAD_V = 3f;
        private final String text;
        private final Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint fg = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF rect = new RectF();

        TextCornerDrawable(String text, int color) {
            this.text = text;
            bg.setColor(color);
            fg.setColor(0xFFFFFFFF);
            fg.setTextSize(TEXT_SIZE);
            fg.setTypeface(Typeface.DEFAULT_BOLD);
            fg.setTextAlign(Paint.Align.CENTER);
        }

        String getText() {
            return text;
        }

        @Override
        public int getIntrinsicWidth() {
            // Text width plus 8 px on each side: text measuring 20 px gives 36.
            return (int) Math.ceil(fg.measureText(text) + 2 * PAD_H);
        }

        @Override
        public int getIntrinsicHeight() {
            // Derived from the text size, not the font metrics: 18 + 2×3 = 24 px.
            return (int) Math.ceil(TEXT_SIZE + 2 * PAD_V);
        }

        @Override
        public void draw(Canvas canvas) {
            rect.set(getBounds());
            // The corner radius is a quarter of the height: 6 px for a 24 px badge.
            float r = rect.height() / 4f;
            canvas.drawRoundRect(rect, r, r, bg);
            Paint.FontMetrics fm = fg.getFontMetrics();
            // Ascent is negative, so this baseline puts the middle of ascent and descent on the
            // rectangle's centre.
            float y = rect.centerY() - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(text, rect.centerX(), y, fg);
        }

        @Override
        public void setAlpha(int alpha) {
            bg.setAlpha(alpha);
            fg.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            // Only the text takes the filter; the background keeps its colour.
            fg.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Rounded corners leave transparent pixels, so the badge is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
