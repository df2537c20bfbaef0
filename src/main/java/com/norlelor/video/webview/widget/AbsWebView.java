/*
 * Hosts a web view that is created on first use and sits beneath the subclass's overlays, and
 * turns the page-load lifecycle into calls to the subclass's success or error views. init builds
 * the web view once, hooks the script object up to run scripts and post work on this view, and
 * registers that object. show records the inside/outside type, builds the web view if needed,
 * shows the progress item and loads the url. Errors are reported at once; success follows page
 * finish unless the subclass delays it, in which case showResult must be called from elsewhere.
 */
package com.norlelor.video.webview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norlelor.video.webview.jsbridge.BaseJsBridge;
import com.norlelor.video.webview.jsbridge.IWebViewJavaScriptEvent;
import com.norlelor.video.webview.utils.WebLog;

/**
 * A frame holding a web view and the subclass's loading and error views. The page talks to the
 * subclass's script object under the name "Android"; the result of a load is shown on the main
 * thread through showSuccessView or showErrorView.
 */
public abstract class AbsWebView extends FrameLayout {
    private static final String TAG = "AbsWebView";
    /** A page shown inside the player. */
    private static final int TYPE_INSIDE = 0;
    /** A page shown on its own. */
    private static final int TYPE_OUTSIDE = 1;

    protected Context mContext;
    private WebView mWebView;
    /**
     * Stays TYPE_OUTSIDE until show is first called.
     */
    private int mType = TYPE_OUTSIDE;

    public interface IWebViewLoad {
        void onWebViewLoadCompleted();

        void onWebViewLoadFailed(String errorMsg);
    }

    public AbsWebView(Context context) {
        this(context, null);
    }

    public AbsWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Runs at the start of every init, before the web view exists, so views added here end up
     * above the web view inserted at index 0.
     */
    protected abstract void initView();

    /**
     * May return null, in which case nothing is registered; a BaseJsBridge also gets hooks to run
     * scripts and post runnables.
     */
    protected abstract Object getJSInterfaceObject();

    protected abstract View getLoadingView();

    protected abstract LinearLayout getProgressBarItem();

    /**
     * Gates only turning the loading view and progress item on; hideLoading always hides them.
     */
    protected abstract boolean isDisplayLoading();

    /**
     * Always runs on the main thread, after the loading views are hidden.
     */
    protected abstract void showSuccessView();

    /** Whether the result waits for the page to report it instead of following the page load. */
    protected abstract boolean isLoadDelayed();

    protected abstract void showErrorView(String message);

    public abstract void onHide();

    /**
     * Safe to call more than once in the sense that the web view and its client are built only the
     * first time, but initView runs again and the script object is fetched, hooked and registered
     * again on every call.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        initView();
        if (mWebView == null) {
            mWebView = new WebView(mContext);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            mWebView.setBackgroundColor(Color.TRANSPARENT);
            mWebView.setWebViewClient(new WebViewClient() {
                // Per-load flag, cleared when a page starts and set on an error, so onPageFinished
                // after a failed load does not also report success.
                private boolean failed;

                @Override
                public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
                    failed = false;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    failed = true;
                    // Reported whatever isLoadDelayed says, so a delayed page still shows its
                    // error.
                    onLoadFailedPost(description);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // With a delayed load, success is left to whoever calls showResult, typically
                    // code reached through the script bridge.
                    if (!failed && !isLoadDelayed()) {
                        showResult();
                    }
                }
            });
            // Beneath the loading and error views the subclass adds.
            addView(mWebView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        Object jsObject = getJSInterfaceObject();
        if (jsObject instanceof BaseJsBridge) {
            ((BaseJsBridge) jsObject).setWebViewJavaScriptEvent(new IWebViewJavaScriptEvent() {
                @Override
                public void evaluateJavascript(String script) {
                    if (mWebView != null) {
                        // No result callback is passed, so the script's return value is dropped.
                        mWebView.evaluateJavascript(script, null);
                    }
                }

                @Override
                public void postRunnable(Runnable runnable) {
                    // Methods of a JavaScript interface are invoked off the main thread, so this
                    // is how the bridge hands view work back to this view's UI thread.
                    post(runnable);
                }
            });
        }
        if (jsObject != null) {
            // Done before show's first loadUrl, so the page can reach the object under "Android"
            // from its first load.
            mWebView.addJavascriptInterface(jsObject, "Android");
        }
    }

    /**
     * Shows the loading view while the page loads.
     */
    public void startLoading() {
        View loadingView = getLoadingView();
        // Only the full loading view; show turns on the progress item instead, so a caller wanting
        // both calls this before show.
        if (isDisplayLoading() && loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the url; inside tells whether the page is shown inside the player (type 0) or on its
     * own (type 1).
     */
    public void show(String url, boolean inside) {
        WebLog.i(TAG, "show url: ", url, ", inside: ", inside);
        // Set before loading starts so getType is already correct during the load callbacks.
        mType = inside ? TYPE_INSIDE : TYPE_OUTSIDE;
        // show works without a prior init; the first call builds the web view.
        if (mWebView == null) {
            init();
        }
        LinearLayout progressItem = getProgressBarItem();
        if (isDisplayLoading() && progressItem != null) {
            progressItem.setVisibility(View.VISIBLE);
        }
        mWebView.loadUrl(url);
    }

    public int getType() {
        return mType;
    }

    /**
     * Does nothing before the web view exists.
     */
    protected void setHVScrollBar(boolean bShow) {
        if (mWebView != null) {
            mWebView.setHorizontalScrollBarEnabled(bShow);
            mWebView.setVerticalScrollBarEnabled(bShow);
        }
    }

    /**
     * Hands the key to the page; true if the page took it.
     */
    public boolean handleJsKeyEvent(KeyEvent event) {
        // Returns false instead of failing before the web view exists.
        return mWebView != null && mWebView.dispatchKeyEvent(event);
    }

    /**
     * Hides the loading views and shows the page, on the main thread.
     */
    protected void showResult() {
        // Posted so it can be called from any thread, such as a bridge method on the script thread
        // when the load is delayed.
        post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showSuccessView();
            }
        });
    }

    /**
     * Hides the loading views and shows the error, on the main thread.
     */
    protected void onLoadFailedPost(final String errorMsg) {
        post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                showErrorView(errorMsg);
            }
        });
    }

    /**
     * Hides both views whatever isDisplayLoading says, so it undoes whatever startLoading or show
     * turned on.
     */
    private void hideLoading() {
        View loadingView = getLoadingView();
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        LinearLayout progressItem = getProgressBarItem();
        if (progressItem != null) {
            progressItem.setVisibility(View.GONE);
        }
    }
}
