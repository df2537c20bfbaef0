package com.norlelor.video.lib.share.pingback;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.core.HttpRequestConfigManager;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.NetworkUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.UrlUtils;
import com.norlelor.video.lib.share.common.configs.AppClientUtils;
import com.norlelor.video.lib.share.project.Project;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton that builds a fixed query string once in init, then appends per-event parameters to it
 * for each pingback.
 */
public class PingbackReporter {
    private static final String TAG = "PublicSDKPingback";
    private final Map<String, Long> pageStartTimes;
    private String commonUrl;
    /**
     * One worker thread shared by every report, so pingbacks go out one at a time in the order
     * they were reported.
     */
    private static ExecutorService pingbackExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                private final AtomicInteger threadCounter = new AtomicInteger(0);

                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "PublicSDKPingback#" + threadCounter.incrementAndGet());
                }
            });

    private String sessionId;
    private long serverStartMillis; // 初始化时记录的服务器时间戳
    private long elapsedStartMillis; // 初始化时记录的开机时长

    private String macAddress;
    private final String deviceIdKey = "itv.passport.deviceid";

    private PingbackReporter() {
        macAddress = "";
        pageStartTimes = new ConcurrentHashMap<String, Long>();
    }

    private static class ReporterHolder {
        private static final PingbackReporter instance = new PingbackReporter();
    }

    public static PingbackReporter getInstance() {
        return ReporterHolder.instance;
    }

    /**
     * Must run before any report, because every request starts from the commonUrl built here. The
     * session ID is "u_" plus the server time, so 1700000000000 gives "u_1700000000000".
     */
    public void init(Context context) {
        // 初始化常量
        serverStartMillis = DeviceUtils.getServerTimeMillis();
        elapsedStartMillis = SystemClock.elapsedRealtime();
        sessionId = "u_" + serverStartMillis;

        commonUrl = "http://stats.example/v5/bi/opendata?";

        macAddress = DeviceUtils.getMacAddr();
        LogUtils.d(TAG, "mac: ", macAddress);
        String epgversion = AppClientUtils.getVersionName();

        LogUtils.d(TAG, "app_epg version: ", epgversion);
        String uaModel = DeviceUtils.getProdModel();
        LogUtils.d(TAG, "ua_model: ", uaModel);
        String devideId = resolveDeviceId(context, epgversion);
        LogUtils.d(TAG, "devideId: ", devideId);
        String osV = Build.VERSION.SDK_INT + "";
        LogUtils.d(TAG, "os_v: ", osV);
        String brand = Build.BRAND;
        LogUtils.d(TAG, "brand: ", brand);
        String bluetoothAddress = getBluetoothAddress();
        LogUtils.d(TAG, "bluetoothAddress: ", bluetoothAddress);
        String resolution = DeviceUtils.getDisplayMetrics(context);
        LogUtils.d(TAG, "resolution: ", resolution);
        String network = getNetworkType();
        LogUtils.d(TAG, "network: ", network);
        String lang = "cn_s";
        LogUtils.d(TAG, "lang: ", lang);
        String ip = DeviceUtils.getIpAddress();
        LogUtils.d(TAG, "ip: ", ip);
        String uuid = Project.getInstance().getBuild().getVrsUUID();
        LogUtils.d(TAG, "uuid: ", uuid);
        String params =
                "v=" + UrlUtils.urlEncode(epgversion)
                        + "&p1=3_31_312"
                        + "&ua_model=" + uaModel
                        + "&device_id=" + devideId
                        + "&mac=" + macAddress
                        + "&bt_mac=" + bluetoothAddress
                        + "&pkg=null"
                        + "&key=" + uuid
                        + "&sid=" + sessionId
                        + "&os_v=" + osV
                        + "&brand=" + brand
                        + "&resolution=" + resolution
                        + "&network=" + network
                        + "&cell_id=&gps_lon=&gps_lat="
                        + "&os_t=1"
                        + "&lang=" + lang
                        + "&sttime=" + serverStartMillis
                        + "&ipv4=" + ip;

        commonUrl += params;
        LogUtils.d(TAG, "CommonUrl: ", commonUrl);
    }

    /**
     * Returns "" when context is null. Otherwise the ID comes from the debug path, the
     * Settings.System store, or the "tvapi" preferences, and is created there if absent.
     */
    private String resolveDeviceId(Context context, String epgversion) {
        String deviceid = "";
        boolean flag = true;
        String[] strArr = epgversion.split(".");
        if (strArr.length >= 2) {
            try {
                // flag is true when major < 8 or minor < 6, so "7.9" and "8.5" give true and "8.6"
                // gives false. Unparsable parts or fewer than two parts give false.
                flag = Integer.valueOf(strArr[0]).intValue() < 8 || Integer.valueOf(strArr[1]).intValue() < 6;
            } catch (Exception e) {
                flag = false;
            }
        } else {
            flag = false;
        }
        if (context != null) {
            // 判断是否是调试模式
            String isOpenDebug = context.getSharedPreferences("secret", Context.MODE_PRIVATE).getString("DeviceId", "false");
            Log.d(TAG, "isOpenDebug " + isOpenDebug);
            // In debug mode a new ID is made on every call and overwrites the stored one. flag
            // only decides whether the random suffix is added.
            if (isOpenDebug.equals("DEBUG")) {
                if (flag) {
                    deviceid = createDeviceIdFromMac() + "_" + System.currentTimeMillis();
                } else {
                    // The suffix is (1 + r * 9) * 1e9 truncated, with r in [0, 1), so it lies from
                    // 1000000000 to 9999999999. r = 0.5 gives 5500000000.
                    deviceid = createDeviceIdFromMac() + "_" + System.currentTimeMillis() + "_" + (long) ((1 + Math.random() * (9 - 1 + 1)) * 1000000000);
                }
                // Below Android M, Settings.System can be written with a manifest permission; from
                // M on it cannot, so the ID goes to app-private preferences.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Settings.System.putString(context.getContentResolver(), deviceIdKey, deviceid);
                } else {
                    SharedPreferences.Editor editor = context.getSharedPreferences("tvapi", Context.MODE_PRIVATE).edit();
                    editor.putString(deviceIdKey, deviceid);
                    editor.apply();
                }

            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !Log.isLoggable("TVAPIDebug", Log.DEBUG)) {
                // 先在系统存储里找
                deviceid = Settings.System.getString(context.getContentResolver(), deviceIdKey);
                // Settings.System is a global store, so any app using the same key sees this ID.
                // It is created once and reused afterwards.
                if (deviceid == null || deviceid.isEmpty()) {
                    deviceid = createDeviceIdFromMac() + "_" + System.currentTimeMillis() + "_" + (long) ((1 + Math.random() * (9 - 1 + 1)) * 1000000000);
                    Settings.System.putString(context.getContentResolver(), deviceIdKey, deviceid);
                    // Read back so the returned value is exactly what the store holds.
                    deviceid = Settings.System.getString(context.getContentResolver(), deviceIdKey);
                    Log.d(TAG, "set passport-device-id=" + deviceid);
                } else {
                    Log.d(TAG, "passport-device-id-system=" + deviceid);
                }

            } else {
                SharedPreferences devicePermissionPref = context.getSharedPreferences("tvapi", Context.MODE_PRIVATE);
                String userDeviceId = devicePermissionPref.getString(deviceIdKey, null);
                if (userDeviceId == null || userDeviceId.isEmpty()) {
                    userDeviceId = createDeviceIdFromMac() + "_" + System.currentTimeMillis() + "_" + (long) ((1 + Math.random() * (9 - 1 + 1)) * 1000000000);
                    SharedPreferences.Editor editor = devicePermissionPref.edit();
                    editor.putString(deviceIdKey, userDeviceId);
                    editor.apply();
                }
                // Read again from the preferences instead of using userDeviceId. apply() updates
                // the in-memory copy at once, so a newly written ID is returned here.
                deviceid = devicePermissionPref.getString(deviceIdKey, null);
                Log.d(TAG, "passport-device-id-sharepreference=" + deviceid);
            }

            return deviceid;
        }

        return "";
    }

    /**
     * Case and the separators "-", ":" and "." are dropped before hashing, so "AA:BB-CC.DD" and
     * "aabbccdd" give the same ID. An empty MAC falls back to a fixed address.
     */
    private String createDeviceIdFromMac() {
        String mac = macAddress;
        if (StringUtils.isEmpty(macAddress)) {
            mac = "00:00:00:00:00:00";
        }

        return "tv_" + StringUtils.md5(mac.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", ""));
    }

    private String getBluetoothAddress() {
        String bluetoothAddress = "";
        // getAddress can throw without Bluetooth permission. Any failure or a missing adapter
        // leaves the address empty.
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null) {
                bluetoothAddress = bluetoothAdapter.getAddress();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getBluetoothAddress error: ", e != null ? e.toString() : "");
        }
        return bluetoothAddress;
    }

    private String getNetworkType(){
        // Any state other than Wi-Fi, including no connection, is reported as "wired".
        return NetworkUtils.isWifiConnected()? "wifi" : "wired";
    }

    /**
     * 应用启动时上报
     */
    public void reportAppLaunch() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("c2", "");
        this.sendPingback("appLaunch", params);
    }

    public void reportAppExit() {
        // If server time is unavailable or went backwards, the difference is not positive, and the
        // boot clock since init is used instead.
        long duraion = DeviceUtils.getServerTimeMillis() - serverStartMillis;
        if (duraion <= 0) {
            // 服务器时间无效时，使用开机时长计算
            duraion = SystemClock.elapsedRealtime() - elapsedStartMillis;
        }

        Map<String, String> params = new HashMap<String, String>();

        params.put("type", "2");
        params.put("duration", duraion + "");
        params.put("c2", "");
        this.sendPingback("appExist", params);

        // Cleared after the exit pingback is queued. The queued task only reads commonUrl, and
        // resetSession does not touch it.
        resetSession();
    }

    private void resetSession() {
        elapsedStartMillis = 0;
        serverStartMillis = 0;
        sessionId = "";
        pageStartTimes.clear();
    }

    /**
     * 记录页面开始时间
     */
    public void recordPageStart(String name) {
        if (!StringUtils.isEmpty(name)) {
            // A repeated start for the same name replaces the earlier time.
            pageStartTimes.put(name, DeviceUtils.getServerTimeMillis());
        }
    }

    public void reportPageOut(String name) {
        if (!StringUtils.isEmpty(name)) {
            // remove makes each start time count for a single page-out; a second call for the same
            // name finds no entry.
            Long saveTime = pageStartTimes.remove(name);
            if(saveTime == null){
                saveTime = 0L;
            }
            long duraion = DeviceUtils.getServerTimeMillis() - saveTime;
            Map<String, String> params = new HashMap<String, String>();

            params.put("type", "5");
            params.put("act_name", name);
            params.put("duration", duraion + "");
            params.put("c2", "");
            this.sendPingback("pageOut", params);
        }
    }

    private void sendPingback(final String name, final Map<String, String> params) {
        pingbackExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pingback thread, so commonUrl is read when the task runs, not when
                // it was queued.
                String url = commonUrl;
                if (params != null && params.size() > 0) {
                    String param = "";
                    synchronized (params) {
                        Set<String> keys = params.keySet();
                        for (String key : keys) {
                            // HashMap has no fixed key order, so the order of the per-event
                            // parameters may differ between requests.
                            param = param + "&" + key + "=" + UrlUtils.urlEncode(params.get(key));
                        }
                    }
                    url += param;
                }

                LogUtils.d(TAG, "pingback url: ", url);
                String result = sendGetRequest(url);
                LogUtils.d(TAG, "post pingback ", name, " response: ", result);
            }
        });
    }

    /**
     * Blocks the caller: with async(false) the callback runs before execute returns. The
     * one-element array lets the callback store the body. Returns "" on failure or on an
     * exception.
     */
    private static String sendGetRequest(String url) {
        final String response[] = {""};
        try {
            URL u = new URL(url);
            HttpRequestConfigManager.registerUrlConfig(u.getHost(), u.getHost(), false, true);
            HttpFactory.get(url)
                    .header("accept", "*/*")
                    .header("connection", "Keep-Alive")
                    .header("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)")
                    .requestName("bi_opendata")
                    .async(false)
                    .execute(new HttpCallBack<com.norlelor.tvapi.http.response.HttpResponse>() {

                        @Override
                        public void onResponse(com.norlelor.tvapi.http.response.HttpResponse o) {
                            setResponse(o);
                        }

                        @Override
                        public void onFailure(ApiException apiException) {
                            super.onFailure(apiException);
                        }

                        public void setResponse(HttpResponse httpResponse) {
                            response[0] = httpResponse.getContent();
                        }
                    });

            Log.d(TAG, "response = " + response[0]);

        } catch (Exception e) {
            System.out.println("发送GET请求出现异常！" + e);
            e.printStackTrace();
        }


        return response[0];
    }


}
