package com.norlelor.video.app.epg.uikit.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;

/**
 * Loads a normal and a focused background image and tracks each one in an ImageHolder. Each image
 * is reported through BitmapListener once its bitmap is usable. Responses are matched to holders
 * by URL.
 */
public class ShortToLongEnterImg {
    /**
     * Non-static so it can log with the outer logTag.
     */
    public class ImageHolder {
        private String url;

        public BitmapDrawable drawable;
        public ImageStatus status = ImageStatus.INIT;

        public ImageHolder(String url) {
            this.url = url;
        }

        /**
         * Resetting to INIT lets loadImages request again. drawable stays set, so hasBgBitmap,
         * which ignores status, can still return true while getBgDrawable returns null.
         */
        public void release() {
            LogUtils.d(logTag, "item recycle ", url);
            if (drawable != null && drawable.getBitmap() != null) {
                ImageUtils.releaseBitmapReference(drawable.getBitmap());
            }
            status = ImageStatus.INIT;
        }
    }

    private enum ImageStatus {
        INIT, FAILED, REQUESTING, SUCCESS
    }

    public interface BitmapListener {
        void onBgLoaded(BitmapDrawable bitmap);
        void onBgFocusLoaded(BitmapDrawable bitmap);
    }

    private String logTag;
    private ImageHolder bgHolder;
    private ImageHolder bgFocusHolder;
    private BitmapListener listener;

    public ShortToLongEnterImg(BitmapListener listener) {
        this.listener = listener;
        logTag = "ShortToLongEnterBg@" + Integer.toHexString(hashCode());
    }

    /**
     * Old holders are released and replaced, and nothing is loaded until loadImages runs. A late
     * response for an old URL matches neither new holder, unless the new URL is equal, and its
     * bitmap is released.
     */
    public void setUrls(String bgUrl, String bgFocusUrl) {
        LogUtils.d(logTag, "set url : bgUrl=", bgUrl, ", bgFocusUrl=", bgFocusUrl);
        if (bgHolder != null) {
            bgHolder.release();
        }
        if (bgFocusHolder != null) {
            bgFocusHolder.release();
        }
        bgHolder = new ImageHolder(bgUrl);
        bgFocusHolder = new ImageHolder(bgFocusUrl);
    }

    /**
     * A holder is skipped when its URL is empty, while a request is pending, or when it has a live
     * SUCCESS bitmap. INIT, FAILED or a recycled bitmap triggers a new request. Both images use
     * the same size with NO_CROP.
     */
    public void loadImages(int width, int height) {
        if (bgHolder != null && !TextUtils.isEmpty(bgHolder.url)) {
            if (bgHolder.status == ImageStatus.REQUESTING) {
                LogUtils.e(logTag, "bg img is downloading!");
            } else if (bgHolder.status == ImageStatus.SUCCESS && bgHolder.drawable != null
                    && bgHolder.drawable.getBitmap() != null && !bgHolder.drawable.getBitmap().isRecycled()) {
                LogUtils.e(logTag, "bg image has download ! do not download again!");
            } else {
                bgHolder.status = ImageStatus.REQUESTING;
                ImageRequest imageRequest = new ImageRequest(bgHolder.url, buildCropModel(width, height));
                ImageProviderApi.getImageProvider().loadImage(imageRequest, (Activity) null, imageCallback);
            }
        }
        if (bgFocusHolder != null && !TextUtils.isEmpty(bgFocusHolder.url)) {
            if (bgFocusHolder.status == ImageStatus.REQUESTING) {
                LogUtils.e(logTag,"bg focus img is downloading!");
            } else if (bgFocusHolder.status == ImageStatus.SUCCESS && bgFocusHolder.drawable != null
                    && bgFocusHolder.drawable.getBitmap() != null && !bgFocusHolder.drawable.getBitmap().isRecycled()) {
                LogUtils.e(logTag, "bg focus image has download!");
            } else {
                bgFocusHolder.status = ImageStatus.REQUESTING;
                ImageRequest imageRequest = new ImageRequest(bgFocusHolder.url, buildCropModel(width, height));
                ImageProviderApi.getImageProvider().loadImage(imageRequest, (Activity) null, imageCallback);
            }
        }
    }

