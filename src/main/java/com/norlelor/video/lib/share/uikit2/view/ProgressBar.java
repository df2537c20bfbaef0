package com.norlelor.video.lib.share.uikit2.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Loading spinner: a single image rotated in a loop. Both runnables do nothing unless loading is
 * true, and starting also requires the view to be shown.
 */
public class ProgressBar extends FrameLayout {

    private ImageView imageView;
    private ObjectAnimator rotationAnimator = null;
    boolean loading = false;
    private final Runnable startRunnable = new Runnable() {

        @Override
        public void run() {
            if (loading && isShown()) {
                // The animator is created lazily on the first start. The isStarted check keeps
                // repeated starts from restarting the rotation.
                if (rotationAnimator == null) {
                    initAnimator();
                }
                if (!rotationAnimator.isStarted()) {
                    LogUtils.d("LoadingGlobalView", "start.");
                    rotationAnimator.start();
                }
            }
        }
    };

    private final Runnable stopRunnable = new Runnable() {

        @Override
        public void run() {
            if (loading) {
                if (rotationAnimator != null) {
                    LogUtils.d("LoadingGlobalView", "stop.");
                    rotationAnimator.cancel();
                }
            }
        }
    };

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initImageView();
    }

    private void initImageView() {
        // Set here so the start and stop runnables are active from construction.
        loading = true;
        setBackgroundResource(R.color.transparent);
        int imageWidth = ResourceUtil.getDimen(R.dimen.dimen_67dp);
        int imageHight = ResourceUtil.getDimen(R.dimen.dimen_67dp);
        if (imageView == null) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageWidth, imageHight);
            imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.loading_global);
            addView(imageView, params);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            imageView.setLayoutParams(layoutParams);
        }
    }

    private void initAnimator() {
        // One turn from 0 to 359 degrees every 700 ms, with linear speed and infinite repeat.
        rotationAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0, 359);

        rotationAnimator.setDuration(700);
        rotationAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
    }

    /**
     * start the animator
     */
    public void start() {
        // Cancels any pending stop so that, of back-to-back calls, the later one wins. The start
        // itself is posted rather than run inline.
        removeCallbacks(stopRunnable);
        ViewUtils2.postSafely(this, startRunnable);
    }

    /**
     * stop the animator
     */
    public void stop() {
        removeCallbacks(startRunnable);
        ViewUtils2.postSafely(this, stopRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("LoadingGlobalView", "detached from window.");
        // Runs stop synchronously so the animator is cancelled before the view leaves the window,
        // and drops any pending start.
        removeCallbacks(startRunnable);
        stopRunnable.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("LoadingGlobalView", "attached from window.");
        removeCallbacks(stopRunnable);
        startRunnable.run();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        LogUtils.d("LoadingGlobalView", "visibility changed to =", visibility);
        // Also called when an ancestor's visibility changes, which is why startRunnable checks
        // isShown again.
        if (visibility == VISIBLE) {
            start();
        } else {
            stop();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }
}
