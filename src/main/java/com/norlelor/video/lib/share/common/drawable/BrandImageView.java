package com.norlelor.video.lib.share.common.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.norlelor.imageprovider.view.GalaImageView;

import java.lang.ref.WeakReference;

/**
 * ImageView that notifies its listener after a new resource or bitmap has been set, on a later
 * pass of the view's message queue.
 */
public class BrandImageView extends GalaImageView {
    private OnUpdateListener listener;
    private UpdateRunnable updateRunnable;

    public interface OnUpdateListener {
        void onImageUpdated(BrandImageView brandImageView);
    }

    // Holds the view weakly so a pending post does not keep it alive.
    private static class UpdateRunnable implements Runnable {
        private WeakReference<BrandImageView> viewRef;

        UpdateRunnable(BrandImageView brandImageView) {
            this.viewRef = new WeakReference<>(brandImageView);
        }

        @Override // java.lang.Runnable
        public void run() {
            BrandImageView brandImageView = this.viewRef.get();
            // The listener is read when the callback runs, so clearing it before then drops the
            // pending notification.
            if (brandImageView != null && brandImageView.listener != null) {
                brandImageView.listener.onImageUpdated(brandImageView);
            }
        }
    }

    public BrandImageView(Context context) {
        super(context);
    }

    public BrandImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        OnUpdateListener onUpdateListener = this.listener;
        if (onUpdateListener != null) {
            // updateRunnable is non-null here because it is created together with the first
            // listener.
            post(this.updateRunnable);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        OnUpdateListener onUpdateListener = this.listener;
        if (onUpdateListener != null) {
            post(this.updateRunnable);
        }
    }

    @MainThread
    public void setUpdateListener(OnUpdateListener listener) {
        this.listener = listener;
        // One runnable per view is reused for every image change and listener swap.
        if (this.updateRunnable == null) {
            this.updateRunnable = new UpdateRunnable(this);
        }
    }
}
