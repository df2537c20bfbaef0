/*
 * Keeps the device-authorization credentials (secret, authorization, unique id, expiry, renewal
 * time) in a per-process SharedPreferences file and mirrors them in the fields of a lazily created
 * singleton. The constructor wipes the stored values when the host reports a new apk, then loads
 * whatever is left. Every writer updates the preference with apply() and then the field, so the
 * fields are what readers see at once while disk catches up asynchronously. isDeviceAuthLegal is
 * both the validity check and the cleanup path: any failing check clears everything. resistDevice
 * stores a full first registration, and renewalDevice refreshes only the expiry and the renewal
 * time.
 */
package com.norlelor.video.plugincenter.download.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.download.network.entity.DeviceAuthResult;

public class DeviceAuthManager {
    private static final String TAG = "DeviceAuthManager";
    /**
     * 12 h in milliseconds (43,200,000). The expiry check subtracts it from now, so credentials
     * stay legal for half a day past their computed deadline.
     */
    private static final long HALF_DAY = 12 * 3600 * 1000;

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread cannot
     * see a reference to a half-built instance.
     */
    private static volatile DeviceAuthManager sInstance = null;

    /**
     * The constructor appends the current process name, giving each process its own preferences
     * file ("device_auth_" plus the process name) and its own copy of the credentials.
     */
    private String device_auth_sp_name = "device_auth";

    private String secret; // 授权密钥
    private String authorization; // 授权
    private String uniqueId; // 手机唯一id
    /**
     * Multiplied by 3600 and added to renewalTime in isDeviceAuthLegal.
     */
    private long expiredIn; //授权过期时间
    /**
     * Stored in milliseconds; DeviceAuthRequest passes the server time string × 1000.
     */
    private long renewalTime; //续约时间

    private DeviceAuthManager() {
        device_auth_sp_name = device_auth_sp_name + "_" + ProcessHelper.getCurrentProcessName(PluginEnv.getApplicationContext());

        PluginDebugLog.runtimeLog(TAG, "sh name = " + device_auth_sp_name);

        // The clear runs before the reads, so after a new apk the fields load as empty or 0 and
        // the next legality check forces a fresh registration.
        if (DynamicLoaderImpl.getInstance().isNewApk(PluginEnv.getApplication())) {
            clearDeviceAuth();
        }
        SharedPreferences sp = PluginEnv.getApplicationContext().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        this.secret = sp.getString("secret", "");
        this.authorization = sp.getString("authorization", "");
        this.uniqueId = sp.getString("uniqueId", "");
        this.expiredIn = sp.getLong("expiredIn", 0);
        // The key is the lowercase "renewaltime" everywhere; a reader or writer using another
        // spelling would see 0.
        this.renewalTime = sp.getLong("renewaltime", 0);
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from building two instances.
     */
    public static DeviceAuthManager getInstance() {
        if (sInstance == null) {
            synchronized (DeviceAuthManager.class) {
                if (sInstance == null) {
                    sInstance = new DeviceAuthManager();
                }
            }
        }
        return sInstance;
    }

    public String getAuthorization() {
        return authorization;
    }

    /**
     * The setters write the preference first and the field second; getters return only the field
     * and never reread the file.
     */
    public void setAuthorization(String authorization) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putString("authorization", authorization).apply();
        this.authorization = authorization;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putString("secret", secret).apply();
        this.secret = secret;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putString("uniqueId", uniqueId).apply();
        this.uniqueId = uniqueId;
    }

    public long getExpiredIn() {
        return expiredIn;
    }

    public void setExpiredIn(long expiredIn) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putLong("expiredIn", expiredIn).apply();
        this.expiredIn = expiredIn;
    }

    public long getRenewalTime() {
        return renewalTime;
    }

    public void setRenewalTime(long renewalTime) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putLong("renewaltime", renewalTime).apply();
        this.renewalTime = renewalTime;
    }

    /**
     * 判断授权是否合法，包括授权是否过期，过期的话需要重新授权
     */
    public boolean isDeviceAuthLegal() {
        // If any one credential is empty, all of them are cleared, so partial state never survives
        // to a later check.
        if (TextUtils.isEmpty(authorization) ||
                TextUtils.isEmpty(secret) ||
                TextUtils.isEmpty(uniqueId)) {
            clearDeviceAuth();
            return false;
        }
        // With renewalTime 1,000,000,000 and expiredIn 24, the deadline is 1,000,086,400; the
        // check fails once now ≥ 1,043,286,400, which is the deadline plus HALF_DAY.
        boolean isExprie = (renewalTime + expiredIn * 60 * 60) <= (System.currentTimeMillis() - HALF_DAY);
        if (isExprie) {
            clearDeviceAuth();
            return false;
        }
        return true;
    }

    /**
     * 清空设备授权信息
     */
    public void clearDeviceAuth() {
        // The values are reset to "" and 0, the same defaults the constructor reads back, so a
        // reload reproduces the cleared state.
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        this.secret = "";
        sp.edit().putString("secret", secret).apply();
        this.authorization = "";
        sp.edit().putString("authorization", authorization).apply();
        this.uniqueId = "";
        sp.edit().putString("uniqueId", uniqueId).apply();
        this.expiredIn = 0;
        sp.edit().putLong("expiredIn", expiredIn).apply();
        this.renewalTime = 0;
        sp.edit().putLong("renewaltime", renewalTime).apply();
    }

    /**
     * 手机初始授权
     */
    public void resistDevice(DeviceAuthResult authResult, long renewalTime) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putString("secret", authResult.secret).apply();
        this.secret = authResult.secret;
        sp.edit().putString("authorization", authResult.authorization).apply();
        this.authorization = authResult.authorization;
        sp.edit().putString("uniqueId", authResult.uniqueId).apply();
        this.uniqueId = authResult.uniqueId;
        sp.edit().putLong("expiredIn", authResult.expiredIn).apply();
        this.expiredIn = authResult.expiredIn;
        sp.edit().putLong("renewaltime", renewalTime).apply();
        this.renewalTime = renewalTime;
    }

    /**
     * 续约时刷新
     */
    public void renewalDevice(DeviceAuthResult authResult, long renewalTime) {
        SharedPreferences sp = PluginEnv.getApplication().getSharedPreferences(device_auth_sp_name, Context.MODE_PRIVATE);
        sp.edit().putLong("expiredIn", authResult.expiredIn).apply();
        this.expiredIn = authResult.expiredIn;
        sp.edit().putLong("renewaltime", renewalTime).apply();
        this.renewalTime = renewalTime;
    }
}
