package com.norlelor.video.lib.share.ifimpl.ucenter.account.vipapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.tv3.PlatformManager;
import com.norlelor.tvapi.tv3.TVApiConfig;
import com.norlelor.video.lib.share.data.vipuser.VipUserResult;

import java.util.UUID;

/**
 * Requests the user's VIP info from the vip_user interface.
 */
public class VipUserApi {

	public static void requestVipUser(String authToken, String platform, final VipUserCallback callback) {
		// A null or empty platform falls back to the configured platform.
		String realPlatform = TextUtils.isEmpty(platform) ? TVApiConfig.get().getPlatform() : platform;
		// messageId is "tvapp_" followed by a fresh UUID with its hyphens removed, giving 6 + 32 =
		// 38 characters and a new value on every request.
		HttpFactory.get(getVipUrl()).requestName("vip_user").param("P00001", authToken).param("platform", realPlatform)// 平台
				.param("appVersion", TVApiConfig.get().getApkVersion()).param("deviceId", TVApiConfig.get().getPassportId()).param("bizSource", "TVAPP")
				.param("messageId", "tvapp_" + UUID.randomUUID().toString().replaceAll("-", "")).param("version", "2.0").param("vipTypes", "vt011").async(false).execute(new HttpCallBack<com.norlelor.tvapi.http.response.HttpResponse>() {
					@Override
					public void onResponse(com.norlelor.tvapi.http.response.HttpResponse t) {
						// The raw body is parsed here.
						parseResponse(t == null ? null : t.getContent());
					}
					
					public void parseResponse(final String response) {
						try {
							VipUserResult result = JSON.parseObject(response, VipUserResult.class);
							// Only the code "A00000" counts as success. The raw body is attached
							// to the result so callers can parse it again.
							if (result != null && "A00000".equals(result.code)) {
								result.response = response;
								if (callback != null) {
									callback.onSuccess(result);
								}
							} else {
								// A bad result code and a JSON error are both sent through
								// onFailure with status 200, so the caller sees every failure
								// through onError.
								this.onFailure(new ApiException(200, 0, "", "data error or result code not ok", new Exception(""),""));
							}
						} catch (JSONException e) {
							this.onFailure(new ApiException(200, 0,"", "json exception", e,""));
						}
					}

					@Override
					public void onFailure(ApiException e) {
						// With a null callback, both results and errors are dropped.
						if (callback != null) {
							callback.onError(e);
						}
					}
				});
	}

	public interface VipUserCallback {
		public void onSuccess(VipUserResult result);

		public void onError(ApiException e);
	}

    public static String getVipUrl() {
        String url = "https://vinfo.vip.vendor.example/external/vip_users";
        return buildVipUrl(url);
    }

    /**
     * On the TW platform, the placeholder host in the given url is replaced with the configured
     * domain. On any other platform a fixed address is returned whatever url is passed.
     */
    private static String buildVipUrl(String url) {
        // TW platform swaps in its own domain
        if(PlatformManager.isTWPlatform()){
         return url.replace("vendor.example", TVApiConfig.get().getDomain());
        }else{
            return  "https://openapi.vip.tvportal.example/external/vip_users";
        }
     }
}
