/*
 * Singleton that sends pingbacks as HTTP GET requests whose query joins the common parameters with
 * each event's own. initialize stores an InitParams object. commonMap turns it, plus the current
 * session id and de value, into an ordered map that post, getCommonParams and getTVServerParams
 * use. getQYMirrorGlobalParams maps the same data into the GlobalParams fields. post builds the
 * query on the caller's thread and sends it on one background thread, so requests leave one at a
 * time in the order posted, and a failed one is logged and dropped.
 */
package com.norlelor.video.lib.framework.core.pingback;

import android.content.Context;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends the app's pingbacks: each event's parameters joined with the common ones of the device
 * and the user, posted in order on one background thread.
 */
public class PingBack {

    private static final String TAG = "PingBack";
    private static final PingBack sInstance = new PingBack();

    /** Where the event pingbacks go. */
    public static String sLongYuanUrl = "http://msg.pingback.example/b";
    /** Where the player's mirrored pingbacks go. */
    public static String sMirrorUrl = "http://msg.pingback.example/v5/mirror";

    /**
     * One thread does all the sending, so a slow request (up to 5 s to connect and 5 s to read)
     * holds back the ones after it.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Context mContext;
    private InitParams mInitParams = new InitParams();
    /**
     * A new random session id per process, replaced by createSId.
     */
    private String mSessionId = UUID.randomUUID().toString();
    /**
     * The de value starts random per process and is replaced by clearDE.
     */
    private String mDe = UUID.randomUUID().toString();

    /**
     * The values common to every pingback, set by the app at start and whenever they change.
     */
    public static class InitParams {
        public String uuid;
        public String uid;
        public String hu;
        public String liveTvHu;
        public String p2;
        public String deviceId;
        public String defaultUserId;
        public String userId;
        public String androidId;
        public String appCode;
        public String showVersion;
        public String domainName;
        public String clientParam;
        public String cpuInfo;
        public String language;
        public String networkType;
        /**
         * Preferred over wifiBssid for the bssid key when it is not null.
         */
        public String bssid;
        public String wifiBssid;
        public String loginState;
        public String weChatBind;
        public String weChatSubscribeBind;
        public String firstAccountWeChatBind;
        public String secondAccountWeChatBind;
        public String startMode;
        public String fingerPrint;
        /** The build's distribution channel. */
        public String channel;
        public String userBindFlag;
        public String deviceBindFlag;
        /**
         * Preferred over agedMode when both are set, for both agedmode and spcmode.
         */
        public String mIsAgedMode;
        public String agedMode;
        public String mIsAgedNew;
        public String mIsChildMode;
        public String enterMode;
        public String startType;
        public String pageParam;
        /**
         * Sent as decimal text under both memory and rammode in the global params.
         */
        public int memoryLevel;
        public boolean isNewUser;
        /** The user's VIP state as the pingbacks report it ("1" VIP, "0" not; IGalaVipManager sets it). */
        public String vipAct;
        /**
         * Turns on logging of every outgoing parameter map in post.
         */
        public boolean debug;
        public boolean flagEnabled;
        public boolean highPerformance;
        public boolean noSmallWindow;
        public boolean sendToYinHe;
        /** Bucket of each A/B test the user is in, by test type. */
        public Map<String, String> abTestParams = new LinkedHashMap<String, String>();
    }

    /**
     * The common values in the form the player's pingbacks carry them.
     */
    public static class GlobalParams {
        public String p1;
        public String p2;
        public String u;
        public String pu;
        public String hu;
        public String deviceId;
        public String macAddress;
        public String wifimac;
        public String v;
        public String appv;
        public String mkey;
        public String firmver;
        public String hwver;
        public String chip;
        public String mod;
        public String hwprod;
        public String memory;
        public String re;
        public String os;
        public String core;
        public String ntwk;
        public String launchmode;
        public String hpformance;
        public String wxbound;
        public String spcmode;
        public String rammode;
        public String utype;
        public String sid;
        public String de;
        public String abtest;
        public String wiDisable;
        public String procId;
        public String initType;
    }

    public static PingBack getInstance() {
        return sInstance;
    }

    /**
     * Replaces the whole parameter object; changes made afterwards to the old object are no longer
     * sent.
     */
    public synchronized void initialize(Context context, InitParams params) {
        mContext = context;
        mInitParams = params;
    }

    public synchronized InitParams getPingbackInitParams() {
        // Returns the live object, so field changes made on it show up in later pingbacks without
        // another initialize.
        return mInitParams;
    }

    /** Starts a new session. */
    public synchronized void createSId() {
        mSessionId = UUID.randomUUID().toString();
    }

    /** Starts a new event chain. */
    public synchronized void clearDE() {
        mDe = UUID.randomUUID().toString();
    }

    private static String text(String value) {
        // Null becomes empty text, so no value is sent as the word null.
        return value == null ? "" : value;
    }

    private static String flag(boolean value) {
        return value ? "1" : "0";
    }

