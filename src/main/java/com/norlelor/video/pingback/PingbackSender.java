package com.norlelor.video.pingback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.util.Log;

import com.norlelor.basecore.utils.DeviceUtils;
import com.norlelor.basecore.utils.HttpUtils;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.ProcessHelper;
import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.basecore.utils.UrlUtils;
import com.norlelor.video.interfaceExternal.HostBuildImpl;
import com.norlelor.video.plugincenter.InterfaceExternal.DynamicLoaderImpl;
import com.norlelor.video.plugincenter.download.network.http.URLCodec;
import com.norlelor.video.plugincenter.util.VersionUtils;
import com.norlelor.video.utils.UrlFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Holds the shared pingback query string. Every send runs on one background thread, so requests go
 * out one at a time in submission order.
 */
public class PingbackSender {
    private static final PingbackSender instance = new PingbackSender();
    private final String deviceIdKey = "itv.passport.deviceid";
    private static ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable r) {
            return new Thread(r, "PingBack#");
        }
    });
    private String mac = "";
    /**
     * buildParams appends the device query to this string and nothing resets it, so it runs once,
     * before any sendPingback.
     */
    private String baseUrl = "http://msg.pingback.example/b?";

    public static PingbackSender getInstance() {
        return instance;
    }

    /**
     * The query must begin with "t=11&" because sendPingback swaps that exact text to set the
     * type. Changing the prefix or order makes opType have no effect.
     */
    public void buildParams(Context context) {
        HostBuildImpl bc = HostBuildImpl.getInstance();
        String pName = URLCodec.encode(ProcessHelper.getCurrentProcessName(PluginEnv.getApplication()));
        String launchmode = DynamicLoaderImpl.getInstance().isOneApk(PluginEnv.getApplicationContext()) ? "one" : "plugin";
        String openType = URLCodec.encode(bc.getPingback());
        String version = URLCodec.encode(bc.getHostVersion());
        String dt = URLCodec.encode(bc.getUUID());
        // Set before getMacDeviceId and generateRn run below, since both read this.mac.
        this.mac = DeviceUtils.getMac(context);
        String u = getMacDeviceId();
        String deviceId = getDeviceId(context);
        // Spaces become "-" before URL encoding, e.g. "Box A1" -> "Box-A1".
        String hwVer = Build.MODEL.replace(" ", "-");
        String firmVer = Build.DISPLAY;
        String chip = DeviceUtils.getHardwareInfo();
        int core = DeviceUtils.getCpuCoreNums();
        String re = DeviceUtils.getDisplayMetrics(context);
        String os = String.valueOf(Build.VERSION.SDK_INT);
        String memory = getMemoryText();
        int processId = Process.myPid();
        String v = VersionUtils.getAppVersion(PluginEnv.getApplication());
        StringBuilder builder = new StringBuilder("t=11&pf=3&p=31&p1=312&p2=");
        builder.append(openType);
        builder.append("&mac=");
        builder.append(UrlUtils.urlEncode(getFormattedMac()));
        builder.append("&u=");
        builder.append(u);
        builder.append("&deviceid=");
        builder.append(deviceId);
        builder.append("&rn=");
        builder.append(generateRn());
        builder.append("&v=");
        builder.append(UrlUtils.urlEncode(v));
        builder.append("&dt=");
        builder.append(dt);
        builder.append("&firmver=");
        builder.append(UrlUtils.urlEncode(firmVer));
        builder.append("&hwver=");
        builder.append(UrlUtils.urlEncode(hwVer));
        builder.append("&chip=");
        builder.append(UrlUtils.urlEncode(chip));
        builder.append("&memory=");
        builder.append(memory);
        builder.append("&processid=");
        builder.append(processId);
        builder.append("&re=");
        builder.append(UrlUtils.urlEncode(re));
        builder.append("&os=");
        builder.append(os);
        builder.append("&core=");
        builder.append(core);
        builder.append("&processname=");
        builder.append(pName);
        builder.append("&hostv=");
        builder.append(UrlUtils.urlEncode(version));
        builder.append("&bundles=");
        // Sent as an empty value, so the key is present but always blank.
        builder.append(UrlUtils.urlEncode(""));
        builder.append("&launchmode=");
        builder.append(launchmode);
        String sb = builder.toString();
        this.baseUrl += sb;
    }

    /**
     * params must not be null, since localtime is put into it before the task is queued. The map
     * is read later on the worker thread.
     */
    public void sendPingback(final String opName, final String opType, final Map<String, String> params) {
        String localTime = getLocalTime();
        params.put("localtime", localTime);
        executor.execute(new Runnable() {

            public void run() {
                String url;
                if (opType == null) {
                    url = PingbackSender.this.baseUrl;
                } else {
                    // Replaces only the first "t=11&", which buildParams puts at the start of the
                    // query. A null opType keeps type 11.
                    url = PingbackSender.this.baseUrl.replace("t=11&", "t=" + opType + "&");
                }
                if (params != null && params.size() > 0) {
                    // Values are read on the worker thread after the caller has returned. The lock
                    // only guards against callers that also synchronize on this map while changing
                    // it.
                    synchronized (params) {
                        String query = "";
                        Iterator it = params.keySet().iterator();
                        while (it.hasNext()) {
                            String key = (String) it.next();
                            // Only values are URL-encoded; keys go in as given. Order follows the
                            // map's key iteration.
                            query = query + "&" + key + "=" + UrlUtils.urlEncode(params.get(key));
                        }
                        url = url + query;
                    }
                }
                HttpUtils.sendGet(UrlFormatter.addDomainPrefix(url), null);
                Log.d("host/pingback", "post pingback " + opName + " : " + url);
            }
        });
    }

    private String getLocalTime() {
        long nowtime = System.currentTimeMillis();
        // A new SimpleDateFormat on each call, since instances are not thread-safe. Uses the
        // default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date(nowtime));
    }

    private String getFormattedMac() {
        if (!StringUtils.isEmpty(this.mac)) {
            return this.mac.toUpperCase().replace(":", "-");
        }
        return "";
    }

    private String generateRn() {
        // The MAC is lowercased with "-", ":" and "." removed, then epoch seconds and a random
        // 0..9998 are added with no padding. "AA:BB" gives "aabb" + seconds + e.g. "42", so the
        // length varies.
        String rn = this.mac.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", "");
        return (rn + (System.currentTimeMillis() / 1000)) + new Random(System.currentTimeMillis()).nextInt(9999);
    }

    private String getMemoryText() {
        int memory = DeviceUtils.getTotalMemory();
        // Integer division with a strict ">", so 1536 gives "1G" and exactly 1024 gives "1024M".
        if (memory > 1024) {
            return (memory / 1024) + "G";
        }
        return memory + "M";
    }

    private String getMacDeviceId() {
        String mac_addr = this.mac;
        // A missing MAC uses a fixed address, so every such device gets the same "tv_" + md5
        // value.
        if (StringUtils.isEmpty(mac_addr)) {
            mac_addr = "00:00:00:00:00:00";
        }
        return "tv_" + StringUtils.md5(mac_addr.toLowerCase().replaceAll("-", "").replaceAll(":", "").replaceAll("\\.", ""));
    }

    /**
     * Returns "" for a null context. Otherwise the id has the form u + "_" + millis + "_" + a
     * random number from 1e9 up to 1e10 (10 digits). Where it is kept depends on the branch.
     */
    private String getDeviceId(Context ctx) {
        String deviceid = "";
        if (ctx == null) {
            return "";
        }
        String isOpenDebug = ctx.getSharedPreferences("secret", 0).getString("DeviceId", "false");
        Log.d("host/pingback", "isOpenDebug " + isOpenDebug);
        // Debug mode makes a fresh id on every call and overwrites the stored one, so the id never
        // stays the same.
        if (isOpenDebug.equals("DEBUG")) {
            deviceid = getMacDeviceId() + "_" + System.currentTimeMillis() + "_" + (long) ((Math.random() * 9.0d + 1.0d) * 1E09);
            if (Build.VERSION.SDK_INT < 23) {
                Settings.System.putString(ctx.getContentResolver(), "itv.passport.deviceid", deviceid);
            } else {
                SharedPreferences.Editor editor = ctx.getSharedPreferences("tvapi", 0).edit();
                editor.putString("itv.passport.deviceid", deviceid);
                editor.apply();
            }
        } else if (Build.VERSION.SDK_INT < 23 && !Log.isLoggable("TVAPIDebug", 3)) {
            deviceid = Settings.System.getString(ctx.getContentResolver(), "itv.passport.deviceid");
            if (deviceid == null || deviceid.isEmpty()) {
                String deviceid2 = getMacDeviceId() + "_" + System.currentTimeMillis() + "_" + (long) ((Math.random() * 9.0d + 1.0d) * 1E09);
                Settings.System.putString(ctx.getContentResolver(), "itv.passport.deviceid", deviceid2);
                // Reads back what was stored rather than returning the generated value, so the
                // result reflects the setting as actually saved.
                deviceid = Settings.System.getString(ctx.getContentResolver(), "itv.passport.deviceid");
                Log.d("host/pingback", "set passport-device-id=" + deviceid);
            } else {
                Log.d("host/pingback", "passport-device-id-system=" + deviceid);
            }
        } else {
            SharedPreferences sp = ctx.getSharedPreferences("tvapi", 0);
            String deviceid3 = sp.getString("itv.passport.deviceid", null);
            if (deviceid3 == null || deviceid3.isEmpty()) {
                deviceid3 = getMacDeviceId() + "_" + System.currentTimeMillis() + "_" + (long) ((Math.random() * 9.0d + 1.0d) * 1E09);
                SharedPreferences.Editor editor2 = sp.edit();
                editor2.putString("itv.passport.deviceid", deviceid3);
                // A synchronous commit, so the read just after returns the value just written.
                editor2.commit();
            }
            deviceid = sp.getString("itv.passport.deviceid", null);
            Log.d("host/pingback", "passport-device-id-sharepreference=" + deviceid);
        }
        return deviceid;
    }
}
