package com.norlelor.video.plugincenter.pingback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.plugincenter.download.utils.DeviceUtil;
import com.norlelor.video.plugincenter.download.utils.StringUtils;

import java.util.Random;

public class PingbackParamProvider {
    private static final String TAG = "PingbackParamProvider";

    private static final String PASSPORT_DEVICEID_NAME= "itv.passport.deviceid";

    /**
     * 用户统一标识
     */
    public static String getAnonymity() {
        String macAddr = DeviceUtil.getMacAddr();
        // Without a MAC, a fixed placeholder address is hashed, so every such device gets the same
        // value. The MAC is lowercased and "-", ":" and "." are stripped before the MD5, e.g.
        // "AA:BB:CC:00:11:22" hashes "aabbcc001122".
        String md5 = StringUtils.md5((TextUtils.isEmpty(macAddr) ? "00:00:00:00:00:00" : macAddr).toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", ""));
        return "tv_" + md5;
    }

    public static String getSessionId() {
        String formatMacAddr=DeviceUtil.getMacAddr().toLowerCase().replaceAll("-","").replaceAll(":","").replaceAll("\\.","");
        final Random random=new Random(System.currentTimeMillis());
        // MAC digits, then epoch seconds, then a random 0..9998 with no padding, so the length
        // varies.
        return formatMacAddr+(System.currentTimeMillis()/1000)+""+random.nextInt(9999);
    }

    public static String getMemorySize() {
        int memory = DeviceUtil.getTotalMemory();// 内存信息
        // Integer division truncates, e.g. 1536 gives "1G" and 2048 gives "2G", while 1024 itself
        // stays "1024M".
        return memory > 1024 ? (memory / 1024) + "G" : memory + "M";
    }

    /**
     * Returns "" for a null context. If the "secret" prefs hold DeviceId "DEBUG", a new id is made
     * and stored on every call. Otherwise the stored id is reused and is generated only when
     * absent.
     */
    public static String getPassportDeviceId(Context context) {
        String passport_deviceid = "";
        if (context != null)
        {
            SharedPreferences spPassport = context.getSharedPreferences("secret", 0);
            String debugFlag = spPassport.getString("DeviceId", "false");
            Log.d(TAG,"isOpenDebug "+debugFlag);
            if(debugFlag.equals("DEBUG")){
                String anonymity = getAnonymity();
                // The format is anonymity_millis_random, where the random part is a 10-digit
                // number in [1e9, 1e10).
                passport_deviceid = anonymity + "_" + System.currentTimeMillis() + "_" + (long)((Math.random() * 9.0D + 1.0D) * 1.0E9D);
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                    Settings.System.putString(context.getContentResolver(), PASSPORT_DEVICEID_NAME, passport_deviceid);
                }else {
                    SharedPreferences sp = context.getSharedPreferences("tvapi", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(PASSPORT_DEVICEID_NAME, passport_deviceid);
                    editor.apply();
                }
            }else{
                // Level 3 is Log.DEBUG. Before M, with that tag not loggable, the id is kept in
                // Settings.System; otherwise it goes to the "tvapi" prefs.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M&&!Log.isLoggable("TVAPIDebug",3)) {
                    //Android 6.0以前且debug log未打开时，写到Settings.System
                    passport_deviceid = Settings.System.getString(context.getContentResolver(),
                            PASSPORT_DEVICEID_NAME);
                    if (passport_deviceid == null || passport_deviceid.isEmpty()) {
                        String anonymity = getAnonymity();
                        passport_deviceid = anonymity + "_" + System.currentTimeMillis() + "_" + (long) ((Math.random() * 9.0D + 1.0D) * 1.0E9D);
                        Settings.System.putString(context.getContentResolver(), PASSPORT_DEVICEID_NAME, passport_deviceid);
                        // Reads the value back so the caller gets what the store holds.
                        passport_deviceid = Settings.System.getString(context.getContentResolver(), PASSPORT_DEVICEID_NAME);
                        Log.d(TAG,"set passport-device-id="+passport_deviceid);
                    } else {
                        Log.d(TAG,"passport-device-id-system="+passport_deviceid);
                    }
                }else{
                    //Android 6.0及以后，或debug log打开时，写到shared preference
                    SharedPreferences sp = context.getSharedPreferences("tvapi", 0);
                    String device_id = sp.getString(PASSPORT_DEVICEID_NAME,null);
                    if(device_id == null || device_id.isEmpty()){
                        SharedPreferences.Editor editor = sp.edit();
                        String anonymity = getAnonymity();
                        passport_deviceid = anonymity+"_"+System.currentTimeMillis()+"_"+(long)((Math.random()*9+1)*1000000000);
                        editor.putString(PASSPORT_DEVICEID_NAME, passport_deviceid);
                        editor.commit();
                    }
                    // Both paths return the stored value rather than the local one.
                    passport_deviceid = sp.getString(PASSPORT_DEVICEID_NAME,null);
                    Log.d(TAG, "passport-device-id-sharepreference=" + passport_deviceid);
                }
            }
        }
        return passport_deviceid;
    }
}