    /**
     * One callback serves both requests, and bgHolder is checked first. When both URLs are equal,
     * a response goes to bgHolder while it is requesting, otherwise to a pending bgFocusHolder.
     */
    private IImageCallbackV2 imageCallback = new IImageCallbackV2() {
        @Override
        public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
            if (imageRequest == null) {
                LogUtils.e(logTag, "image request is null!");
            } else if (isBgResponse(imageRequest.getUrl())) {
                bgHolder.status = ImageStatus.SUCCESS;
                bgHolder.drawable = new BitmapDrawable(bitmap);
                if (isBitmapReady(bgHolder) && listener != null) {
                    LogUtils.d(logTag, "bg img download success");
                    listener.onBgLoaded(bgHolder.drawable);
                }
            } else if (bgFocusHolder != null && TextUtils.equals(imageRequest.getUrl(), bgFocusHolder.url)) {
                bgFocusHolder.status = ImageStatus.SUCCESS;
                bgFocusHolder.drawable = new BitmapDrawable(bitmap);
                if (isBitmapReady(bgFocusHolder) && listener != null) {
                    LogUtils.d(logTag, "bg focus img download success");
                    listener.onBgFocusLoaded(bgFocusHolder.drawable);
                }
            } else {
                // No current holder owns this bitmap, so its reference is released at once.
                LogUtils.e(logTag, "recycle bitmap ", imageRequest.getUrl());
                ImageUtils.releaseBitmapReference(bitmap);
            }
        }

        @Override
        public void onFailure(ImageRequest imageRequest, Exception e) {
            LogUtils.e(logTag, "img download failed , ", e.getMessage(), " , ",
                    imageRequest == null ? "" : imageRequest.getUrl());
            // FAILED lets the next loadImages retry. A null request or an unmatched URL changes no
            // state.
            if (imageRequest != null) {
                if (isBgResponse(imageRequest.getUrl())) {
                    bgHolder.status = ImageStatus.FAILED;
                } else if (bgFocusHolder != null && TextUtils.equals(imageRequest.getUrl(), bgFocusHolder.url)) {
                    bgFocusHolder.status = ImageStatus.FAILED;
                }
            }
        }

        @Override
        public void onError(ImageRequest imageRequest, ImageProviderException e) {
            super.onError(imageRequest, e);
            LogUtils.e(logTag, "img download error , ", e.getMessage(), " , ",
                    imageRequest == null ? "" : imageRequest.getUrl());
            if (imageRequest != null) {
                if (isBgResponse(imageRequest.getUrl())) {
                    bgHolder.status = ImageStatus.FAILED;
                } else if (bgFocusHolder != null && TextUtils.equals(imageRequest.getUrl(), bgFocusHolder.url)) {
                    bgFocusHolder.status = ImageStatus.FAILED;
                }
            }
        }
    };

    private ImageLoader.ImageCropModel buildCropModel(int width, int height) {
        ImageLoader.ImageCropModel model = new ImageLoader.ImageCropModel();
        model.width = width;
        model.height = height;
        model.cropType = ImageRequest.ScaleType.NO_CROP;
        return model;
    }

    private boolean isBgResponse(String url) {
        return bgHolder != null && TextUtils.equals(url, bgHolder.url)
                && (bgHolder.status == ImageStatus.REQUESTING || bgFocusHolder == null
                || bgFocusHolder.status != ImageStatus.REQUESTING || !TextUtils.equals(url, bgFocusHolder.url));
    }

    private boolean isBitmapReady(ImageHolder holder) {
        return holder != null
                && holder.status == ImageStatus.SUCCESS
                && holder.drawable != null
                && holder.drawable.getBitmap() != null
                && !holder.drawable.getBitmap().isRecycled();
    }

    private void recycleHolder(ImageHolder holder) {
        if (holder != null) {
            holder.release();
        }
    }

    /**
     * Returns null unless the image finished with SUCCESS and its bitmap is not recycled.
     */
    public BitmapDrawable getBgDrawable() {
        if (bgHolder != null && bgHolder.status == ImageStatus.SUCCESS && bgHolder.drawable != null
                && bgHolder.drawable.getBitmap() != null && !bgHolder.drawable.getBitmap().isRecycled()) {
            return bgHolder.drawable;
        }

        return null;
    }

    public boolean hasBgBitmap() {
        if (bgHolder != null && bgHolder.drawable != null && bgHolder.drawable.getBitmap() != null
                && !bgHolder.drawable.getBitmap().isRecycled()) {
            return true;
        }

        return false;
    }

    public BitmapDrawable getBgFocusDrawable() {
        if (bgFocusHolder != null && bgFocusHolder.status == ImageStatus.SUCCESS
                && bgFocusHolder.drawable != null && bgFocusHolder.drawable.getBitmap() != null
                && !bgFocusHolder.drawable.getBitmap().isRecycled()) {
            return bgFocusHolder.drawable;
        }

        return null;
    }

    public boolean hasBgFocusBitmap() {
        if (bgFocusHolder != null && bgFocusHolder.drawable != null
                && bgFocusHolder.drawable.getBitmap() != null
                && !bgFocusHolder.drawable.getBitmap().isRecycled()) {
            return true;
        }

        return false;
    }

    /**
     * URLs are kept, so a later loadImages requests both images again.
     */
    public void recycle() {
        recycleHolder(bgHolder);
        recycleHolder(bgFocusHolder);
    }
}
