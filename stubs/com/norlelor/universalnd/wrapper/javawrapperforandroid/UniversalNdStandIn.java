// Stand-in (stubs/): the network diagnosis native library (libuniversal_nd) done in Java over java.net.
package com.norlelor.universalnd.wrapper.javawrapperforandroid;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the network diagnosis native library (libuniversal_nd), which can't be had: the
 * work of its native methods, done in Java. The Robolectric shadows of this package
 * (ShadowJNDMgr, ShadowJNDBasicMgr, ShadowJNDPlayerMgr, ShadowJNDOperationCallback) hand the
 * native calls to it.
 * <ul>
 * <li>dnsLab resolves the platform's host names; while the content-server stand-in runs (it
 * sets http.proxyHost) every named host is served by that proxy, which the result says;</li>
 * <li>a play check asks the data server for the video's play information (api/playinfo), then
 * downloads up to {@link #DOWNLOAD_LIMIT} bytes of its stream, reporting the steps and the
 * download; a live check asks for the programme (api/live/detail); the default check takes the
 * first video of api/albumList;</li>
 * <li>SendLogInfo posts the log to the log server (naja/log/collect_log).</li>
 * </ul>
 * Requests use java.net.HttpURLConnection, so the JVM's proxy settings apply.
 */
public final class UniversalNdStandIn {
    static final String DATA_HOST = "itv.tvservice.example";
    static final String LOG_HOST = "logs.example";
    static final String[] DNS_HOSTS = {
            "itv.tvservice.example", "auth.service.example", "data.video.itvvendor.example",
            "pic0.images.example", "stream.example", "msg.pingback.example"};
    static final int DOWNLOAD_LIMIT = 2 * 1024 * 1024;
    static final long DOWNLOAD_TIME_LIMIT_MS = 10000L;
    static final int TIMEOUT_MS = 8000;

    static final class Mgr {
        final JNDMgrConfig config;
        final String platformId;
        volatile JNDInitializeData pingbackData;

        Mgr(JNDMgrConfig config, String platformId) {
            this.config = config;
            this.platformId = platformId;
        }
    }

    private static final Map<Long, Mgr> MGRS = new ConcurrentHashMap<>();
    private static final Map<Long, AtomicBoolean> CANCELS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(0x4e440000L);
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger n = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "nd-standin-" + n.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private UniversalNdStandIn() {
    }

    // ---- managers and callbacks ----

    static long createMgr(JNDMgrConfig config, String platformId) {
        long h = HANDLES.incrementAndGet();
        MGRS.put(h, new Mgr(config, platformId));
        return h;
    }

    static void deleteMgr(long handle) {
        MGRS.remove(handle);
    }

    static Mgr mgr(long handle) {
        return MGRS.get(handle);
    }

    static String version() {
        return "java-standin-" + VersionConfig.PUB_VERSION_NUMBER;
    }

    static boolean initPingback(JNDInitializeData data, long handle) {
        Mgr m = MGRS.get(handle);
        if (m == null || data == null) {
            return false;
        }
        m.pingbackData = data;
        return true;
    }

    static long createOperationCallback() {
        long h = HANDLES.incrementAndGet();
        CANCELS.put(h, new AtomicBoolean(false));
        return h;
    }

    static void deleteOperationCallback(long handle) {
        CANCELS.remove(handle);
    }

    static void cancel(long handle) {
        AtomicBoolean c = CANCELS.get(handle);
        if (c != null) {
            c.set(true);
        }
    }

    static boolean isCancelled(long handle) {
        AtomicBoolean c = CANCELS.get(handle);
        return c != null && c.get();
    }

    // ---- DNS ----

    static void dnsLab(String name, JNDBasicResult result, long cbHandle) {
        JSONObject json = new JSONObject();
        json.put("name", name);
        String proxy = System.getProperty("http.proxyHost");
        if (proxy != null && !proxy.isEmpty()) {
            json.put("proxy", proxy + ":" + System.getProperty("http.proxyPort", "80"));
        }
        JSONArray hosts = new JSONArray();
        List<Future<JSONObject>> futures = new ArrayList<>();
        for (final String host : DNS_HOSTS) {
            futures.add(POOL.submit(new java.util.concurrent.Callable<JSONObject>() {
                @Override
                public JSONObject call() {
                    return resolve(host);
                }
            }));
        }
        long deadline = System.currentTimeMillis() + 2500;
        for (int i = 0; i < futures.size(); i++) {
            JSONObject entry;
            try {
                long wait = Math.max(1, deadline - System.currentTimeMillis());
                entry = isCancelled(cbHandle) ? null : futures.get(i).get(wait, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                entry = null;
            }
            if (entry == null) {
                entry = new JSONObject();
                entry.put("host", DNS_HOSTS[i]);
                entry.put("ok", false);
                entry.put("error", isCancelled(cbHandle) ? "cancelled" : "timeout");
                futures.get(i).cancel(true);
            }
            hosts.add(entry);
        }
        json.put("hosts", hosts);
        json.put("cancelled", isCancelled(cbHandle));
        if (result != null) {
            result.strJsonResult = json.toJSONString();
        }
    }

    private static JSONObject resolve(String host) {
        JSONObject e = new JSONObject();
        e.put("host", host);
        long start = System.currentTimeMillis();
        try {
            InetAddress[] all = InetAddress.getAllByName(host);
            JSONArray ips = new JSONArray();
            for (InetAddress a : all) {
                ips.add(a.getHostAddress());
            }
            e.put("ips", ips);
            e.put("ok", true);
        } catch (Exception ex) {
            e.put("ok", false);
            e.put("error", ex.getClass().getSimpleName() + ": " + ex.getMessage());
        }
        e.put("timeMs", System.currentTimeMillis() - start);
        return e;
    }

    // ---- play checks ----

    static void checkVod(final JNDVodConfig config, final long cbHandle, final JNDOperationCallback op,
                         final JNDPlayerCallback cb) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String tvId = config != null ? first(config.strTvid, config.strVid) : "";
                String uid = config != null ? config.strUid : "";
                String bid = config != null ? config.strBid : "";
                String fields = config != null ? config.strCustomFields : "";
                playCheck(fields, tvId, uid, bid, cbHandle, op, cb);
            }
        });
    }

    static void checkDefVod(final String customFields, final long cbHandle, final JNDOperationCallback op,
                            final JNDPlayerCallback cb) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String tvId = "";
                try {
                    JSONObject list = JSON.parseObject(get("http://" + DATA_HOST + "/api/albumList?pn=1&ps=1"));
                    JSONArray epg = list != null ? list.getJSONArray("epg") : null;
                    if (epg != null && !epg.isEmpty()) {
                        JSONObject first = epg.getJSONObject(0);
                        JSONObject def = first.getJSONObject("defaultEpi");
                        tvId = def != null && def.getString("qipuId") != null ? def.getString("qipuId") : first.getString("qipuId");
                    }
                } catch (Exception e) {
                    tvId = "";
                }
                playCheck(customFields, tvId, "", "", cbHandle, op, cb);
            }
        });
    }

    static void checkLive(final JNDLiveConfig config, final long cbHandle, final JNDOperationCallback op,
                          final JNDPlayerCallback cb) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                String fields = config != null ? config.strCustomFields : "";
                String id = config != null ? first(config.strProgramid, config.strChannelid) : "";
                JSONObject out = new JSONObject();
                out.put("customFields", fields);
                out.put("qipuId", id);
                long start = System.currentTimeMillis();
                step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_BEGIN, "live " + id);
                try {
                    if (isCancelled(cbHandle)) {
                        throw new IOException("cancelled");
                    }
                    step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_VRS, "api/live/detail");
                    JSONObject detail = JSON.parseObject(get("http://" + DATA_HOST + "/api/live/detail?qipuId=" + enc(id)));
                    if (detail == null || detail.get("data") == null) {
                        throw new IOException("no live detail: " + (detail != null ? detail.getString("code") : "null"));
                    }
                    step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_DISPATCH, "live programme found");
                    out.put("ok", true);
                    step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_FINAL, "ok");
                } catch (Exception e) {
                    out.put("ok", false);
                    out.put("error", String.valueOf(e.getMessage()));
                }
                out.put("timeMs", System.currentTimeMillis() - start);
                done(cb, out);
            }
        });
    }

    private static void playCheck(String fields, String tvId, String uid, String bid, long cbHandle,
                                  JNDOperationCallback op, JNDPlayerCallback cb) {
        JSONObject out = new JSONObject();
        out.put("customFields", fields);
        out.put("tvId", tvId);
        long start = System.currentTimeMillis();
        step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_BEGIN, "vod " + tvId);
        try {
            if (tvId == null || tvId.isEmpty()) {
                throw new IOException("no video to check");
            }
            checkCancel(cbHandle);
            step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_VRS, "api/playinfo");
            JSONObject info = JSON.parseObject(get("http://" + DATA_HOST + "/api/playinfo?tvId=" + enc(tvId)
                    + "&uid=" + enc(uid)));
            JSONObject data = info != null ? info.getJSONObject("data") : null;
            JSONArray streams = data != null ? data.getJSONArray("streams") : null;
            if (streams == null || streams.isEmpty()) {
                throw new IOException("no play information: " + (info != null ? info.getString("code") : "null"));
            }
            String url = null;
            for (int i = 0; i < streams.size(); i++) {
                JSONObject s = streams.getJSONObject(i);
                if (url == null || (bid != null && bid.equals(s.getString("bid")))) {
                    url = s.getString("url");
                }
            }
            checkCancel(cbHandle);
            step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_DISPATCH, url);
            out.put("url", url);
            step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_DOWNLOAD, url);
            long bytes = download(url, fields, cbHandle, op);
            long ms = Math.max(1, System.currentTimeMillis() - start);
            out.put("bytes", bytes);
            out.put("speedKBps", bytes / 1024.0 / (ms / 1000.0));
            out.put("ok", true);
            step(op, fields, JNDPlayerStep.JND_PLAYER_STEP_FINAL, "ok");
        } catch (Exception e) {
            out.put("ok", false);
            out.put("error", String.valueOf(e.getMessage()));
        }
        out.put("timeMs", System.currentTimeMillis() - start);
        done(cb, out);
    }

    /** Downloads up to the limits; reports (name, total KB, downloaded KB, percent, seconds). */
    private static long download(String url, String fields, long cbHandle, JNDOperationCallback op) throws IOException {
        HttpURLConnection c = open(url, "GET");
        try {
            int code = c.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("stream answered " + code);
            }
            long length = c.getContentLengthLong();
            long total = length > 0 ? Math.min(length, DOWNLOAD_LIMIT) : DOWNLOAD_LIMIT;
            long start = System.currentTimeMillis();
            long got = 0;
            byte[] buf = new byte[16384];
            InputStream in = c.getInputStream();
            try {
                int n;
                while (got < total && (n = in.read(buf)) > 0) {
                    got += n;
                    double secs = (System.currentTimeMillis() - start) / 1000.0;
                    if (op != null) {
                        op.onDownloadProcess(fields, total / 1024.0, got / 1024.0, Math.min(100.0, got * 100.0 / total), secs);
                    }
                    checkCancel(cbHandle);
                    if (System.currentTimeMillis() - start > DOWNLOAD_TIME_LIMIT_MS) {
                        break;
                    }
                }
            } finally {
                in.close();
            }
            if (got == 0) {
                throw new IOException("empty stream");
            }
            return got;
        } finally {
            c.disconnect();
        }
    }

    // ---- log ----

    static void sendLog(final JNDLogInfo info, final JNDSendLogCallback callback, long handle) {
        final Mgr m = MGRS.get(handle);
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                String error = "";
                try {
                    StringBuilder body = new StringBuilder();
                    body.append("uuid=").append(enc(info != null ? info.strUUid : ""))
                            .append("&mac=").append(enc(info != null ? info.strMacAddress : ""))
                            .append("&hardware=").append(enc(info != null ? info.strHardwareInfo : ""))
                            .append("&version=").append(enc(info != null ? info.strVersionCode : ""))
                            .append("&platform=").append(enc(m != null ? m.platformId : ""))
                            .append("&log=").append(enc(info != null ? info.strLog : ""));
                    HttpURLConnection c = open("http://" + LOG_HOST + "/naja/log/collect_log", "POST");
                    try {
                        c.setDoOutput(true);
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream os = c.getOutputStream();
                        os.write(body.toString().getBytes("UTF-8"));
                        os.close();
                        int code = c.getResponseCode();
                        ok = code >= 200 && code < 300;
                        if (!ok) {
                            error = "log server answered " + code;
                        }
                    } finally {
                        c.disconnect();
                    }
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                }
                if (callback != null) {
                    callback.onDone(ok ? "" : error, ok);
                }
            }
        });
    }

    // ---- helpers ----

    private static void step(JNDOperationCallback op, String fields, JNDPlayerStep step, String msg) {
        if (op != null) {
            op.onStep(fields, step, msg != null ? msg : "");
        }
    }

    private static void done(JNDPlayerCallback cb, JSONObject out) {
        if (cb != null) {
            JNDBaseResult r = new JNDBaseResult();
            r.strJsonResult = out.toJSONString();
            cb.onDone(r);
        }
    }

    private static void checkCancel(long handle) throws IOException {
        if (isCancelled(handle)) {
            throw new IOException("cancelled");
        }
    }

    private static String first(String a, String b) {
        return a != null && !a.isEmpty() ? a : (b != null ? b : "");
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s != null ? s : "", "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static HttpURLConnection open(String url, String method) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setRequestMethod(method);
        return c;
    }

    static String get(String url) throws IOException {
        HttpURLConnection c = open(url, "GET");
        try {
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            if (in == null) {
                return null;
            }
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            c.disconnect();
        }
    }
}
