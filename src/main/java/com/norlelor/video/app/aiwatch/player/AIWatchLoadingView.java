package com.norlelor.video.app.aiwatch.player;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.ui.widget.BufferingView;
import com.gitvfoxconn.video.R;

/**
 * Loading overlay whose child views are inflated lazily on the first showLoading, so bufferingView
 * and alphaImage stay null until then.
 */
public class AIWatchLoadingView extends RelativeLayout {
    private final String logTag = "Player/Ui/AIWatchLoadingView";
    private Context context;

    private View rootView;
    private ImageView alphaImage;
    private ObjectAnimator alphaAnimator;
    private BufferingView bufferingView;
    private ScreenMode screenMode;
    private boolean fullScreen;
    private float screenScale;

    private boolean loading = false;

    public AIWatchLoadingView(Context context) {
        super(context);
        this.context = context;
    }

    public AIWatchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public AIWatchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Inflates into this layout. A screen mode that switchScreenMode stored before the views
     * existed is applied here, so it is not lost.
     */
    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.a_aiwatch_aiwatch_loading_view, this);
        alphaImage = rootView.findViewById(R.id.a_aiwatch_image_alpha);
        bufferingView = rootView.findViewById(R.id.a_aiwatch_playbuffering);
        if(screenMode != null)
        {
            bufferingView.switchScreen(screenMode, fullScreen, screenScale);
        }
    }

    /**
     * Stores the screen mode and applies it to the buffering view once it exists.
     * @param screenMode
     * @param fullScreen
     * @param screenScale
     */
    public void switchScreenMode(ScreenMode screenMode, boolean fullScreen, float screenScale) {
        LogUtils.d(logTag, "switchScreenMode()");
        // Kept even when the views are not inflated yet, so initViews can apply it later.
        this.screenMode = screenMode;
        this.fullScreen = fullScreen;
        this.screenScale = screenScale;
        if(bufferingView != null)
        {
            bufferingView.switchScreen(screenMode, fullScreen, screenScale);
        }
    }

    /**
     * show loading UI
     * @param loadingType
     */
    public void showLoading(LoadingType loadingType) {
        LogUtils.d(logTag, "showLoading() LoadingType=",loadingType);
        if (rootView == null) {
            initViews();
        }
        // While already loading or shown, further calls are ignored. The running animation is not
        // restarted and the loading type cannot change until hideLoading. isShown needs this view
        // and all its ancestors visible.
        if(loading || isShown())
        {
            return;
        }
        loading = true;
        setVisibility(View.VISIBLE);
        if(loadingType == LoadingType.ANIMATION_CIRCLE)
        {
            bufferingView.setVisibility(View.VISIBLE);
        }
        else if(loadingType == LoadingType.ANIMATION_ALPHA_NOBG)
        {
            alphaImage.setVisibility(View.VISIBLE);
            startAlphaAnimation2(alphaImage);
        }
    }
    public enum LoadingType {
        ANIMATION_CIRCLE,
        ANIMATION_ALPHA_NOBG
    }
    /**
     * hide Loading UI
     */
    public void hideLoading() {
        loading = false;
        LogUtils.d(logTag, "hideLoading()");
        if(bufferingView != null)
        {
            bufferingView.setVisibility(View.GONE);
        }
        if(alphaImage != null)
        {
            alphaImage.setVisibility(View.GONE);
        }
        if(alphaAnimator != null)
        {
            alphaAnimator.cancel();
        }
        setVisibility(View.GONE);
    }

    /**
     * Fades alpha 0 to 0.6 to 0 every 2000 ms and repeats until hideLoading cancels it. The
     * animator is built once and stays bound to the first target view; later calls reuse it.
     */
    private void startAlphaAnimation2(View targetView) {
        LogUtils.d(logTag, "startAlphaAnimation()");
        loading = true;
        if(null == alphaAnimator)
        {
            alphaAnimator = ObjectAnimator.ofFloat(targetView,"alpha",
                    0f,0.6f,0f);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.setDuration(2000);
        }
        // Restarts only after a cancel, so repeated calls do not reset the fade midway.
        if(!alphaAnimator.isStarted())
        {
            alphaAnimator.start();
        }

    }


    /**
     * Drops the animator reference so the next alpha animation builds a new one.
     */
    public void release() {
        if(alphaAnimator != null)
        {
            alphaAnimator.cancel();
        }
        alphaAnimator = null;
    }
}
