package com.norlelor.video.player.ui.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.webview.widget.AbsWebView;
import com.gitvfoxconn.video.R;

/**
 * Web view for H5 ad pages. It adds its own black loading layer with a spinning image and an error
 * text, and reports load results to an AdWebCallback.
 */
public class PlayerWebView extends AbsWebView implements AbsWebView.IWebViewLoad {

    private RelativeLayout loadingLayout;
    private LinearLayout progressContainer;
    private ImageView loadingImage;
    private RotateAnimation rotateAnimation;
    private TextView errorText;
    private String errorMessage = null;

    private AdWebCallback h5StatusListener;

    private boolean loading;
    private boolean loadingShown;

    private WebFunctionBase jsParamsProvider;
    private WebFunctionClientData jsHelper;
    private WebFunctionUser jsBridge;

    private float ratio = 1.0f;

    private JSONObject initParams;

    private boolean errorShown;

    public PlayerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public PlayerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public PlayerWebView(Context context) {
        super(context);
    }

    /**
     * Scale ratio for the loading image and error text size
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * initParams must be set before the JS interface object is built, because getJSInterfaceObject
     * passes them to WebFunctionBase.
     */
    public void init(JSONObject params) {
        initParams = params;
        init();
    }

    @Override
    protected void initView() {
    }

    /**
     * Set whether the H5 loading view is shown
     */
    public void isNeedLoading(boolean bn) {
        // The loading and error views are built only on the first call with true; later calls only
        // update the loading flag. ratio is read at build time, so setRatio must come first to
        // affect the initial sizes.
        LogUtils.d("Player/UI/PlayerWebView", "isNeedLoading():" + bn);
        loading = bn;
        if (bn && !loadingShown) {
            loadingShown = true;
            setBackgroundColor(Color.parseColor("#FF000000"));
            loadingLayout = new RelativeLayout(mContext);
            FrameLayout.LayoutParams loadingLayParams = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            loadingLayParams.gravity = Gravity.CENTER;
            loadingLayout.setBackgroundColor(Color.parseColor("#FF000000"));
            // Black, full-size layer that covers the page while it loads.
            addView(loadingLayout, loadingLayParams);
            progressContainer = new LinearLayout(mContext);
            RelativeLayout.LayoutParams progrssParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(
                            R.dimen.dimen_70dp));
            progrssParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            progressContainer.setHorizontalGravity(Gravity.NO_GRAVITY);
            progressContainer.setLayoutParams(progrssParams);
            // Starts hidden. startLoading here only animates the image and does not change this
            // container's visibility.
            progressContainer.setVisibility(View.GONE);
            loadingLayout.addView(progressContainer);

            loadingImage = new ImageView(mContext);
            int imgSize = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_70dp) * ratio);
            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(imgSize, imgSize);
            loadingImage.setImageResource(R.drawable.player_ad_loading_global);
            imgParam.gravity = Gravity.CENTER_VERTICAL;
            loadingImage.setLayoutParams(imgParam);
            progressContainer.addView(loadingImage);
            int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * ratio);

            errorText = new TextView(mContext);
            FrameLayout.LayoutParams errParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            errorText.setGravity(Gravity.CENTER);
            errorText.setBackgroundColor(Color.parseColor("#FF000000"));

            int errorSize = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * ratio);

            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, errorSize);
            errorText.setTextColor(getResources().getColor(R.color.ad_title));
            errorText.setLayoutParams(errParam);

            errorText.setVisibility(View.GONE);

            LogUtils.d("Player/UI/PlayerWebView", "mRatio:" + ratio + " isNeedLoading() imgSize:"
                    + imgSize + " textSize:" + textSize + " errorSize:" + errorSize);
            // Added to this view after the loading layer, so it draws on top of it when visible.
            this.addView(errorText);
        }
    }

    @Override
    public void startLoading() {
        super.startLoading();
        LogUtils.d("Player/UI/PlayerWebView", "startLoading()");
        if (progressContainer != null) {
            if (rotateAnimation == null) {
                rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f);
                // One full turn every 700 ms, repeated until onHide cancels it.
                rotateAnimation.setDuration(700);
                rotateAnimation.setRepeatCount(Animation.INFINITE);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setFillAfter(true);
            } else {
                // Reused across loads. reset rewinds it so startNow begins again from 0 degrees.
                rotateAnimation.reset();
            }
            loadingImage.setAnimation(rotateAnimation);
            rotateAnimation.startNow();

        }
    }

    /**
     * show this view.
     */
    public void show() {
        LogUtils.d("Player/UI/PlayerWebView", "show()");
        setVisibility(View.VISIBLE);
        // A fresh show clears any error text left from an earlier failure.
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
    }

    public void setErrorTxt(String message) {
        errorMessage = message;
    }

    /**
     * Hide the view
     */
    @Override
    public void onHide() {
        LogUtils.d("Player/UI/PlayerWebView", "onHide()");
        setVisibility(View.GONE);
        // Clears the error state so that a later successful load is reported through onClose
        // again.
        errorShown = false;
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onWebViewLoadCompleted() {
        LogUtils.d("Player/UI/PlayerWebView", "onWebViewLoadCompleted()");
        showResult();
    }

    @Override
    public void onWebViewLoadFailed(String errorMsg) {
        LogUtils.d("Player/UI/PlayerWebView", "onWebViewLoadFailed()");
        onLoadFailedPost(errorMsg);
    }

    @Override
    protected Object getJSInterfaceObject() {
        // The listener and initParams are captured when this object is built. A listener set later
        // with setOnH5StatusListenter does not reach these three helpers.
        WebFunManager manager = new WebFunManager();
        JsStatusCallback jsCallback = new JsStatusCallback(this);
        manager.setLoadCallback(jsCallback);
        jsParamsProvider = new WebFunctionBase(initParams);
        manager.setBaseCallback(jsParamsProvider);
        jsParamsProvider.setStatusListener(h5StatusListener);

        jsBridge = new WebFunctionUser(mContext);
        manager.setUserCallback(jsBridge);
        jsBridge.setStatusListener(h5StatusListener);

        jsHelper = new WebFunctionClientData();
        manager.setNewCallback(jsHelper);
        jsHelper.setStatusListener(h5StatusListener);
        return manager;
    }

    @Override
    protected View getLoadingView() {
        LogUtils.d("Player/UI/PlayerWebView", "getLoadingView()" + loadingLayout);
        return (loadingLayout != null) ? loadingLayout : null;
    }

    @Override
    protected LinearLayout getProgressBarItem() {
        LogUtils.d("Player/UI/PlayerWebView", "getProgressBarItem()" + progressContainer);
        return (progressContainer != null) ? progressContainer : null;
    }

    @Override
    protected void setHVScrollBar(boolean bShow) {
        super.setHVScrollBar(bShow);
    }

    @Override
    protected boolean isDisplayLoading() {
        return loading;
    }

    @Override
    public String getTag() {
        // Includes the hash code so each instance has a distinct tag.
        return "Playerwebview" + this.hashCode();
    }

    @Override
    protected void showSuccessView() {
        LogUtils.d("Player/UI/PlayerWebView", "showSuccessView()");
        // With loading on, success always calls onClose. Without it, onClose is skipped once an
        // error has been shown.
        if (h5StatusListener != null) {
            if (loading) {
                h5StatusListener.onClose();
            } else {
                if (!errorShown) {
                    h5StatusListener.onClose();
                }
            }
        }
    }

    @Override
    protected boolean isLoadDelayed() {
        return false;
    }

    public void setOnH5StatusListenter(AdWebCallback listener) {
        h5StatusListener = listener;
    }

    @Override
    protected void showErrorView(String message) {
        LogUtils.d("Player/UI/PlayerWebView", "showErrorView()");
        errorShown = true;
        // The text appears only if setErrorTxt supplied a message and the loading views exist. The
        // listener is released either way.
        if (errorText != null && errorMessage != null) {
            errorText.setText(errorMessage);
            errorText.setVisibility(View.VISIBLE);
        }
        if (h5StatusListener != null) {
            h5StatusListener.release();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.d("Player/UI/PlayerWebView", "dispatchKeyEvent() event=" + event);
        // When loading is off, keys are not passed to the page at all and go back to the parent.
        if (!loading) {
            LogUtils.d("Player/UI/PlayerWebView", "do not handle keyevent");
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Volume keys are left to the system even while the page has focus.
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
                    || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                return false;
            }

            // Only type 0 pages get a first chance at key downs through the JS handler, and a
            // handled key stops here.
            if (isInsideH5Type() && handleJsKeyEvent(event)) {
                LogUtils.d("Player/UI/PlayerWebView", "dispatchKeyEvent() return true");
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean handleJsKeyEvent(KeyEvent event) {
        return super.handleJsKeyEvent(event);
    }

    public boolean isInsideH5Type() {
        LogUtils.d("Player/UI/PlayerWebView", "isInsideH5Type() tyep=" + getType());
        return (getType() == 0);
    }

    public void switchScreen(boolean isFullScreen, float mRatio) {
        // Fullscreen always uses ratio 1 and ignores mRatio. Only views that are already built are
        // resized.
        if (isFullScreen) {
            ratio = 1.0f;
        } else {
            ratio = mRatio;
        }

        LogUtils.d("Player/UI/PlayerWebView", "switchScreen() fullscreen" + isFullScreen
                + " mRatio:" + ratio);

        if (loadingImage != null) {
            int imgSize = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_70dp) * ratio);

            LinearLayout.LayoutParams imgLayParams = (LinearLayout.LayoutParams) loadingImage
                    .getLayoutParams();
            imgLayParams.width = imgSize;
            imgLayParams.height = imgSize;
            loadingImage.setLayoutParams(imgLayParams);
        }
        if (errorText != null) {
            int textSize = (int) (getResources().getDimensionPixelSize(R.dimen.dimen_32dp) * ratio);
            errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtils.d("Player/UI/PlayerWebView", "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }
}
