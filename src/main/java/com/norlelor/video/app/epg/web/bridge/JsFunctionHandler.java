package com.norlelor.video.app.epg.web.bridge;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.epg.web.function.JsFunctions.WebJsBridge;
import com.norlelor.video.app.epg.web.playcallback.BaseListener;
import com.norlelor.video.app.epg.web.playcallback.PlaybackListener;
import com.norlelor.video.app.epg.web.playcallback.ResetListener;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.QToast;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebViewDataImpl;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.newuser.NewUserService.GiftCallback;
import com.norlelor.video.lib.share.pingback.SubscribePingback;
import com.norlelor.video.lib.share.utils.JsonParamUtils;
import com.norlelor.video.lib.share.utils.WebDataUtils;
import com.norlelor.video.webview.event.WebBaseEvent;

/**
 * Entry points called from the web page. Arguments arrive as JSON strings; a null parse result is
 * logged and ignored rather than thrown.
 */
public class JsFunctionHandler extends FunctionContext implements WebJsBridge {
    private WebBaseEvent webEvent;

    /**
     * With this constructor, context and webEvent stay null, so finish() does nothing and
     * getNativeData passes a null event.
     */
    public JsFunctionHandler(WebViewDataImpl webViewDataImpl) {
        this.webViewData = webViewDataImpl;
    }

    public JsFunctionHandler(Context context, WebViewDataImpl webViewDataImpl, WebBaseEvent webBaseEvent) {
        this(webViewDataImpl);
        this.context = context;
        this.webEvent = webBaseEvent;
    }

    @Override
    public void clearCallback() {
        // webEvent is cleared too, so later getNativeData calls pass null; context is kept.
        super.clearCallback();
        this.webEvent = null;
    }

    @Override
    public String getParams() {
        LogUtils.i("EPG/web/FunctionBase", "H5 getParams");
        // Runs on every call rather than once at construction, so the returned JSON is built from
        // the data at call time.
        this.webViewData.initUserJsonData();
        return this.webViewData.getJson();
    }

    @Override
    public String getNativeData(String str, String str2) {
        LogUtils.i("EPG/web/FunctionBase", "H5 getNativeData method:", str);
        return WebInfoManager.getNativeDataWithEvent(str, str2, this.webEvent);
    }

    @Override
    public void putNativeData(String str, String str2) {
        LogUtils.i("EPG/web/FunctionBase", "H5 putNativeData method:", str);
        WebInfoManager.putNativeData(str, str2);
    }

    @Override
    public String getUserInfoParams(String str) {
        LogUtils.i("EPG/web/FunctionBase", "H5 getUserInfoParams info:", str);
        return WebDataUtils.getUserInfo();
    }

    @Override
    public String getSupportMethodList(String str) {
        // Always null.
        return null;
    }

