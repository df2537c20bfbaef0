package com.norlelor.imageprovider.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.internal.HttpTaskManager;
import com.norlelor.imageprovider.util.ImageLog;

/**
 * ImageView that loads through ImageController, starting on attach or the end of a temporary
 * detach and stopping on detach. The helper is null in edit mode, which is why it is null-checked.
 */
public class GalaImageView extends GalaSafeImageView implements ImageViewCallback {
    private static final String LOG_TAG = "ImageProvider/Image";

    private ImageRequest mImageRequest;

    // ImageView is on the screen
    private boolean mAttachedtoWindow = false;
    // Flag for load enablement
    private boolean mLoadEnabled = true;

    private ImageController helper;

    public GalaImageView(Context context) {
        super(context);
        initHelper(context, null);
    }

    public GalaImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHelper(context, attrs);
    }

    public GalaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHelper(context, attrs);
    }

    @TargetApi(21)
    public GalaImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHelper(context, attrs);
    }

    private void initHelper(Context con, @javax.annotation.Nullable AttributeSet attrs) {
        if (!this.isInEditMode()) {
            helper = new ImageController(this, con);
        }
    }

    /**
     * Cancels any pending HTTP task for the request and ignores a request the helper already
     * shows. When attached, it detaches, binds the new request and attaches again, so loading
     * restarts. When not attached, the request is only stored until onAttachedToWindow.
     */
    public void setImageRequest(@javax.annotation.Nullable ImageRequest imageRequest) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("setImageRequest : %s, imageRequest=%s", this, imageRequest != null ? imageRequest.toString() : ""));
        }
        // Attachment is captured once, so the detach and re-attach below are both decided by the
        // same state.
        boolean shouldStart = this.mAttachedtoWindow;
        HttpTaskManager.getInstance().cancelRequest(imageRequest);

        if (helper != null && helper.isBitmapShowing(imageRequest)) {
            //前状态已有图片,直接return了
            ImageLog.warn(LOG_TAG, String.format("setImageRequest: duplicated imageRequest and ignore, imageRequest=%s",
                    imageRequest != null ? imageRequest.toString() : ""));
            return;
        }
        if (shouldStart && helper != null) {
            // Runs while the helper still holds the previous request.
            helper.doOnDetach(false);
        }
        if (imageRequest != null) {
            imageRequest.setView(this);
        }
        this.mImageRequest = imageRequest;
        this.helper.setImageRequest(imageRequest);
        if (shouldStart && helper != null) {
            helper.doOnAttach();
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("onAttachedToWindow : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        this.mAttachedtoWindow = true;
        updateImageState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("onDetachedFromWindow : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        this.mAttachedtoWindow = false;
        updateImageState();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("onStartTemporaryDetach : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        // A temporary detach is treated like a full detach, so loading stops until
        // onFinishTemporaryDetach.
        this.mAttachedtoWindow = false;
        updateImageState();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("onFinishTemporaryDetach : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        this.mAttachedtoWindow = true;
        updateImageState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void updateImageState() {
        // mLoadEnabled is never changed in this class, so attachment alone decides here.
        if (mAttachedtoWindow && mLoadEnabled) {
            startLoading();
        } else {
            stopLoading();
        }
    }

    private void startLoading() {
        if (helper != null) {
            helper.doOnAttach();
        }
    }

    private void stopLoading() {
        if (helper != null) {
            helper.doOnDetach(false);
        }
    }


    @Override
    @Deprecated
    public void setImageDrawable(Drawable drawable) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("setImageDrawable : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        // Setting an image directly detaches the helper so the controller no longer drives this
        // view.
        if (helper != null) {
            helper.onDetach();
        }
        super.setImageDrawable(drawable);
    }

    @Override
    @Deprecated
    public void setImageBitmap(Bitmap bm) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("setImageBitmap : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        if (helper != null) {
            helper.onDetach();
        }
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("setImageResource : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        if (helper != null) {
            helper.onDetach();
        }
        super.setImageResource(resId);
    }

    @Override
    @Deprecated
    public void setImageURI(Uri uri) {
        if (ImageLog.debugEnabled) {
            ImageLog.debug(LOG_TAG, String.format("setImageURI : %s,mImageRequest=%s", this, this.mImageRequest != null ? this.mImageRequest.toString() : ""));
        }
        if (helper != null) {
            helper.onDetach();
        }
        super.setImageURI(uri);
    }

    @Override
    public void onDrawableLoaded(Drawable drawable) {
        // Calls super directly to bypass the override above, so a loaded image does not detach the
        // helper.
        super.setImageDrawable(drawable);
    }

    @Override
    public void onImageReset() {
        // Clears only when something is shown, which avoids a redundant set.
        if (this.getDrawable() != null) {
            super.setImageDrawable(null);
        }
    }
}
