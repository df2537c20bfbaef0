package com.norlelor.video.app.epg.web.window;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.norlelor.video.app.epg.web.playcallback.BaseListener;
import com.norlelor.video.app.epg.web.playcallback.IndexListener;
import com.norlelor.video.app.epg.web.playcallback.LifecycleListener;
import com.norlelor.video.app.epg.web.playcallback.PlaybackController;
import com.norlelor.video.app.epg.web.playcallback.PlaybackListener;
import com.norlelor.video.app.epg.web.playcallback.ResetListener;
import com.norlelor.video.app.epg.web.widget.IGaLaWebView;
import com.norlelor.video.lib.framework.core.utils.LocalBroadcastManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.helper.WeakRunnable;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebIntentModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.WebWindow;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexChangedListener;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.window.listener.OnIndexListener;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.WebDataUtils;
import com.gitvfoxconn.video.R;

/**
 * Builds floating PopupWindow web windows. Every open method returns null when the context is not
 * an Activity. Results are kept in the window's own data and reported on dismiss, either to a
 * listener on the UI thread or through a local broadcast.
 */
public class WebWindowManager {

    private static final String TAG = "WebWindowManager";

    /**
     * Index reported: 0 on system dismiss or back key, 2 when the page jumps to purchase,
     * otherwise the resultCode stored by onProgress (0 if it never ran).
     */
    public static WebWindow openPurchaseWindow(Context context, WebIntentModel data, boolean isFullScreen, final OnIndexChangedListener indexListener) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        WebWindow webWindow = createWebWindow(context, isFullScreen, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.i(TAG, "Back key, system onDismiss, notify window dismiss");

                if (indexListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexListener.onIndexChanged(0);
                        }
                    });
                }
            }
        });
        // Saved before setup so getDuration can return it once the page asks.
        webWindow.savaData("requestCode", data.getRequestCode());
        final WebWindow finalWebWindow = webWindow;
        setupWebWindow(context, data, webWindow, new PlaybackController() {
            @Override
            public void onDestroy() {
                int resultCode = finalWebWindow.getIntData("resultCode", 0);
                LogUtils.i(TAG, "PurchaseWebWindow, onH5DismissWindow, resultCode = " + resultCode);
                WebWindowManager.dismissWebWindow(finalWebWindow);

                if (indexListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexListener.onIndexChanged(resultCode);
                        }
                    });
                }
            }

            @Override
            public void onProgress(int resultCode) {
                LogUtils.i(TAG, " onPurchaseSuccess, resultCode = " + resultCode);
                finalWebWindow.savaData("resultCode", resultCode);
            }

            @Override
            public void onPause() {
                LogUtils.i(TAG, "onJumpToPurchasePage");
                if (indexListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener hears 2 before the window is dismissed.
                            indexListener.onIndexChanged(2);
                        }
                    });
                }
                WebWindowManager.dismissWebWindow(finalWebWindow);
            }

            @Override
            public int getPlayIndex() {
                int resultCode = finalWebWindow.getIntData("resultCode", 0);
                LogUtils.i(TAG, "getResultCode, " + resultCode);
                return resultCode;
            }

            @Override
            public int getDuration() {
                int requestCode = finalWebWindow.getIntData("requestCode", 0);
                LogUtils.i(TAG, "getRequestCode, " + requestCode);
                return requestCode;
            }
        });
        return webWindow;
    }

    /**
     * Reports 0 on system dismiss, or bindResult on page dismiss: 1 once onPrepare ran, else 0.
     * onFinish only shows a toast and dismisses.
     */
    public static WebWindow openBindWechatWindowForResult(Context context, WebIntentModel data, boolean isFullScreen, final OnIndexListener indexListener) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        WebWindow webWindow = createWebWindow(context, isFullScreen, new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.i(TAG, "onDismiss");
                if (indexListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexListener.onIndexSelected(0);
                        }
                    });
                }
            }
        });

        final WebWindow finalWebWindow = webWindow;
        setupWebWindow(context, data, webWindow, new PlaybackListener() {

            @Override
            public void onDestroy() {
                int bindResult = finalWebWindow.getIntData("bindResult", 0);
                LogUtils.i(TAG, "BindWechatWindow, onH5DismissWindow, bindResult = " + bindResult);
                WebWindowManager.dismissWebWindow(finalWebWindow);

                if (indexListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexListener.onIndexSelected(bindResult);
                        }
                    });
                }
            }

            @Override
            public void onPrepare() {
                finalWebWindow.savaData("bindResult", 1);
            }

            @Override
            public void onFinish() {
                QToast.makeText(context, R.string.new_user_gift_second_day_login_tips, Toast.LENGTH_LONG).show();
                WebWindowManager.dismissWebWindow(finalWebWindow);
            }
        });

        return webWindow;
    }

    /**
     * Broadcasts "action_login_window" from both the dismiss listener and the page dismiss;
     * isLoginSuccess stays false unless onIndexChanged ran.
     */
    public static WebWindow openLoginWindow(Context context, boolean isFullScreen, final WebIntentModel data) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        // The listener is attached afterwards because it needs the created window to read its
        // results.
        WebWindow webWindow = createWebWindow(context, isFullScreen, (PopupWindow.OnDismissListener) null);

        final WebWindow finalWebWindow = webWindow;
        webWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.i(TAG, "onDismiss");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoginWindowDismissed(finalWebWindow, context);
                    }
                });
            }
        });

        setupWebWindow(context, data, webWindow, new IndexListener() {

            @Override
            public void onIndexChanged(int resultCode) {
                // A nonzero result code in the intent data overrides the code the page sends; for
                // example, data 5 and page 1 give 5.
                if (data != null && data.getResultCode() != 0) {
                    resultCode = data.getResultCode();
                }
                finalWebWindow.savaData("isLoginSuccess", true);
                finalWebWindow.savaData("loginResultCode", resultCode);
            }

            @Override
            public void onDestroy() {
                LogUtils.i(TAG, "LoginWindow, onH5DismissWindow");

                WebWindowManager.dismissWebWindow(finalWebWindow);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoginWindowDismissed(finalWebWindow, context);
                    }
                });
            }
        });
        return webWindow;
    }

    /**
     * Broadcasts "action_bind_wechat_window" with isBindWechatSuccess, which is true only after
     * onReset ran.
     */
    public static WebWindow openBindWechatWindow(Context context, boolean isFullScreen, final WebIntentModel data) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        WebWindow webWindow = createWebWindow(context, isFullScreen, (PopupWindow.OnDismissListener) null);

        final WebWindow finalWebWindow = webWindow;
        webWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.i(TAG, "onDismiss");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean bindResult = finalWebWindow.getBooleanData("isBindWechatSuccess", false);
                        sendBooleanResultBroadcast(context, "action_bind_wechat_window", "isBindWechatSuccess", bindResult);
                    }
                });
            }
        });

        setupWebWindow(context, data, webWindow, new ResetListener() {
            @Override
            public void onReset() {
                LogUtils.i(TAG, "onBindWeChatSuccess");

                finalWebWindow.savaData("isBindWechatSuccess", true);
            }

            @Override
            public void onDestroy() {
                LogUtils.i(TAG, "bind wechat window, onH5DismissWindow");

                WebWindowManager.dismissWebWindow(finalWebWindow);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        boolean bindResult = finalWebWindow.getBooleanData("isBindWechatSuccess", false);
                        sendBooleanResultBroadcast(context, "action_bind_wechat_window", "isBindWechatSuccess", bindResult);
                    }
                });
            }
        });
        return webWindow;
    }

    /**
     * concurrentResult is 0 when nothing was chosen, 1 after logout and 2 after login. The last
     * call wins, and the value is broadcast on either dismiss path.
     */
    public static WebWindow openConcurrentWindow(Context context, boolean isFullScreen, final WebIntentModel data) {
        final Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity == null) {
            return null;
        }
        WebWindow webWindow = createWebWindow(context, isFullScreen, (PopupWindow.OnDismissListener) null);

        final WebWindow finalWebWindow = webWindow;
        webWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                LogUtils.i(TAG, "ConcurrentWindow, onDismiss");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int concurrentResult = finalWebWindow.getIntData("concurrentResult", 0);
                        sendIntResultBroadcast(context, "action_concurrent_window", "concurrentResult", concurrentResult);
                    }
                });
            }
        });

        setupWebWindow(context, data, webWindow, new LifecycleListener() {
            @Override
            public void onStop() {
                LogUtils.i(TAG, "ConcurrentWindow, onLogout");
                finalWebWindow.savaData("concurrentResult", 1);
            }

            @Override
            public void onResume() {
                LogUtils.i(TAG, "ConcurrentWindow, onJumpToMyTab");
            }

            @Override
            public void onClear() {
                LogUtils.i(TAG, "ConcurrentWindow, onLogin");
                finalWebWindow.savaData("concurrentResult", 2);
            }

            @Override
            public void onDestroy() {
                LogUtils.i(TAG, "ConcurrentWindow, onH5DismissWindow");
                WebWindowManager.dismissWebWindow(finalWebWindow);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int concurrentResult = finalWebWindow.getIntData("concurrentResult", 0);
                        sendIntResultBroadcast(context, "action_concurrent_window", "concurrentResult", concurrentResult);
                    }
                });
            }
        });
        return webWindow;
    }

    /**
     * Missing data reads as 0 and false, so a window closed before any login reports failure.
     */
    private static void notifyLoginWindowDismissed(WebWindow webWindow, Context context) {
        int loginResultCode = webWindow.getIntData("loginResultCode", 0);
        boolean isLoginSuccess = webWindow.getBooleanData("isLoginSuccess", false);
        LogUtils.i(TAG, "notifyWindowDismissed, loginResultCode = ", loginResultCode, ", isLoginSuccess = ", isLoginSuccess);
        Intent intent = new Intent("action_login_window");
        intent.putExtra("isLoginSuccess", isLoginSuccess);
        intent.putExtra("loginResultCode", loginResultCode);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendIntResultBroadcast(Context context, String action, String extraKey, int result) {
        LogUtils.i(TAG, "notifyWindowDismissed, action = ", action, ", key = ", extraKey, ", value = ", result);
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private static void sendBooleanResultBroadcast(Context context, String action, String extraKey, boolean result) {
        LogUtils.i(TAG, "notifyWindowDismissed, action = ", action, ", key = ", extraKey, ", value = ", result);
        Intent intent = new Intent(action);
        intent.putExtra(extraKey, result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Order matters: the web view is set up, then the back key is hooked, and only then is the
     * window shown.
     */
    private static void setupWebWindow(Context context, WebIntentModel data, WebWindow webWindow, BaseListener listener) {
        final WebWindow finalWebWindow = webWindow;
        IGaLaWebView webView = (IGaLaWebView) webWindow.getContentView().findViewById(R.id.epg_webview);
        initWebView(webView, data, listener);

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                // Only ACTION_DOWN of back is consumed. The matching ACTION_UP and every other key
                // return false and reach the web view.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        LogUtils.i(TAG, "Intercept key back down, exit WebWindow");
                        dismissForBackKey(finalWebWindow);
                        ret = true;
                    }
                }
                return ret;
            }
        });
        showWebWindow(context, webWindow);
    }

    /**
     * Full screen gives a 1920x1080 window with a 0xD8 alpha black backdrop (216/255, about 85%
     * opaque) and the web view centred at 1280x720. Otherwise the window itself is 1280x720. Sizes
     * pass through ResourceUtil.getPx.
     */
    private static WebWindow createWebWindow(Context context, boolean isFullScreen, PopupWindow.OnDismissListener listener) {
        WebWindow webWindow = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.epg_floating_webview, null);
        if (isFullScreen) {
            contentView.setBackgroundColor(Color.parseColor("#D8000000"));
            View webView = contentView.findViewById(R.id.epg_webview);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResourceUtil.getPx(1280), ResourceUtil.getPx(720));
            params.gravity = Gravity.CENTER;
            webView.setLayoutParams(params);
            webWindow = new WebWindow(contentView, ResourceUtil.getPx(1920), ResourceUtil.getPx(1080), true);
        } else {
            webWindow = new WebWindow(contentView, ResourceUtil.getPx(1280), ResourceUtil.getPx(720), true);
        }
        // May be null here; the open methods that need the window in their listener replace it.
        webWindow.setOnDismissListener(listener);
        return webWindow;
    }

    /**
     * Posts to the content view so the close runs on the UI thread after the current callback.
     * WeakRunnable holds the window weakly, so a collected window is skipped. The class lock only
     * guards the posting.
     */
    private static synchronized void dismissWebWindow(final WebWindow webWindow) {
        LogUtils.i(TAG, "dismissWebWindow");
        if (webWindow == null || webWindow.getContentView() == null) {
            return;
        }
        webWindow.getContentView().post(new WeakRunnable<WebWindow>(webWindow) {
            @Override
            public void run() {
                WebWindow companion = get();
                if (companion != null) {
                    companion.dismissWebWindow();
                }
            }
        });
    }

    /**
     * Uses dismiss() rather than dismissWebWindow(), so a back-key close goes through the dismiss
     * listener, which reports the stored or default result.
     */
    private static synchronized void dismissForBackKey(final WebWindow webWindow) {
        LogUtils.i(TAG, "dismissForBackKey");
        if (webWindow != null) {
            webWindow.getContentView().post(new WeakRunnable<WebWindow>(webWindow) {
                @Override
                public void run() {
                    WebWindow companion = get();
                    if (companion != null) {
                        companion.dismiss();
                    }
                }
            });
        }
    }

    /**
     * A null view is logged and skipped. An empty page URL falls back to the configured URL for
     * the current page type.
     */
    private static void initWebView(IGaLaWebView webView, WebIntentModel data, BaseListener listener) {
        if (webView == null) {
            LogUtils.e(TAG, "IGaLaWebView is null, cancel init WebView");
            return;
        }
        WebInfo intentModel = new WebInfo(data);
        String url = intentModel.getPageUrl();
        if (StringUtils.isEmpty(url)) {
            url = WebDataUtils.getConfigUrl(intentModel.getCurrentPageType());
        }
        // Floating mode and the window callback are set before init, and the common JS data is
        // bound before show(url) loads the page.
        webView.setIsFloatingMode(true);
        webView.setIWindowCallback(listener);
        webView.init(url);
        WebViewDataImpl jsCommonData = WebDataUtils.fillWebViewData(GetInterfaceTools.getWebJsonParmsProvider().getWebViewData(), intentModel);
        webView.bindCommonJsFunction(jsCommonData);
        webView.show(url);
    }

    /**
     * Does nothing when the context is not an Activity. A window that cannot be shown is still
     * returned to the caller, unshown.
     */
    private static void showWebWindow(Context context, WebWindow webWindow) {
        Activity activity = GalaContextCompatHelper.toActivity(context);
        if (activity != null) {
            final View decorView = activity.getWindow().getDecorView();
            final WebWindow finalWebWindow = webWindow;
            // On API 28 and above, showing is deferred to the decor view's queue and the attach
            // check runs then. Below 28 it shows at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the decor view is not attached, the show is logged and dropped, not
                        // retried.
                        if (isViewAttached(decorView) == false) {
                            LogUtils.e(TAG, "Not attach to window, failed to show");
                        } else if(finalWebWindow != null) {
                            finalWebWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                            LogUtils.i(TAG, "webwindow init finish, show");
                        }
                    }
                });
            } else {
                if (isViewAttached(decorView) == false) {
                    LogUtils.e(TAG, "Not attach to window, failed to show");
                } else {
                    finalWebWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);
                    LogUtils.i(TAG, "webwindow init finish, show");
                }
            }
        }
    }

    private static boolean isViewAttached(View view) {
        boolean attached = false;
        if (view != null) {
            // isAttachedToWindow needs API 19. Older versions treat a non-null window token as
            // attached, and a null view counts as detached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                attached = view.isAttachedToWindow();
            } else {
                attached = view.getWindowToken() != null;
            }
        }
        return attached;
    }
}
