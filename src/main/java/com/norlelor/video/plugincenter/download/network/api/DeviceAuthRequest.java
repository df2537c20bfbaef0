/*
 * Builds the POST body for device registration or renewal and parses the reply into a
 * DeviceAuthResult, which it also persists through DeviceAuthManager. The constructor fixes the
 * mode: stored credentials that are still legal make the request a renewal that carries the stored
 * unique id, and anything else makes it a first registration. The "code" field is uuid + MAC +
 * server time, RSA-encrypted with a key chosen by apkVer. On a first registration, the returned
 * secret is RSA-decrypted into an AES key that encrypts uuid + MAC, and the result is stored as
 * "uniqueId <cipher>".
 */
package com.norlelor.video.plugincenter.download.network.api;

import android.os.Build;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.plugincenter.download.network.DeviceAuthManager;
import com.norlelor.video.plugincenter.download.network.entity.DeviceAuthResult;
import com.norlelor.video.plugincenter.download.utils.AESUtils;
import com.norlelor.video.plugincenter.download.utils.DeviceUtil;
import com.norlelor.video.plugincenter.download.utils.RSAKeyUtil;
import com.norlelor.video.plugincenter.download.utils.RSAUtils;

import org.json.JSONObject;

public class DeviceAuthRequest extends HttpRequest<DeviceAuthResult> {
    private static final String TAG = "DeviceAuthRequest";

    private String apkVer;
    private String uuid;
    private String serTime;
    /**
     * Set once in the constructor and read in parseResult to pick which branch persists the reply.
     */
    private boolean isRenewal = false;//是否为续约

    public DeviceAuthRequest(String apkVer, String uuid, String serTime, String product) {
        this.apkVer = apkVer;
        this.uuid = uuid;
        this.serTime = serTime;

        addBody("apkVer", apkVer);
        addBody("code", createCode(uuid, serTime, apkVer));
        // Spaces in the model name become hyphens, e.g. "AB 12" → "AB-12".
        addBody("model", Build.MODEL.replace(" ", "-"));
        addBody("hardware", DeviceUtil.getHardwareInfo());
        addBody("product", product);
        addBody("sdkintVer", String.valueOf(Build.VERSION.SDK_INT));
        // This check has a side effect: when it returns false, it has already cleared the stored
        // credentials.
        if (DeviceAuthManager.getInstance().isDeviceAuthLegal()) {
            //授权合法，自动续约
            isRenewal = true;
            addBody("uniqueId", DeviceAuthManager.getInstance().getUniqueId());
        }
    }

    /**
     * If encryption fails, the result stays "" and the request is still sent with an empty code.
     */
    private static String createCode(String uuid, String serTime, String apkVer) {
        String mac = DeviceUtil.getMacAddr();
        // The same substitution appears in createAuthorization; both must derive from the
        // identical MAC string.
        if ("00:00:00:00:00:00".equals(mac)) {
            mac = "71:71:71:71:71:71";
        }
        PluginDebugLog.runtimeLog(TAG, "mac is " + mac);
        // The parts are joined with no separators, e.g. "u1" + "aa:bb:…" + "1000".
        String tmp = uuid + mac + serTime;
        String result = "";
        try {
            result = RSAUtils.encrypt(tmp, RSAKeyUtil.getPublicKey(apkVer));
        } catch (Exception e) {
            e.printStackTrace();
        }
        PluginDebugLog.runtimeLog(TAG, "result=" + result);
        return result;
    }

    private String createAuthorization(String uuid, String secret, String apkVer) {
        // This is not wrapped in the try below; anything it throws reaches parseResult's catch and
        // yields a null result.
        String key = RSAUtils.decrypt(secret, RSAKeyUtil.getPublicKey(apkVer));
        String mac = DeviceUtil.getMacAddr();
        if ("00:00:00:00:00:00".equals(mac)) {
            mac = "71:71:71:71:71:71";
        }
        String tmp = uuid + mac;
        String authorization = null;
        try {
            // Returns null when AES encryption throws.
            authorization = AESUtils.Encrypt(tmp, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return authorization;
    }

    @Override
    protected DeviceAuthResult parseResult(String bodyStr) {
        PluginDebugLog.runtimeLog(TAG, "result = " + bodyStr);
        DeviceAuthResult authResult = null;
        try {
            JSONObject obj = new JSONObject(bodyStr);
            authResult = new DeviceAuthResult();
            // getLong makes expiredIn mandatory, so a reply without it becomes a null result. The
            // other fields are optional and default to 0 or "".
            authResult.expiredIn = obj.getLong("expiredIn");
            authResult.drmEnabled = obj.optInt("drmEnabled");
            authResult.manId = obj.optLong("manId");
            authResult.subModId = obj.optString("subModId");
            authResult.relatedUuid = obj.optString("relatedUuid");
            // The renewal reply carries no credentials, so the stored ones are copied in to give
            // callers a complete result.
            if (isRenewal) {
                //续约
                authResult.secret = DeviceAuthManager.getInstance().getSecret();
                authResult.uniqueId = DeviceAuthManager.getInstance().getUniqueId();
                authResult.authorization = DeviceAuthManager.getInstance().getAuthorization();
                // Server time is in seconds and is stored in milliseconds: "1000" → 1,000,000. A
                // non-numeric serTime throws and ends in the catch.
                DeviceAuthManager.getInstance().renewalDevice(authResult, Long.valueOf(serTime) * 1000);
            } else {
                //初次
                authResult.secret = obj.getString("secret");
                authResult.uniqueId = obj.getString("uniqueId");
                String authorization = createAuthorization(uuid, authResult.secret, apkVer);
                // The stored authorization is the unique id, a space, then the AES cipher text.
                authResult.authorization = authResult.uniqueId + " " + authorization;
                DeviceAuthManager.getInstance().resistDevice(authResult, Long.valueOf(serTime) * 1000);
            }
        } catch (Exception e) {
            PluginDebugLog.runtimeLog(TAG, "json parse failed");
            e.printStackTrace();
            authResult = null;
        }
        return authResult;
    }

    /**
     * The base constructor calls this before this class's fields are assigned, so it must not read
     * them.
     */
    @Override
    protected String getUrl() {
        return "http://itv.example/api/register";
    }

    @Override
    protected String getMethod() {
        return "POST";
    }
}
