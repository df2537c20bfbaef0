/*
 * Turns a start request into an encrypted token broadcast: the device id comes from the start
 * intent, a device fingerprint is fetched on a background executor, and a token is then requested
 * from the TV API using the account auth cookie, that fingerprint and the device id. Control runs
 * from onStartCommand to FingerPrintTask, then through the fingerprint callback into requestOpt
 * and TokenTask, and finally through the API callback into sendTokenBroadcast. The fields
 * fingerPrint and mThirdDeviceId are the state shared across these steps. Both tasks hold the
 * service only through weak references, and binding is not supported.
 */
package com.norlelor.video.lib.share.ifimpl.ucenter.account.opt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.GenerateOptResult;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.data.OptToken;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.getkeepsafe.relinker.ReLinker;
import com.seccenter.Utils;

import java.lang.ref.WeakReference;

import tv.gitv.ptqy.security.fingerprint.FingerPrintManager;
import tv.gitv.ptqy.security.fingerprint.callback.FingerPrintCallBack;

public class OptService extends Service {

    /**
     * Volatile because this is written in a fingerprint callback and read when the token request
     * is built, possibly on different threads.
     */
    private volatile String fingerPrint;
    private volatile String mThirdDeviceId;

    static {
        // Loads the native fingerprint library once, when the class is first loaded and before any
        // FingerPrintManager call; it needs AppRuntimeEnv to already hold the application context.
        ReLinker.force().loadLibrary(AppRuntimeEnv.get().getApplicationContext(), "fingerprint");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start overwrites the previous id; an empty or missing id is only logged, and the
        // request still goes ahead with that value.
        mThirdDeviceId = intent.getStringExtra("device_id");
        Log.i("OptService", "mThirdDeviceId :" + mThirdDeviceId);
        if (TextUtils.isEmpty(mThirdDeviceId)) {
            Log.e("OptService", "Please check you device id");
        }
        FingerPrintTask task = new FingerPrintTask(OptService.this);
        OptExecutor.getExecutor().execute(task);
        // The system will not recreate the service after it is killed, so an interrupted request
        // is not retried on its own.
        return Service.START_NOT_STICKY;
    }

