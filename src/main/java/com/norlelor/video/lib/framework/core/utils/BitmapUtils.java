/*
 * Bitmap helpers: decoders that pick RGB_565 and return null when memory runs out, two-pass
 * decoders that first measure the image and then load it shrunk by a power of two from sampleSize,
 * a fit-inside scaler, and a release that recycles a view's background bitmap. RGB_565 uses two
 * bytes per pixel instead of the four of ARGB_8888 and drops alpha.
 */
package com.norlelor.video.lib.framework.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Decodes bitmaps in the memory-saving RGB_565 format and frees them again.
 */
public class BitmapUtils {

    private static BitmapFactory.Options rgb565() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return options;
    }

    /** The file's bitmap, or null when it can't be read. */
    public static Bitmap get565BitmapFromFile(String path) {
        // A null or empty path gives null without calling the decoder.
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, rgb565());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap get565DrawableBitmap(Context context, int resId) {
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, rgb565());
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** The file's bitmap decoded at about the given size, or null. */
    public static Bitmap decodeBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so no pixels load before the sample
        // size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // Must be cleared before the second pass, or that pass would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /** A big resource image decoded at about the given size; rgb565 halves its memory. */
    public static Bitmap getBitmap4BigPicture(Context context, int resId, int reqWidth, boolean rgb565) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        // A height of 0 makes the sampling look at the width alone.
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, 0);
        options.inJustDecodeBounds = false;
        // Without rgb565 the decoder keeps its default config.
        if (rgb565) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }
        try {
            return BitmapFactory.decodeResource(context.getResources(), resId, options);
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        // Doubles the sample while the halved image still meets both requests. A width request of
        // 0 or less keeps it at 1, and a height request of 0 or less is ignored. For 4000x3000 and
        // a request of 1000x700, 2 gives 2000x1500 and 4 gives 1000x750, but 8 would give 500
        // wide, so the result is 4. An unreadable file reports a width of -1 and also gives 1.
        while ((reqWidth > 0 && width / (sample * 2) >= reqWidth) && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }

    /** The bitmap scaled down to fit inside the box, keeping its shape; unchanged if it fits. */
    public static Bitmap getCenterInsideBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // The smaller ratio keeps the whole image inside the box; for example, 1920x1080 into
        // 960x960 gives min(0.5, 0.89) = 0.5 and a 960x540 result.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // Images already inside the box come back as they are and are never enlarged.
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max keeps each side at least one pixel; the source bitmap is not recycled, so the
        // caller holds both.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Takes the view's background away and frees its bitmap. */
    public static void releaseDrawable(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        // Clearing the background first keeps the view from drawing a recycled bitmap.
        view.setBackgroundDrawable(null);
        // Only bitmap backgrounds are freed; other drawables are just detached.
        if (background instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) background).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
