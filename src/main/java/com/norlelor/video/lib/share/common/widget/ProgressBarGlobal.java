package com.norlelor.video.lib.share.common.widget;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norlelor.video.app.iptv.IPTVInterface_share;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.helper.ViewUtils2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Rotating loading image. The animation only runs once the view is initialized and shown.
 */
public class ProgressBarGlobal extends FrameLayout {

    private ImageView loadingImage;
    private int loadingSize = LOADING_SMALL;
    private Context context = null;
    private ObjectAnimator rotateAnimator = null;

    public static final int LOADING_BIG = 0;
    public static final int LOADING_SMALL = 1;


    @IntDef(flag = true, value = {
            LOADING_BIG,
            LOADING_SMALL})
    @Retention(RetentionPolicy.SOURCE)

    public @interface LoadingType {
    }

    /**
     * With a non-Activity context nothing is built. initialized stays false, so start() and stop()
     * have no effect.
     */
    public ProgressBarGlobal(@NonNull Context context, @LoadingType int loadingSize) {
        super(context);
        LogUtils.d("LoadingGlobalView", "init.");
        if (context instanceof Activity) {
            this.context = context;
            this.loadingSize = loadingSize;
            initView();
        } else {
            LogUtils.d("LoadingGlobalView", "context should be actvity");
        }

    }

    /**
     * These constructors build no image. init() must be called before the spinner can run.
     */
    public ProgressBarGlobal(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public ProgressBarGlobal(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressBarGlobal(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * May be called again to switch size. An existing image only gets new layout params.
     */
    public void init(@LoadingType int loadingSize) {
        LogUtils.d("LoadingGlobalView", "init.");
        this.loadingSize = loadingSize;
        initView();
    }

    // set once the loading image has been set up; the runnables do nothing before that
    boolean initialized = false;

    private void initView() {
        initialized = true;
        LogUtils.d("LoadingGlobalView", "initView.");
        setBackgroundResource(R.color.transparent);

        int width;
        int height;
        // LOADING_SMALL gives 47dp. LOADING_BIG and any other value give 67dp.
        if (loadingSize == LOADING_SMALL) {
            width = ResourceUtil.getDimen(R.dimen.dimen_47dp);
        } else {
            width = ResourceUtil.getDimen(R.dimen.dimen_67dp);
        }

        if (loadingSize == LOADING_SMALL) {
            height = ResourceUtil.getDimen(R.dimen.dimen_47dp);
        } else {
            height = ResourceUtil.getDimen(R.dimen.dimen_67dp);
        }
        if (loadingImage == null) {
            //add progress image view
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width,
                    height);
            loadingImage = new ImageView(context);
            // When loading is hidden, the image is still added and takes space but has no
            // drawable.
            if (IPTVInterface_share.custom_hideLoading()) {
                LogUtils.d("LoadingGlobalView", "hide loading view.");
            } else {
                loadingImage.setImageResource(R.drawable.loading_global);
            }
            addView(loadingImage, lp);
        }else{
            ViewGroup.LayoutParams lp = loadingImage.getLayoutParams();
            lp.width = width;
            lp.height = height;
            loadingImage.setLayoutParams(lp);
        }
    }

    private void createRotateAnimator() {
        // Ending at 359 rather than 360 keeps the last frame from repeating the angle of the first
        // on each loop.
        rotateAnimator = ObjectAnimator.ofFloat(loadingImage,
                "rotation",
                0f,
                359);

        // One full turn every 700 ms, linear, repeated endlessly.
        rotateAnimator.setDuration(700);
        rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
    }

    public void start() {
        // Drops a pending stop so the most recent of start() and stop() wins.
        this.removeCallbacks(stopRunnable);
        ViewUtils2.postSafely(this, startRunnable);
    }

    public void stop() {
        this.removeCallbacks(startRunnable);
        ViewUtils2.postSafely(this, stopRunnable);
    }

    private final Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            if (!IPTVInterface_share.custom_hideLoading()) {
                // A hidden view does not spin. onVisibilityChanged calls start() again once it
                // becomes visible.
                if (initialized && ProgressBarGlobal.this.isShown()) {
                    if (rotateAnimator == null) {
                        createRotateAnimator();
                    }

                    // Avoids restarting the rotation from 0 while it is already running.
                    if (!rotateAnimator.isStarted()) {
                        LogUtils.d("LoadingGlobalView", "start.");
                        rotateAnimator.start();
                    }
                }
            }
        }
    };

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            if (!IPTVInterface_share.custom_hideLoading()) {
                if (initialized) {
                    if (rotateAnimator != null) {
                        LogUtils.d("LoadingGlobalView", "stop.");
                        rotateAnimator.cancel();
                    }
                }
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d("LoadingGlobalView", "detached from window.");
        this.removeCallbacks(startRunnable);
        // Runs directly rather than posted, so the animator is cancelled during detach.
        stopRunnable.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d("LoadingGlobalView", "attached from window.");
        this.removeCallbacks(stopRunnable);
        // Runs directly. If the view is not yet shown nothing starts, and a later visibility
        // change starts it.
        startRunnable.run();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        LogUtils.d("LoadingGlobalView", "visibility changed to =", visibility);
        // INVISIBLE and GONE both stop the spinner.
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