    @Override
    public void finish() {
        LogUtils.i("EPG/web/FunctionBase", "finish");
        // Only an Activity context can be finished; otherwise the request is ignored. The work is
        // posted to the UI thread, so "finish end" is logged before the activity actually
        // finishes.
        if (this.context instanceof Activity) {
            LogUtils.i("EPG/web/FunctionBase", "finish start");
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (JsFunctionHandler.this.context != null) {
                        ((Activity) JsFunctionHandler.this.context).finish();
                    }
                }
            });
            LogUtils.i("EPG/web/FunctionBase", "finish end");
        }
    }

    @Override
    public void dismissWindow() {
        LogUtils.i("EPG/web/FunctionBase", "H5 dismissWindow");
        // Read once into a local, so the null check and the call use the same reference even if
        // clearCallback runs in between.
        BaseListener baseListener = this.callback;
        if (baseListener != null) {
            baseListener.onDestroy();
        }
    }

    @Override
    public void showToast(String str) {
        LogUtils.i("EPG/web/FunctionBase", "H5 showToast, paramJson = ", str);
        JSONObject parseJson = JsonParamUtils.parseJson(str);
        if (parseJson == null) {
            LogUtils.e("EPG/web/FunctionBase", "showToast data error");
            return;
        }
        try {
            // getInteger returns null for a missing key, and intValue then throws; this is caught
            // below, so the toast is not shown.
            QToast.makeTextAndShow(AppRuntimeEnv.get().getApplicationContext(), parseJson.getString("text"), parseJson.getInteger("duration").intValue(), parseJson.getInteger("delay").intValue());
        } catch (Exception e) {
            LogUtils.e("EPG/web/FunctionBase", "showToast, error! ", e.toString());
        }
    }

    @Override
    public void notifyBindWeChatSuccessByWindow(String str) {
        LogUtils.i("EPG/web/FunctionBase", "notifyBindWeChatSuccessByWindow, paramJson = ", str);
        JSONObject parseJson = JsonParamUtils.parseJson(str);
        if (parseJson != null) {
            try {
                // Only bindType 0 resets. A missing key throws NullPointerException, which is
                // caught and logged below.
                if (parseJson.getInteger("bindType").intValue() != 0) {
                    return;
                }
                if (this.callback instanceof ResetListener) {
                    ((ResetListener) this.callback).onReset();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionBase", "notifyBindWeChatSuccessByWindow, not valid data format!", e.toString());
            }
        } else {
            LogUtils.e("EPG/web/FunctionBase", "notifyBindWeChatSuccessByWindow, jsonObject is null!");
        }
    }

    @Override
    public void onBindWechatSuccess(String str) {
        PingBack.InitParams paramsInstance;
        LogUtils.i("EPG/web/FunctionBase", "onBindWechatSuccess, paramJson = ", str);
        JSONObject parseJson = JsonParamUtils.parseJson(str);
        if (parseJson != null) {
            try {
                // A missing bindWxType throws NullPointerException, which is caught and logged
                // below; finish() still follows.
                int intValue = parseJson.getInteger("bindWxType").intValue();
                String string = parseJson.getString("qpid");
                String string2 = parseJson.getString("resultBindType");
                // Only "deviceid" counts as a device bind; any other value, or none, is treated as
                // a user bind.
                GetInterfaceTools.getISubscribeProvider().onBindSuccess(string, intValue, "deviceid".equals(string2));
                SubscribePingback.postBindPingback(intValue, "deviceid".equals(string2));
                // Mark the bind type in the pingback parameters and re-initialize pingback with them
                if ("deviceid".equals(string2)) {
                    paramsInstance = PingBack.getInstance().getPingbackInitParams();
                    paramsInstance.deviceBindFlag = "1";
                } else {
                    paramsInstance = PingBack.getInstance().getPingbackInitParams();
                    paramsInstance.userBindFlag = "1";
                }
                PingBack.getInstance().initialize(AppRuntimeEnv.get().getApplicationContext(), paramsInstance);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionBase", "onBindWechatSuccess, not valid data format!", e.toString());
            }
        } else {
            LogUtils.e("EPG/web/FunctionBase", "onBindWechatSuccess, jsonObject is null!");
        }
        // Reached after a null or malformed payload as well.
        finish();
    }

    @Override
    public void onBindDeviceIdSuccess(String str) {
        LogUtils.i("EPG/web/FunctionBase", "onBindDeviceIdSuccess, paramJson = ", str);
        JSONObject parseJson = JsonParamUtils.parseJson(str);
        if (parseJson != null) {
            try {
                // Posted before branching, so it is sent whichever branch follows.
                SubscribePingback.postBindDeviceSuccess(parseJson.getString("s1"));
                // The first matching branch wins. Missing keys read as false or 0, so an empty
                // object falls through to the last branch.
                if (parseJson.getBooleanValue("notify_homepage")) {
                    LogUtils.i("EPG/web/FunctionBase", "onBindDeviceIdSuccess, notifyHomePage, finish");
                    finish();
                } else if (parseJson.getBooleanValue("show_login")) {
                    // Only logs; the window stays open.
                    LogUtils.i("EPG/web/FunctionBase", "onBindDeviceIdSuccess, window show, show login");
                } else if (parseJson.getIntValue("day") == 2) {
                    // The gift result is ignored, since both callbacks are empty, and the window
                    // is not dismissed.
                    GetInterfaceTools.getFreeAdManager().takeGift(new GiftCallback() {
                        public void onSuccess(int i) {
                        }

                        public void onFailed(String code, String str) {
                        }
                    }, 5000L);
                } else {
                    if (this.callback instanceof PlaybackListener) {
                        LogUtils.i("EPG/web/FunctionBase", "onBindDeviceIdSuccess, window show, notify player bind success");
                        ((PlaybackListener) this.callback).onPrepare();
                    }
                    // Called even when the callback is not a PlaybackListener.
                    dismissWindow();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                LogUtils.e("EPG/web/FunctionBase", "onBindDeviceIdSuccess, not valid data format!", e.toString());
            }
        } else {
            LogUtils.e("EPG/web/FunctionBase", "onBindDeviceIdSuccess, jsonObject is null!");
        }
    }
}
