/*
 * Hosts a WebView beneath a player container and a loading spinner, and exposes a script object
 * named "Android" through which the page calls native handlers. Creation is lazy: init, or show on
 * first use, builds the WebView and its client from a URL. bindCommonJsFunction then creates the
 * handlers that most script calls forward to; until it runs, those calls return empty or default
 * values or do nothing. Progress reaching 100 counts as a finished load, which hides the spinner
 * and notifies listeners. The back key and the page's own goBack share one back handler, which
 * reports onCancel.
 */
package com.norlelor.video.app.epg.web.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.app.epg.web.bridge.FunctionDialogHandler;
import com.norlelor.video.app.epg.web.bridge.JsBridgeHandler;
import com.norlelor.video.app.epg.web.bridge.JsFunctionHandler;
import com.norlelor.video.app.epg.web.callback.BackHandler;
import com.norlelor.video.app.epg.web.callback.DialogStateCallback;
import com.norlelor.video.app.epg.web.callback.ScreenModeCallback;
import com.norlelor.video.app.epg.web.callback.WebActionCallback;
import com.norlelor.video.app.epg.web.callback.WebJsCallback;
import com.norlelor.video.app.epg.web.event.AccelerateWebEvent;
import com.norlelor.video.app.epg.web.event.WebEventFactory;
import com.norlelor.video.app.epg.web.event2.WebEventListener;
import com.norlelor.video.app.epg.web.playcallback.BaseListener;
import com.norlelor.video.app.epg.web.subject.control.SubjectJsBridge;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.webview.event.WebBaseEvent;

/**
 * The web view of the web screens and windows: loads the page through the accelerating page
 * client, shows a loading circle until the page is loaded, holds the window the page's player
 * plays in, and hands the page (its script object "Android") the app's functions: the page's
 * data, going back and opening screens, the dialog state and the player.
 */
public class IGaLaWebView extends FrameLayout {
    private static final String TAG = "EPG/web/IGaLaWebView";

    /**
     * Null until init runs and again after onDestroy, so every use checks it first.
     */
    private WebView webView;
    /**
     * The page client WebEventFactory picks for the first URL; it is also handed to
     * JsFunctionHandler and to each SubjectJsBridge that getScreenCallback builds.
     */
    private WebBaseEvent webEvent;
    private final FrameLayout playerContainer;
    private final ProgressBar loadingView;
    /**
     * Only read by the log line in show.
     */
    private boolean floatingMode;
    private BaseListener windowCallback;
    private WebActionCallback pageStatusListener;
    private WebEventListener.SimpleCallback loadStateListener;
    private WebViewDataImpl webViewData;
    private JsFunctionHandler jsFunctions;
    private JsBridgeHandler jsBridge;
    private FunctionDialogHandler dialogHandler;
    private WebJsCallback playerFunctions;
    /**
     * The URL of the first show call; a load that ends on this URL does not count as a new page in
     * onPageLoaded.
     */
    private String firstUrl;

    public IGaLaWebView(Context context) {
        this(context, null);
    }