    /**
     * Must be called before requestOpt, because requestOpt reads this field once and passes that
     * value on.
     */
    protected void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * The cookie, fingerprint and device id are read into a TokenTask at this moment, so a later
     * start that changes the fields does not alter a request already queued; the cookie is logged
     * only as empty or <hidden>.
     */
    private void requestOpt() {
        String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        String dfp = this.fingerPrint;
        StringBuilder info = new StringBuilder("cookie=");
        info.append(TextUtils.isEmpty(cookie) ? "empty" : "<hidden>").append(" \ndfp = " + dfp);
        info.append(" \nthirdDeviceId = ").append(mThirdDeviceId);
        Log.i("OptService", " requestOpt info : " + info);
        TokenTask task = new TokenTask(OptService.this, cookie, dfp, mThirdDeviceId);
        OptExecutor.getExecutor().execute(task);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * setPackage limits delivery to receivers in this app's own package, which must register for
     * this exact action and read the "token" extra.
     */
    private void sendTokenBroadcast(String encyptedToken) {
        Intent intent = new Intent("com.happy.wonderland.login");
        intent.putExtra("token", encyptedToken);
        intent.setPackage(getPackageName());
        Log.d("OptService", "send token to third app!");
        sendBroadcast(intent);
    }

    private String encryptData(String content) {
        return Utils.encryptData(this, content);
    }

    /**
     * Asks FingerPrintManager for the fingerprint; on success it stores the value and chains
     * straight into requestOpt, while on failure it only logs, so no token request or broadcast
     * follows.
     */
    private static class FingerPrintTask implements Runnable {
        private WeakReference<OptService> serviceRef;

        protected FingerPrintTask(OptService service) {
            this.serviceRef = new WeakReference<OptService>(service);
        }

        @Override
        public void run() {
            if (null != serviceRef) {
                final OptService service = serviceRef.get();
                FingerPrintManager fingerPrintManager = FingerPrintManager.getInstance();
                fingerPrintManager.getFingerPrint(service, new FingerPrintCallBack() {
                    @Override
                    public void onSuccess(String fingerPrint) {
                        Log.d("OptService", "finger print = " + fingerPrint);
                        service.setFingerPrint(fingerPrint);
                        service.requestOpt();
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e("OptService", "getFingerPrint onFailed:" + msg);
                    }
                });
            }
        }

    }

    /**
     * Carries the values captured in requestOpt into the API call and turns whichever callback
     * fires into an OptToken broadcast; each path re-reads the weak reference and stops if the
     * service is gone.
     */
    private static class TokenTask implements Runnable {

        private WeakReference<OptService> serviceRef;
        private String authCookie;
        private String fingerPrint;
        private String thirdDeviceId;

        protected TokenTask(OptService service, String authCookie, String fingerPrint, String thirdDeviceId) {
            this.serviceRef = new WeakReference<OptService>(service);
            this.authCookie = authCookie;
            this.fingerPrint = fingerPrint;
            this.thirdDeviceId = thirdDeviceId;
        }

        @Override
        public void run() {
            if (null != serviceRef) {
                IApiCallback callback = new IApiCallback<GenerateOptResult>() {
                    @Override
                    public void onSuccess(GenerateOptResult apiResult) {
                        parseResult(apiResult);
                    }

                    // Code A00000 gives OptToken(0, opt_key); any other code gives OptToken(-1,
                    // null), and both are still delivered.
                    public void parseResult(GenerateOptResult result) {
                        OptService service = serviceRef.get();
                        if (service == null) {
                            Log.e("OptService", "onSuccess:The outer Service is died");
                            return;
                        }
                        String code = result.code;
                        Log.d("OptService", "code = " + code);
                        String optToken = null;
                        int ret = -1;
                        if ("A00000".equals(code)) {
                            Log.d("OptService", "token received, empty = " + TextUtils.isEmpty(result.data.opt_key));
                            optToken = result.data.opt_key;
                            ret = 0;
                        }
                        deliverToken(service, new OptToken(ret, optToken));
                    }

                    @Override
                    public void onException(ApiException e) {
                        OptService service = serviceRef.get();
                        if (service == null) {
                            Log.e("OptService", "onException:The outer Service is died");
                            return;
                        }
                        Log.e("OptService", "onException = " + e.getException().getMessage());
                        // A failed call still produces a token with status -1, so the receiver
                        // hears about the failure instead of getting nothing.
                        deliverToken(service, new OptToken(-1));
                    }

                    // An empty encryption result means no broadcast is sent for this token.
                    private void deliverToken(OptService service, OptToken token) {

                        String encyptedToken = buildEncryptedToken(token);
                        if (TextUtils.isEmpty(encyptedToken)) {
                            Log.e("OptService", "Why the encyptedToken is empty!");
                        } else {
                            service.sendTokenBroadcast(encyptedToken);
                        }

                    }

                    private String buildEncryptedToken(OptToken token) {
                        String encyptedToken = null;
                        // Looked up again because the service may have been collected since the
                        // caller's check.
                        OptService service = serviceRef.get();
                        if (service == null) {
                            Log.e("OptService", "getEncyptedToken:The outer Service is died");
                            return encyptedToken;
                        }
                        // The JSON text of the token is what gets encrypted, so a receiver has to
                        // decrypt it first and then parse it as JSON.
                        String tokenJsonStr = JSON.toJSONString(token);
                        encyptedToken = service.encryptData(tokenJsonStr);
                        Log.e("OptService", "getEncyptedToken  tokenJsonStr length :" + tokenJsonStr.length());
                        Log.e("OptService", "getEncyptedToken  tokenEncrypted :" + encyptedToken);

                        return encyptedToken;
                    }
                };
                // The callback above handles the outcome, and it reaches the service only if the
                // service is still alive when the callback runs.
                ITVApi.generateOptApi().callSync(callback, authCookie, fingerPrint, thirdDeviceId);
            }
        }
    }
}
