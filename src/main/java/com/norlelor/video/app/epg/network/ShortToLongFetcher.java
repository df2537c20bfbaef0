/*
 * Fetches short-to-long recommendation data for a channel over HTTP, one request at a time, and
 * reports success, failure or timeout to a callback. fetch marks the instance busy, arms a 500 ms
 * timeout on a main-looper handler, builds the URL through buildUrl, adds device and account
 * parameters and sends the request asynchronously. The idle flag is state shared by fetch, the
 * response handlers and the timeout handler, and each of those handlers sets it back to true. A
 * call to fetch while busy is ignored.
 */
package com.norlelor.video.app.epg.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.request.BaseRequest;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.video.app.epg.home.data.ShortToLongData;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.annotations.NonNull;

public class ShortToLongFetcher {
    private String url;

    /**
     * True when no request is outstanding; fetch returns at once while this is false.
     */
    private boolean idle;
    private String logTag = "BarrageHttpUtil@" + Integer.toHexString(hashCode());
    private final int mode = 0;

    /**
     * Created lazily on the first fetch and reused after that; a queued message with what 0 stands
     * for a pending timeout.
     */
    private com.norlelor.video.lib.share.utils.WeakHandler timeoutScheduler ;

    public interface ShortToLongCallback {
        void onSuccess4(ShortToLongData loveFeedData);
        void onFailure2();
        void onTimeout();
    }

    public ShortToLongFetcher() {
        timeoutScheduler = null;
        idle = true;
    }

    /**
     * The host comes from the FETCH_DATA_SERVER secret value: "staging" or "test" switch to the
     * internal address, and any other value, null included, keeps the default host. Returns this
     * so the call can chain into getUrl.
     */
    private ShortToLongFetcher buildUrl() {
        String server = SecretManager.getInstance().getStringValue("FETCH_DATA_SERVER");
        String host = "itv.tvportal.example";

        // staging and test builds use the internal server
        if (TextUtils.equals(server, "staging") || TextUtils.equals(server, "test")) {
            host = "10.16.94.198";
        }

        this.url = "http://" + host + "/api/bi/uni/short2long";
        return this;
    }

    public String getUrl() {
        return url;
    }

    public void fetch(String channelId, @NonNull ShortToLongCallback callback) {
        // A second call made before a response or timeout arrives is dropped without invoking any
        // callback.
        if (!idle) {
            return;
        }
        idle = false;

        if (timeoutScheduler == null) {
            // The handler runs on the main looper, so onTimeout is delivered on the main thread.
            timeoutScheduler = new com.norlelor.video.lib.share.utils.WeakHandler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg != null && msg.what == 0 && callback != null) {
                        idle = true;
                        callback.onTimeout();
                        return true;
                    }
                    return false;
                }
            });
        }
        // Stale timeouts are cleared before a new one is armed, so only one what-0 message is
        // queued. onTimeout then fires 500 ms later unless a response cancels it first.
        cancelPendingTimeout();
        timeoutScheduler.sendEmptyDelayed(0, 500);


        BaseRequest baseRequest = HttpFactory.get(buildUrl().getUrl())
                .header("Authorization", ITVApiDataProvider.getInstance().getAuthorization())
                .param("ridBizArea", "r154/baseline_tv/short2long")
                .param("deviceId", DeviceUtils.getDeviceId())
                .param("play_platform", "TV_IQIYI")
                .param("channel_id", channelId)
                .param("iqid", "")
                .param("osv", String.valueOf(DeviceUtils.getOsVer()))//系统版本号
                .param("gps", "")
                .param("network", DeviceUtils.getRequestNetworkParam())
                .param("devUa", DeviceUtils.getPlatModel())
                .param("firstBootTs", String.valueOf(DeviceUtils.getLifeStartTime()))
                .param("wifiMac", DeviceUtils.getMacAddr())
                .param("retNum", "5")
                .param("purchaseType", "0")
                .param("drmEnabled", String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()))
                .async(true);

        // passportId is sent only for logged-in users, and vipType is added only when that user is
        // also a VIP.
        if (GetInterfaceTools.getIGalaAccountManager().isLogin(
                AppRuntimeEnv.get().getApplicationContext())) {
            baseRequest.param("passportId", GetInterfaceTools.getIGalaAccountManager().getUID());
            if (GetInterfaceTools.getIGalaAccountManager().isVip()) {
                baseRequest
                        .param("vipType", GetInterfaceTools.getIGalaAccountManager().getRequestUserType());
            }
        }

        baseRequest.execute(new HttpCallBack<ShortToLongData>() {
            @Override
            public void onResponse(ShortToLongData response) {
                handleData((ShortToLongData)response);
            }

            public void handleData(ShortToLongData response) {
                // The timeout is cancelled first so that a response arriving in time does not also
                // trigger onTimeout.
                cancelPendingTimeout();
                idle = true;
                LogUtils.d(logTag, JSON.toJSONString(response));
                if (callback != null) {
                    callback.onSuccess4(response);
                }
            }

            @Override
            public void onFailure(ApiException exp) {
                super.onFailure(exp);
                LogUtils.e(logTag, exp.toString());
                // Resetting idle lets the caller issue a new fetch straight after a failure.
                idle = true;
                if (callback != null) {
                    callback.onFailure2();
                }
            }
        });
    }

    /**
     * Lets callers check whether a fetch would be accepted before calling it.
     */
    public boolean isIdle() {
        return idle;
    }

    private void cancelPendingTimeout() {
        if (timeoutScheduler != null && timeoutScheduler.hasMessages(0)) {
            timeoutScheduler.removeMessages(0);
        }
    }

    /**
     * Only the pending timeout message is removed; nothing here touches the request, so its
     * response or failure callback can still run.
     */
    public void cancel() {
        cancelPendingTimeout();
    }
}
