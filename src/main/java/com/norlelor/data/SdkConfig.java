package com.norlelor.data;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.Build;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton wrapper over native config getters. Only platformId is cached; every other getter
 * calls native on each use.
 */
public class SdkConfig {
    public static final String CONFIG_KEY_AIRECOGNIZETAG = "AiRecognizeTag";
    public static final String CONFIG_KEY_AUTHORIZATION = "Authorization";
    public static final String CONFIG_KEY_DEVICE_ID = "DeviceId";
    public static final String CONFIG_KEY_ENABLEORIGINALADSEEK = "EnableOriginalAdSeed";
    public static final String CONFIG_KEY_ENABLE_AUTO_UPLOAD_LOG = "AutoUploadLogConfig";
    public static final String CONFIG_KEY_ENABLE_SHOW_ADBADGE = "EnableShowAdBadge";
    /**
     * This key ends with a trailing space, and lookups must use it verbatim.
     */
    public static final String CONFIG_KEY_MS_PARAMETER = "MsParameter ";
    public static final String CONFIG_KEY_PLAYER_VERSION = "PlayerVersion";
    public static final String CONFIG_KEY_SHOW_LIVEWATERMARK = "SDKShowLiveWaterMark";
    private static SdkConfig instance;
    private String platformId;

    public native String nativeEnableAutoUploadLog();

    public native String nativeGetDeviceIp();

    public native String nativeGetExtraInfo(String str);

    public native int nativeGetLoginType();

    public native boolean nativeIsOriginalAdSeekEnabled();

    public native String nativeSdkConfigGetAgentType();

    public native String nativeSdkConfigGetDomainName();

    public native String nativeSdkConfigGetPlatformId();

    public native String nativeSdkConfigGetUUID();

    public native void nativeSetDeviceFinger(String str);

    /**
     * Both the method and the inner block lock SdkConfig.class. The lock is reentrant, so the
     * second acquire does not block.
     */
    public static synchronized SdkConfig getInstance() {
        SdkConfig sdkConfig;
        synchronized (SdkConfig.class) {
            if (instance == null) {
                instance = new SdkConfig();
            }
            sdkConfig = instance;
        }
        return sdkConfig;
    }

    private SdkConfig() {
    }

    /**
     * platformId stays null until this runs.
     */
    public void initConfig() {
        this.platformId = nativeSdkConfigGetPlatformId();
    }

    public String getPlatformId() {
        return this.platformId;
    }

    public String getDomainName() {
        return nativeSdkConfigGetDomainName();
    }

    public String getDeviceIp() {
        return nativeGetDeviceIp();
    }

    public String getUuid() {
        return nativeSdkConfigGetUUID();
    }

    public String getVersion() {
        return Build.getVersion();
    }

    public boolean isOriginalAdSeekEnabled() {
        return nativeIsOriginalAdSeekEnabled();
    }

    /**
     * True only when the native JSON has "enable": true and regularKey fully matches one of the
     * "error_numbers" patterns, or that array is empty. A missing field, a parse failure or an
     * invalid pattern gives false. Example: with ["40\\d"], "404" matches but "4040" does not.
     */
    public boolean EnableAutoUploadLog(String regularKey) {
        boolean enable = false;
        boolean enableReg = false;
        String str = nativeEnableAutoUploadLog();
        Log.d("SDKConfig", "<< SDKConfig++++" + regularKey + "<<<<JSON=    " + str);
        try {
            JSONObject jsonObject = JSON.parseObject(str);
            Log.d("SDKConfig", "jsonObject=   " + jsonObject);
            enable = jsonObject.getBoolean("enable").booleanValue();
            JSONArray jsonArray = jsonObject.getJSONArray("error_numbers");
            if (jsonArray.size() == 0) {
                enableReg = true;
            } else {
                Iterator<Object> it = jsonArray.iterator();
                while (true) {
                    if (it.hasNext()) {
                        Object obj = it.next();
                        // Each entry is compiled as a regex from its string form, so the number
                        // 500 matches only "500".
                        Pattern pattern = Pattern.compile(String.valueOf(obj));
                        Matcher matcher = pattern.matcher(regularKey);
                        if (matcher.matches()) {
                            enableReg = true;
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.d("SDKConfig", "<< SDKConfig Exception e :" + e);
        }
        Log.d("SDKConfig", "<< SDKConfig enable =" + enable + ", error_numbers = " + enableReg);
        if (enable && enableReg) {
            return true;
        }
        return false;
    }

    public String getAgentType() {
        return nativeSdkConfigGetAgentType();
    }

    public int getLoginType() {
        return nativeGetLoginType();
    }

    public void setDeviceFinger(String deviceFinger) {
        nativeSetDeviceFinger(deviceFinger);
    }

    public String getExtraInfo(String key) {
        return nativeGetExtraInfo(key);
    }
}