    public IGaLaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added before the loading view so the spinner draws above the player; init later inserts
        // the WebView at index 0, below both.
        playerContainer = new FrameLayout(context);
        addView(playerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Makes the web view and its page client for the page of url (its acceleration rule). */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init(String url) {
        // Repeat calls keep the first WebView and client even if url differs, so the acceleration
        // rule stays the one chosen for the first URL.
        if (webView != null) {
            return;
        }
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webEvent = WebEventFactory.createEvent(url);
        webView.setWebViewClient(webEvent);
        // Progress 100 is taken as the end of a load; onPageLoaded then receives the view's
        // current URL, which it compares with firstUrl.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress >= 100) {
                    onPageLoaded(view.getUrl());
                }
            }
        });
        // Page script reaches JsInterface as window.Android; onDestroy removes it under the same
        // name.
        webView.addJavascriptInterface(new JsInterface(), "Android");
        // Beneath the player window and the loading circle.
        addView(webView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setIsFloatingMode(boolean floating) {
        this.floatingMode = floating;
    }

    /** The listener of the window this view is shown in (closing, index, playback). */
    public void setIWindowCallback(BaseListener listener) {
        this.windowCallback = listener;
        // The handlers exist only after bindCommonJsFunction. If they do, they are rewired to the
        // new listener; if not, bindCommonJsFunction picks the listener up later, so the two calls
        // may come in either order.
        if (jsFunctions != null) {
            jsFunctions.setCallback(listener);
            jsBridge.setCallback(listener);
            // The dialog handler is rebuilt because its state callback is given through the
            // constructor; a listener that is not a DialogStateCallback gives it null.
            dialogHandler = new FunctionDialogHandler(listener instanceof DialogStateCallback
                    ? (DialogStateCallback) listener : null);
        }
    }

    /** Told of a new page loaded in the view (onConfirm) and of going back (onCancel). */
    public void setIWebPageStatusListener(WebActionCallback listener) {
        this.pageStatusListener = listener;
    }

    /** Told when the page is loaded. */
    public void setLoadStateListener(WebEventListener.SimpleCallback listener) {
        this.loadStateListener = listener;
    }

    /** 1 when the page client answers from the web cache, 0 when the page is excluded. */
    public int getEventType() {
        // Example: an AccelerateWebEvent whose isAccelerated is false gives 0, as does any other
        // client type or the null client before init.
        return webEvent instanceof AccelerateWebEvent && ((AccelerateWebEvent) webEvent).isAccelerated() ? 1 : 0;
    }

    /** Gives the page its data and the app's functions. */
    public void bindCommonJsFunction(WebViewDataImpl data) {
        this.webViewData = data;
        // Each call replaces all three handlers. JsFunctionHandler gets webEvent as it is at this
        // moment, so it receives null unless init or show has run first.
        jsFunctions = new JsFunctionHandler(getContext(), data, webEvent);
        // The bridge gets the same backHandler as the back key, so a back requested by the page
        // also reports onCancel to the status listener.
        jsBridge = new JsBridgeHandler(getContext(), data, backHandler);
        dialogHandler = new FunctionDialogHandler(windowCallback instanceof DialogStateCallback
                ? (DialogStateCallback) windowCallback : null);
        if (windowCallback != null) {
            jsFunctions.setCallback(windowCallback);
            jsBridge.setCallback(windowCallback);
        }
    }


    /** The page's player functions. */
    public void bindPlayerJsFunction(WebJsCallback callback) {
        // Only stored here; the player functions of JsInterface read it, and onDestroy clears it.
        this.playerFunctions = callback;
    }

    public WebViewDataImpl getWebViewData() {
        return webViewData;
    }

    public void updateWebViewData(WebViewDataImpl data) {
        // Before bindCommonJsFunction the data is only kept here; bind later overwrites it with
        // its own argument.
        this.webViewData = data;
        if (jsFunctions != null) {
            jsFunctions.setWebViewData(data);
            jsBridge.setWebViewData(data);
        }
    }

    public WebBaseEvent getBasicEvent() {
        return webEvent;
    }

    /** Where the page's player plays. */
    public FrameLayout getPlayerContainer() {
        return playerContainer;
    }

    /** Tells the page when its player goes full screen (1) or back to its window (0). */
    public ScreenModeCallback getScreenCallback() {
        // Returns a new callback on each call. Each mode change builds a SubjectJsBridge on the
        // current client and sends 1 for FULLSCREEN and 0 for any other mode.
        return new ScreenModeCallback() {
            @Override
            public void onScreenModeChange(ScreenMode screenMode) {
                new SubjectJsBridge(webEvent).notifyScreenModeSwitched(screenMode == ScreenMode.FULLSCREEN ? 1 : 0);
            }
        };
    }

    public void startLoading() {
        // Only onPageLoaded hides it, so the spinner stays until some load reaches progress 100.
        loadingView.setVisibility(VISIBLE);
    }

    public void show(String url) {
        LogUtils.i(TAG, "show ", url, floatingMode ? " (window)" : "");
        // Lets show work without an explicit init, with the client chosen from this url.
        if (webView == null) {
            init(url);
        }
        // Only the first URL is kept, and later calls load without replacing it. Example: after
        // show(A), if the page navigates to B, loading B calls onConfirm, while loading A again
        // does not.
        if (firstUrl == null) {
            firstUrl = url;
        }
        webView.loadUrl(url);
    }

    /** Back goes back in the page while it can. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the key-down, and only while the WebView has history. The key-up, and any
        // back with no history left, go to super so the host can handle leaving the page.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && webView != null && webView.canGoBack()) {
            backHandler.goBackEvent();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void onPause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void onResume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void onDestroy() {
        // Detaches the handlers from the window listener before the WebView goes away.
        if (jsFunctions != null) {
            jsFunctions.clearCallback();
            jsBridge.clearCallback();
        }
        playerFunctions = null;
        // The interface is removed before destroy. webView is then nulled, so onPause, onResume
        // and the back checks do nothing and a later show builds a new WebView.
        if (webView != null) {
            webView.removeJavascriptInterface("Android");
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    private void onPageLoaded(String url) {
        // Runs for every finished load, including the first, before any listener hears of it.
        loadingView.setVisibility(GONE);
        if (loadStateListener != null) {
            loadStateListener.onCallback();
        }
        // A null URL or a load of firstUrl reaches only the load listener; any other URL also
        // gives onConfirm.
        if (pageStatusListener != null && url != null && !url.equals(firstUrl)) {
            pageStatusListener.onConfirm();
        }
    }

    /**
     * Created with the view itself, so it already exists when bindCommonJsFunction passes it to
     * the bridge. goBack and onCancel happen only when there is history.
     */
    private final BackHandler backHandler = new BackHandler() {
        @Override
        public void goBackEvent() {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                if (pageStatusListener != null) {
                    pageStatusListener.onCancel();
                }
            }
        }

        @Override
        public boolean canGoBackInner() {
            return webView != null && webView.canGoBack();
        }
    };

    /** The script object of the page: each function hands the page's call to its handler. */
    private class JsInterface {
        @JavascriptInterface
        public String getParams() {
            // Returns an empty string rather than null before binding, so the page always gets a
            // string.
            return jsFunctions == null ? "" : jsFunctions.getParams();
        }

        @JavascriptInterface
        public String getNativeData(String key, String defValue) {
            // Before binding, the page gets its own defValue back.
            return jsFunctions == null ? defValue : jsFunctions.getNativeData(key, defValue);
        }

        @JavascriptInterface
        public void putNativeData(String key, String value) {
            if (jsFunctions != null) {
                jsFunctions.putNativeData(key, value);
            }
        }

        @JavascriptInterface
        public String getUserInfoParams(String param) {
            return jsFunctions == null ? "" : jsFunctions.getUserInfoParams(param);
        }

        @JavascriptInterface
        public String getSupportMethodList(String param) {
            return jsFunctions == null ? "" : jsFunctions.getSupportMethodList(param);
        }

        @JavascriptInterface
        public void finish() {
            if (jsFunctions != null) {
                jsFunctions.finish();
            }
        }

        @JavascriptInterface
        public void dismissWindow() {
            if (jsFunctions != null) {
                jsFunctions.dismissWindow();
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            if (jsFunctions != null) {
                jsFunctions.showToast(message);
            }
        }

        @JavascriptInterface
        public void notifyBindWeChatSuccessByWindow(String param) {
            if (jsFunctions != null) {
                jsFunctions.notifyBindWeChatSuccessByWindow(param);
            }
        }

        @JavascriptInterface
        public void onBindWechatSuccess(String param) {
            if (jsFunctions != null) {
                jsFunctions.onBindWechatSuccess(param);
            }
        }

        @JavascriptInterface
        public void onBindDeviceIdSuccess(String param) {
            if (jsFunctions != null) {
                jsFunctions.onBindDeviceIdSuccess(param);
            }
        }

        @JavascriptInterface
        public boolean canGoBack() {
            // Returns false before binding, whatever history the WebView has.
            return jsBridge != null && jsBridge.canGoBack();
        }

        @JavascriptInterface
        public void goBack() {
            // Posted to the UI thread because WebView navigation has to run there; the other
            // methods call their handlers directly on the script thread.
            post(new Runnable() {
                @Override
                public void run() {
                    if (jsBridge != null) {
                        jsBridge.goBack();
                    }
                }
            });
        }

        @JavascriptInterface
        public void gotoDetailOrPlay(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoDetailOrPlay(paramJson);
            }
        }

        @JavascriptInterface
        public void startPlayForLive(String paramJson) {
            if (jsBridge != null) {
                jsBridge.startPlayForLive(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoMoreDailyNews(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoMoreDailyNews(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoAlbumList(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoAlbumList(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoSearchResult(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoSearchResult(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoActivation(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoActivation(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoSubject(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoSubject(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoKeyboardLoginPage(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoKeyboardLoginPage(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoVip() {
            if (jsBridge != null) {
                jsBridge.gotoVip();
            }
        }

        @JavascriptInterface
        public void gotoHistory() {
            if (jsBridge != null) {
                jsBridge.gotoHistory();
            }
        }

        @JavascriptInterface
        public void gotoFavorite() {
            if (jsBridge != null) {
                jsBridge.gotoFavorite();
            }
        }

        @JavascriptInterface
        public void gotoSearch() {
            if (jsBridge != null) {
                jsBridge.gotoSearch();
            }
        }

        @JavascriptInterface
        public void gotoCommonWeb(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoCommonWeb(paramJson);
            }
        }

        @JavascriptInterface
        public void handleMessageToNative(String dataType, String paramJson) {
            if (jsBridge != null) {
                jsBridge.handleMessageToNative(dataType, paramJson);
            }
        }

        @JavascriptInterface
        public void gotoMemberPackage(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoMemberPackage(paramJson);
            }
        }

        @JavascriptInterface
        public void startMemberRightsPage(String paramJson) {
            if (jsBridge != null) {
                jsBridge.startMemberRightsPage(paramJson);
            }
        }

        @JavascriptInterface
        public void downloadApp(String paramJson) {
            if (jsBridge != null) {
                jsBridge.downloadApp(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoQRLoginPage(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoQRLoginPage(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoQRCodePushPlayer(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoQRCodePushPlayer(paramJson);
            }
        }

        @JavascriptInterface
        public void gotoMyTab(String paramJson) {
            if (jsBridge != null) {
                jsBridge.gotoMyTab(paramJson);
            }
        }

        @JavascriptInterface
        public void setDialogState(String state) {
            if (dialogHandler != null) {
                // Dropped until bindCommonJsFunction or setIWindowCallback has created the dialog
                // handler.
                dialogHandler.setDialogState(state);
            }
        }

        @JavascriptInterface
        public void setOnExitState(String state) {
            if (dialogHandler != null) {
                dialogHandler.setOnExitState(state);
            }
        }

        @JavascriptInterface
        public void onAlbumSelected(String params) {
            // Page-side names differ from the WebJsCallback methods they reach: onAlbumSelected
            // goes to onPageLoaded, checkLiveInfo to onPageError, startWindowPlay to onJsEvent,
            // and so on down to resumePlayer reaching onCloseWindow. A change on either side has
            // to keep this pairing.
            if (playerFunctions != null) {
                playerFunctions.onPageLoaded(params);
            }
        }

        @JavascriptInterface
        public void checkLiveInfo(String params) {
            if (playerFunctions != null) {
                playerFunctions.onPageError(params);
            }
        }

        @JavascriptInterface
        public void startWindowPlay(String params) {
            if (playerFunctions != null) {
                // The raw parameter string is passed through. playerFunctions is null until
                // bindPlayerJsFunction and again after onDestroy, and calls in that time are
                // dropped.
                playerFunctions.onJsEvent(params);
            }
        }

        @JavascriptInterface
        public void switchScreenMode(String params) {
            if (playerFunctions != null) {
                playerFunctions.onShareResult(params);
            }
        }

        @JavascriptInterface
        public void switchPlay(String params) {
            if (playerFunctions != null) {
                playerFunctions.onLoginResult(params);
            }
        }

        @JavascriptInterface
        public void releasePlayer(String params) {
            if (playerFunctions != null) {
                playerFunctions.onPayResult(params);
            }
        }

        @JavascriptInterface
        public void pausePlayer(String params) {
            if (playerFunctions != null) {
                playerFunctions.onNavigate(params);
            }
        }

        @JavascriptInterface
        public void resumePlayer(String params) {
            if (playerFunctions != null) {
                playerFunctions.onCloseWindow(params);
            }
        }
    }
}
