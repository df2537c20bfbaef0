package com.norlelor.imageprovider.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawable;
import com.norlelor.imageprovider.drawable.RoundedBitmapDrawableFactory;
import com.norlelor.imageprovider.internal.ImageAttachManager;
import com.norlelor.imageprovider.util.ImageLog;
import com.norlelor.imageprovider.util.ImageUtils;

import java.lang.ref.WeakReference;

/**
 * Loads one ImageRequest for a view and owns the bitmap reference it shows. The load starts on
 * attach, and the bitmap is released on reset or when a result arrives late.
 */
public class ImageController implements ImageAttachManager.AttachListener {
    private static final String TAG = "ImageProvider/ImageController";
    private boolean attached = false;
    private WeakReference<ImageViewCallback> viewRef;
    private ImageAttachManager requestManager;
    private boolean requested;
    private Bitmap bitmap;
    private boolean imageShown;
    private ImageRequest imageRequest;
    private Resources resources;
    private Context context;

    public ImageController(ImageViewCallback viewRef, Context context) {
        // The view is held weakly so that this controller does not keep it alive. Callbacks drop
        // their work once the view has been collected.
        this.viewRef = new WeakReference<ImageViewCallback>(viewRef);
        this.requestManager = ImageAttachManager.getInstance();
        // Application resources are used so that no Activity is kept through this field.
        resources = context.getApplicationContext().getResources();
    }

    public void onDetach() {
        doOnDetach(true);
    }

    /**
     * Repeated attach calls are ignored. A load starts only if no load was requested since the
     * last reset and the request has a non-empty real URL.
     */
    public void doOnAttach() {
        if (!attached) {
            attached = true;
            // This undoes doOnDetach(false), so the manager can no longer reset a controller that
            // is attached again.
            requestManager.removeListener(this);
            if (!requested) {
                requested = true;
                if (hasRealUrl()) {
                    final ImageRequest imageRequest = this.imageRequest;

                    if (ImageLog.debugEnabled) {
                        ImageLog.info(TAG, String.format("load image start : imageRequest = %s", imageRequest != null ? imageRequest.toString() : ""));
                    }
                    ImageProviderApi.getImageProvider().loadImage(imageRequest, (Activity) null, new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest imageInfo, Bitmap bitmapResult) {
                            // A result for a request that has since been replaced is dropped, and
                            // its bitmap reference is released.
                            if (!isSameRequest(imageInfo)) {
                                if (ImageLog.debugEnabled) {
                                    ImageLog.warn(TAG, String.format("load image success : ignore old result : %n imageRequest=%s,%n mImageRequest=%s", imageInfo != null ? imageInfo.toString() : "",
                                            ImageController.this.imageRequest != null ? ImageController.this.imageRequest.toString() : ""));
                                }
                                if (bitmapResult != null) {
                                    ImageUtils.releaseBitmapReference(bitmapResult);
                                }
                                return;
                            }
                            // The result arrived after detach, so it is not shown and its
                            // reference is given up at once.
                            if (!attached) {
                                ImageViewCallback view = viewRef.get();
                                if (view != null) {
                                    view.onImageReset();
                                }
                                ImageUtils.releaseBitmapReference(bitmapResult);
                                if (ImageLog.debugEnabled) {
                                    ImageLog.warn(TAG, String.format("load image success : view is detached ,imageRequest = %s", imageInfo != null ? imageInfo.toString() : ""));
                                }
                            } else {

                                if (ImageLog.debugEnabled) {
                                    ImageLog.info(TAG, String.format("load image success : imageRequest = %s", imageInfo != null ? imageInfo.toString() : ""));
                                }
                                // The new bitmap becomes the owned one before the view sees it.
                                // The old one is released in finally, so that happens even if
                                // building the drawable throws.
                                final Bitmap pre = bitmap;
                                bitmap = bitmapResult;
                                try {
                                    ImageViewCallback view = viewRef.get();
                                    if (view != null) {
                                        imageShown = true;
                                        // roundAsCircle is checked first and wins over
                                        // ImageType.ROUND.
                                        if (imageInfo.isRoundAsCircle()) {
                                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmapResult);
                                            drawable.setCircular(true);
                                            view.onDrawableLoaded(drawable);
                                        } else if (imageInfo.getImageType() == ImageRequest.ImageType.ROUND) {
                                            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(resources, bitmapResult);
                                            drawable.setCornerRadius(imageInfo.getRadius());
                                            view.onDrawableLoaded(drawable);
                                        } else {
                                            BitmapDrawable drawable = new BitmapDrawable(resources, bitmapResult);
                                            view.onDrawableLoaded(drawable);
                                        }
                                    }
                                } finally {
                                    if (pre != null) {
                                        ImageUtils.releaseBitmapReference(pre);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(ImageRequest imageInfo, Exception exception) {
                            if (!isSameRequest(imageInfo)) {
                                if (ImageLog.debugEnabled) {
                                    ImageLog.warn(TAG, String.format("load image failure : ignore old result : %n imageRequest=%s,%n mImageRequest=%s", imageInfo != null ? imageInfo.toString() : "",
                                            ImageController.this.imageRequest != null ? ImageController.this.imageRequest.toString() : ""));
                                }
                            } else {
                                if (ImageLog.debugEnabled) {
                                    ImageLog.info(TAG, String.format("load image failure : imageRequest = %s", imageInfo != null ? imageInfo.toString() : ""));
                                }
                            }
                        }
                    });
                }
            }
        } else {
            if (ImageLog.debugEnabled) {
                ImageLog.info(TAG, String.format("doOnAttach again,isAttached=%b,mImageRequest=%s", attached, imageRequest));
            }
        }
    }

    private boolean isSameRequest(ImageRequest imageInfo) {
        // The same instance, or an equal request ignoring cookies, counts as the same. If both are
        // null, this also holds.
        return imageInfo == imageRequest || (imageRequest != null && imageRequest.equlasWithoutCookie(imageInfo));
    }


    public boolean isBitmapShowing(ImageRequest imageRequest) {
        return attached && imageShown && isSameRequest(imageRequest);
    }

    /**
     * forceReset true clears the image now. false keeps the bitmap and lets ImageAttachManager
     * call reset() later through AttachListener.
     */
    public void doOnDetach(boolean forceReset) {
        if (attached) {
            attached = false;
            if (forceReset) {
                reset();
            } else {
                requestManager.addListener(this);
            }
        } else {
            if (ImageLog.debugEnabled) {
                ImageLog.info(TAG, String.format("doOnDetach again,isAttached=%b,mImageRequest=%s", attached, imageRequest));
            }
        }
    }

    /**
     * The view drops its drawable before the bitmap reference is released, and a new load is
     * allowed on the next attach.
     */
    @Override
    public void reset() {
        requested = false;
        imageShown = false;
        ImageViewCallback view = viewRef.get();
        if (view != null) {
            view.onImageReset();
        }
        releaseBitmap();
    }

    private void releaseBitmap() {
        if (bitmap != null) {
            ImageUtils.releaseBitmapReference(bitmap);
            bitmap = null;
        }
    }


    /**
     * If a load was already requested, the current image is reset. A new load starts on a later
     * doOnAttach that finds the controller detached.
     */
    public void setImageRequest(ImageRequest imageInfo) {
        this.imageRequest = imageInfo;
        reloadIfRequested();
    }

    private void reloadIfRequested() {
        if (requested) {
            reloadImage();
        }
    }

    private void reloadImage() {
        requestManager.removeListener(this);
        reset();
    }

    private boolean hasRealUrl() {
        return imageRequest != null && !TextUtils.isEmpty(imageRequest.getRealUrl());
    }
}
