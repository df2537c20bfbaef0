package com.norlelor.imageprovider.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.norlelor.afinal.utils.Utils;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.misc.ReferenceManager;

/**
 * Static helpers for bitmap transforms and memory-cache keys, plus ImageView setters that hand the
 * replaced bitmap back to ReferenceManager.
 */
public final class ImageUtils {
    private static final String LOG_TAG = "ImageProvider/BitmapTool";

    /**
     * Masks the bitmap with a rounded rect drawn into a new ARGB_8888 bitmap, then converts the
     * result back to the source's config. The source bitmap is not modified.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, float radius) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, ">>>>> toRoundBitmap(): radius=" + radius);
        }

        Bitmap.Config config = bitmap.getConfig();

        // ARGB_8888 is used while drawing because the mask needs an alpha channel.
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // Start fully transparent so that pixels outside the rounded rect stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask was drawn, so the mask must be drawn
        // before the bitmap.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return convertConfig(dstBitmap, config);
    }

    /**
     * Center-crops src to the target aspect ratio, then scales it to dstWidth x dstHeight. When
     * the sizes already match, src itself is returned rather than a copy.
     */
    public static Bitmap scaleBitmap(final Bitmap src, int dstWidth, int dstHeight) {
        if (src == null) {
            return null;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        if (srcWidth == dstWidth && srcHeight == dstHeight) {
            return src;
        }

        float srcAspect = (float) srcWidth / srcHeight;
        float dstAspect = (float) dstWidth / dstHeight;

        Rect srcRect;

        // If the target is wider, keep the full width and crop the height. Example: src 400x300
        // and dst 200x100 give an aspect of 2.0. The region height is round(400/2) = 200 and the
        // margin is round(100/2) = 50, so srcRect is (0,50,400,250).
        if (dstAspect >= srcAspect) {
            int srcRegionHeight = Math.round(srcWidth / dstAspect);
            int marginHeight = Math.round((srcHeight - srcRegionHeight) / 2f);
            srcRect = new Rect(0, marginHeight, srcWidth, marginHeight + srcRegionHeight);
        } else {
            // If the target is narrower, keep the full height and crop the width evenly from both
            // sides.
            int srcRegionWidth = Math.round(srcHeight * dstAspect);
            int marginWidth = Math.round((srcWidth - srcRegionWidth) / 2f);
            srcRect = new Rect(marginWidth, 0, marginWidth + srcRegionWidth, srcHeight);
        }

        // Falls back to ARGB_8888 when the source reports no config.
        Bitmap dstBitmap = Bitmap.createBitmap(dstWidth, dstHeight,
                src.getConfig() != null ? src.getConfig() : Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dstBitmap);

        Paint paint = new Paint(buildPaintFlags(true, true, src.getConfig()));
        canvas.drawBitmap(src, srcRect, new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight()), paint);

        return dstBitmap;
    }

    /**
     * Dithering is added for every config except ARGB_8888, including null, so lower-depth output
     * shows less banding.
     */
    private static int buildPaintFlags(boolean antiAlias, boolean filter, Bitmap.Config config) {
        int flag = 0;

        if (antiAlias) {
            flag |= Paint.ANTI_ALIAS_FLAG;
        }

        if (filter) {
            flag |= Paint.FILTER_BITMAP_FLAG;
        }

        if (config != Bitmap.Config.ARGB_8888) {
            flag |= Paint.DITHER_FLAG;
        }

        return flag;
    }

    /**
     * Returns the same instance when the config already matches. Otherwise it returns a same-size
     * copy drawn without anti-aliasing or filtering, since no scaling happens.
     */
    private static Bitmap convertConfig(Bitmap bitmap, Bitmap.Config config) {
        if (bitmap.getConfig() != config) {
            Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Canvas canvas = new Canvas(dstBitmap);

            Paint paint = new Paint(buildPaintFlags(false, false, config));
            canvas.drawBitmap(bitmap, 0, 0, paint);

            return dstBitmap;
        }

        return bitmap;
    }