    /**
     * Synchronized, so one pingback never mixes values from before and after initialize, createSId
     * or clearDE. Each call builds a new map, which post then extends.
     */
    private synchronized Map<String, String> commonMap() {
        InitParams p = mInitParams;
        Map<String, String> map = new LinkedHashMap<String, String>();
        // The p1 key carries the p2 value.
        map.put("p1", text(p.p2));
        map.put("u", text(p.deviceId));
        map.put("pu", text(p.uid));
        map.put("hu", text(p.hu));
        map.put("v", text(p.showVersion));
        map.put("uuid", text(p.uuid));
        map.put("ntwk", text(p.networkType));
        // Both bssid and agedmode fall back to their second field when the first is null.
        map.put("bssid", text(p.bssid != null ? p.bssid : p.wifiBssid));
        map.put("agedmode", text(p.mIsAgedMode != null ? p.mIsAgedMode : p.agedMode));
        map.put("childmode", text(p.mIsChildMode));
        map.put("login", text(p.loginState));
        map.put("wxbound", text(p.weChatBind));
        map.put("newuser", flag(p.isNewUser));
        map.put("vipact", text(p.vipAct));
        map.put("entermode", text(p.enterMode));
        map.put("sid", mSessionId);
        map.put("de", mDe);
        return map;
    }

    /** The common values as "key=value&..." text. */
    public String getCommonParams() {
        return toQuery(commonMap());
    }

    public JSONObject getTVServerParams() {
        JSONObject json = new JSONObject();
        // The same keys and values as getCommonParams, as a JSON object instead of query text.
        json.putAll(commonMap());
        return json;
    }

    /**
     * Builds a new GlobalParams from the current values on each call. Several keys repeat one
     * source: p1 and p2 both come from p2, u and deviceId from deviceId, wifimac from the MAC
     * address, appv from v, firmver and os from the release, memory and rammode from memoryLevel,
     * and launchmode and initType from startType.
     */
    public synchronized GlobalParams getQYMirrorGlobalParams() {
        InitParams p = mInitParams;
        GlobalParams g = new GlobalParams();
        g.p1 = text(p.p2);
        g.p2 = text(p.p2);
        g.u = text(p.deviceId);
        g.pu = text(p.uid);
        g.hu = text(p.hu);
        g.deviceId = text(p.deviceId);
        g.macAddress = DeviceUtils.getMacAddr();
        g.wifimac = g.macAddress;
        g.v = text(p.showVersion);
        g.appv = g.v;
        g.mkey = text(p.appCode);
        g.firmver = Build.VERSION.RELEASE;
        g.hwver = Build.MODEL;
        g.chip = text(p.cpuInfo);
        g.mod = text(p.language);
        g.hwprod = Build.PRODUCT;
        g.memory = String.valueOf(p.memoryLevel);
        // re is always empty.
        g.re = "";
        g.os = Build.VERSION.RELEASE;
        g.core = String.valueOf(DeviceUtils.getCpuCoreNums());
        g.ntwk = text(p.networkType);
        g.launchmode = text(p.startType);
        g.hpformance = flag(p.highPerformance);
        g.wxbound = text(p.weChatBind);
        g.spcmode = text(p.mIsAgedMode != null ? p.mIsAgedMode : p.agedMode);
        g.rammode = String.valueOf(p.memoryLevel);
        g.utype = text(p.loginState);
        g.sid = mSessionId;
        g.de = mDe;
        // A/B buckets joined as query text in insertion order; for example, {home=A, play=B} gives
        // home=A&play=B.
        g.abtest = toQuery(p.abTestParams);
        g.wiDisable = flag(p.noSmallWindow);
        // The id of the current process.
        g.procId = String.valueOf(android.os.Process.myPid());
        g.initType = text(p.startType);
        return g;
    }

    public void postPingBackToLongYuan(Map<String, String> params) {
        post(sLongYuanUrl, params);
    }

    public void postQYPingbackToMirror(Map<String, String> params) {
        post(sMirrorUrl, params);
    }

    /**
     * Sends exactly as postQYPingbackToMirror does.
     */
    public void postPingBackToMirror(Map<String, String> params) {
        post(sMirrorUrl, params);
    }

    private void post(final String baseUrl, Map<String, String> params) {
        // Common values go in first, then the event's; a key present in both keeps the event's
        // value because putAll overwrites it.
        final Map<String, String> all = commonMap();
        if (params != null) {
            all.putAll(params);
        }
        if (mInitParams.debug) {
            LogUtils.d(TAG, "pingback ", all);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // The default method is GET, so everything travels in the query; keys are
                    // added without encoding.
                    connection = (HttpURLConnection) new URL(baseUrl + "?" + toQuery(all)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Reading the response code makes the request actually go out; the body is
                    // never read.
                    connection.getResponseCode();
                } catch (Exception e) {
                    // Any error, a timeout included, is only logged, and the pingback is not
                    // retried.
                    LogUtils.w(TAG, "pingback not sent: ", e.getMessage());
                } finally {
                    // Disconnects whether or not the send worked.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String toQuery(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // An ampersand goes before every pair but the first.
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are URL-encoded as UTF-8, with null as empty; for example, v=1.0 b
                // and sid=null give v=1.0+b&sid=.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(text(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(entry.getKey()).append('=');
            }
        }
        return sb.toString();
    }
}
