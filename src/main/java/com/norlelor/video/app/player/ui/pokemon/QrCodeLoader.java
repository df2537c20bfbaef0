package com.norlelor.video.app.player.ui.pokemon;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.app.player.ui.seekimage.BitmapLoadCallback;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.app.player.utils.UrlUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;

import java.lang.ref.WeakReference;

/**
 * Requests a WeChat QR short url for the current user or device and loads it as a bitmap.
 */
public class QrCodeLoader {

    /**
     * Fixed request fields. userType is sent as "type" in sceneValue and p2Value as "p2" in
     * extendData.
     */
    private static String bindUrl;
    private static String originalId;
    private static String makeShortUrl;
    private static String userType;
    private static String p2Value;

    static {
        bindUrl = "https://wechat.tvportal.example/apis/qrcode/bind";
        originalId = "YOUR_WECHAT_ORIGINAL_ID";
        makeShortUrl = "true";
        userType = "5";
        p2Value = "3121";
    }

    public QrCodeLoader() {
    }

    /**
     * Example: "AA-BB-CC-DD-EE-FF" becomes "tv_" plus the MD5 of "aabbccddeeff". An empty MAC
     * falls back to all zeros.
     */
    private String buildDeviceId(Context context) {
        //1、get mac
        String mac = com.norlelor.video.player.utils.MacAddressUtils.getMacAddress();
        //2、format mac ( if mac is empty will see as 00:00:00:00:00:00)
        if (StringUtils2.isAllEmpty(mac)) {
            mac = "00:00:00:00:00:00";
        }
        String formattedMac = mac.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "");
        //3、get deviceId value for Qr
        return "tv_" + StringUtils2.md5(formattedMac);
    }

    /**
     * sceneValue and extendData are each built as a query string and URL-encoded, then joined
     * unencoded into the form body. This keeps their inner '&' and '=' from splitting the outer
     * fields. The callback is held weakly, and every path skips a cleared reference, so a
     * collected listener gets nothing.
     */
    public void loadQrBitmap(Context context, String nonce, String epgId, final WeakReference<BitmapLoadCallback> callback) {
        boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext());

        String sceneValue;
        StringBuilder sceneValueBuilder = new StringBuilder();
        String extendData;
        StringBuilder extendDataBuilder = new StringBuilder();

        String u = buildDeviceId(context);
        String version = Project.getInstance().getBuild().getVersionString();
        String uuid = Project.getInstance().getBuild().getVrsUUID();

        // A logged-in user is identified by uid. Otherwise the passport device id is used, with
        // '_' changed to '-' in sceneValue only.
        if (isLogin) {
            String uid = GetInterfaceTools.getIGalaAccountManager().getUID();

            // displayName is always sent empty.
            String displayName = "";
            sceneValueBuilder.append("qygtv_uid=").append(uid).append("&").append("type=").append(userType).append("&").append("qipuId=").append(epgId).append("&").append("displayName=").append(displayName);
            LogUtils.d("QRUtils", "loadQRBitmap sceneValue=", sceneValueBuilder.toString());
            sceneValue = UrlUtils.encodeUrl(sceneValueBuilder.toString());

            extendDataBuilder.append("uid=").append(uid).append("&").append("r=").append(nonce).append("&").append("v=").append(version).append("&").append("uuid=").append(uuid).append("&").append("p2=").append(p2Value).append("&").append("u=").append(u);
            LogUtils.d("QRUtils", "loadQRBitmap extendData = ", extendDataBuilder.toString());
            extendData = UrlUtils.encodeUrl(extendDataBuilder.toString());
        } else {
            String formatedDeviceIdWithLine = TVApi.getTVApiProperty().getPassportDeviceId().replace("_", "-");
            String passportDeviceId = TVApi.getTVApiProperty().getPassportDeviceId();
            String displayName = "";

            sceneValueBuilder.append("qygtvDeviceSub_deviceId=").append(formatedDeviceIdWithLine).append("&").append("type=").append(userType).append("&").append("qipuId=").append(epgId).append("&").append("displayName=").append(displayName);
            LogUtils.d("QRUtils", "loadQRBitmap sceneValue=", sceneValueBuilder.toString());
            sceneValue = UrlUtils.encodeUrl(sceneValueBuilder.toString());

            extendDataBuilder.append("device_id=").append(passportDeviceId).append("&").append("r=").append(nonce).append("&").append("v=").append(version).append("&").append("uuid=").append(uuid).append("&").append("p2=").append(p2Value).append("&").append("u=").append(u);
            LogUtils.d("QRUtils", "loadQRBitmap extendData = ", extendDataBuilder.toString());
            extendData = UrlUtils.encodeUrl(extendDataBuilder.toString());
        }
        String wxInfoString;
        StringBuilder wxInfoStringBuilder = new StringBuilder();
        wxInfoStringBuilder.append("originalId=" + originalId).append("&").append("makeShortUrl=" + makeShortUrl).append("&").append("sceneValue=" + sceneValue).append("&").append("extendData=" + extendData);
        wxInfoString = wxInfoStringBuilder.toString();
        LogUtils.d("QRUtils", "loadQRBitmap wxInfoString=", wxInfoString);
        // Responses are requested on the main callback thread.
        HttpFactory.post(bindUrl).bodyString(wxInfoString).callbackThread(CallbackThread.MAIN).requestName("QR").execute(new HttpCallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse obj) {
                handleResponse(obj);
            }

            public void handleResponse(HttpResponse wxQRResult) {
                if (wxQRResult == null) {
                    //获取二维码失败
                    if (callback != null && callback.get() != null) {
                        callback.get().onLoadBitmapFailed(bindUrl, new Exception("HttpResponse is null"));
                    }
                } else if (StringUtils2.isAllEmpty(wxQRResult.getContent())) {
                    //获取二维码失败
                    if (callback != null && callback.get() != null) {
                        callback.get().onLoadBitmapFailed(bindUrl, new Exception("HttpResponse Content is Empty"));
                    }
                } else {
                    LogUtils.d("QRUtils", "loadQRBitmap build wxQRResult success, wxQRResult.getContent()=", wxQRResult.getContent());
                    String content = wxQRResult.getContent();
                    // parseShortUrl reports its own failures, so an empty url here ends the
                    // request with no further callback.
                    String url = parseShortUrl(content, callback);
                    // 生成二维码
                    if (!StringUtils2.isAllEmpty(url)) {
                        setWxQrBitmap(url, callback);
                    }
                }
            }

            @Override
            public void onFailure(ApiException apiException) {
                super.onFailure(apiException);
                LogUtils.e("QRUtils", "loadQRBitmap build wxQRResult failed, exception=", apiException != null ? apiException.toString() : "");
                if (callback != null && callback.get() != null) {
                    // This failure path hands the listener a null exception.
                    callback.get().onLoadBitmapFailed(bindUrl, null);
                }
            }
        });
    }

    /**
     * Expects {"data":{"shortUrl":...}} and returns "" when the url is missing. A missing url is
     * reported as code followed by msg, and a parse exception is passed on as is.
     */
    private String parseShortUrl(String result, WeakReference<BitmapLoadCallback> callback) {
        String url = "";
        try {
            JSONObject object = JSONObject.parseObject(result);
            if (object != null) {
                JSONObject data = object.getJSONObject("data");
                if (data != null) {
                    url = data.getString("shortUrl");
                }
            }
            if (StringUtils2.isAllEmpty(url)) {
                if (callback != null && callback.get() != null && object != null) {
                    Exception e = new Exception(object.getString("code") + object.getString("msg"));
                    callback.get().onLoadBitmapFailed(bindUrl, e);
                }
            }
        } catch (Exception e) {
            if (callback != null && callback.get() != null) {
                callback.get().onLoadBitmapFailed(bindUrl, e);
            }
        }
        return url;
    }

    private void setWxQrBitmap(String url, final WeakReference<BitmapLoadCallback> callback) {
        LogUtils.d("QRUtils", "setWXQRBitmap url = ", url);
        ImageRequest imageRequest = new ImageRequest(url);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, new IImageCallback() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap bitmap) {
                if (callback != null && callback.get() != null) {
                    callback.get().onLoadBitmapSuccess(imageRequest.getUrl(), bitmap);
                } else {
                    // No listener is left to take the bitmap, so its reference is released here.
                    ImageUtils.releaseBitmapReference(bitmap);
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.d("QRUtils", "loadBitmap >> onFailure ------- !! exception=", e != null ? e.toString() : "");
                if (callback != null && callback.get() != null) {
                    callback.get().onLoadBitmapFailed(imageRequest.getUrl(), e);
                }
            }
        });
    }
}