    /**
     * The key is realUrl alone unless both target sizes are positive. In that case it becomes
     * "<url>_200_100", so one URL at different sizes gets separate cache entries.
     */
    public static String generateMemoryCacheKey(final ImageRequest imageRequest) {
        String cacheKey;

        if (imageRequest.getTargetHeight() > 0 && imageRequest.getTargetWidth() > 0) {
            StringBuilder keyBuilder = new StringBuilder(imageRequest.getRealUrl());
            keyBuilder.append("_").append(imageRequest.getTargetWidth()).append("_").append(imageRequest.getTargetHeight());
            cacheKey = keyBuilder.toString();
        } else {
            cacheKey = imageRequest.getRealUrl();
        }

        return cacheKey;
    }

    /**
     * Does nothing when Utils.shouldInJavaHeap() is true. Otherwise it releases with the force
     * flag set to false.
     */
    public static void releaseBitmapReference(Bitmap bitmap) {
        if (Utils.shouldInJavaHeap()) {
            return;
        }

        ReferenceManager.getInstance().releaseBitmap(bitmap, false);
    }

    /**
     * Same as releaseBitmapReference, but passes true as the force flag.
     */
    public static void forceReleaseBitmapReference(Bitmap bitmap) {
        if (Utils.shouldInJavaHeap()) {
            return;
        }

        ReferenceManager.getInstance().releaseBitmap(bitmap, true);
    }

    /**
     * Only BitmapDrawable and RoundedBitmapDrawable yield a bitmap. A null drawable or any other
     * type gives null.
     */
    public static Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap res = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                res = ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof RoundedBitmapDrawable) {
                res = ((RoundedBitmapDrawable) drawable).getBitmap();
            }
        }
        return res;
    }

    /**
     * 封装ImageView#setImageBitmap，增加Bitmap引用释放。
     * 当前假设参数bitmap为新加载的Bitmap，不存在mView.getDrawable和bitmap相同的情况
     */
    public static void setImageBitmapWrapper(ImageView view, Bitmap bitmap) {
        if (view != null) {
            // Read the old bitmap before replacing it, so it is released only after the view has
            // switched to the new one.
            Bitmap oldBitmap = getBitmapFromDrawable(view.getDrawable());
            view.setImageBitmap(bitmap);
            if (oldBitmap != null) {
                ImageUtils.releaseBitmapReference(oldBitmap);
            }
        }
    }

    /**
     * 封装ImageView#setImagDrawable，增加Bitmap引用释放。
     * 当前假设参数bitmap为新加载的Bitmap，不存在mView.getDrawable和bitmap相同的情况
     */
    public static void setImageDrawableWrapper(ImageView view, Drawable drawable) {
        if (view != null) {
            Drawable oldDrawable = view.getDrawable();
            Bitmap oldBitmap = getBitmapFromDrawable(oldDrawable);
            view.setImageDrawable(drawable);
            // Skip the release when the same drawable is set again, because the view still shows
            // it.
            if (oldBitmap != null && oldDrawable != drawable) {
                ImageUtils.releaseBitmapReference(oldBitmap);
            }
        }
    }

    /**
     * 封装ImageView#setImagResource，增加Bitmap引用释放。
     */
    public static void setImageResourceWrapper(ImageView view, int resid) {
        if (view != null) {
            Bitmap oldBitmap = getBitmapFromDrawable(view.getDrawable());
            view.setImageResource(resid);
            // When the view ends up with a drawable, this method leaves the old bitmap unreleased.
            Drawable curDrawable = view.getDrawable();
            //如果getDrawable为空，则安全释放
            if (oldBitmap != null && curDrawable == null) {
                ImageUtils.releaseBitmapReference(oldBitmap);
            }
        }
    }

    /**
     * 封装ImageView#setImageURI，增加Bitmap引用释放。
     */
    public static void setImageURIWrapper(ImageView view, Uri uri) {
        if (view != null) {
            Bitmap oldBitmap = getBitmapFromDrawable(view.getDrawable());
            view.setImageURI(uri);
            Drawable curDrawable = view.getDrawable();
            //如果getDrawable为空，则安全释放
            if (oldBitmap != null && curDrawable == null) {
                ImageUtils.releaseBitmapReference(oldBitmap);
            }
        }
    }


}
