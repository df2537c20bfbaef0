/*
 * Serves error-code lookups from an in-memory table keyed by code, filled from a JSON list kept on
 * disk and refreshed over HTTP. Every lookup first passes ensureLoaded, which fills the table once
 * per process from the disk copy and then downloads. That download is synchronous only when the
 * disk copy gave no entries. download hands the text to load, which builds a new map and swaps it
 * into table under the table's own lock, so lookups running beside a background download see
 * either the old or the new entries. Failures are logged and passed to the ErrorCallback set by
 * the caller, if any.
 */
package com.norlelor.video.lib.share.ifimpl.errorcode;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.errorcode.ErrorCodeService;
import com.norlelor.video.lib.share.project.Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The error-code table, read from the app's error_code.json (static.&lt;domain&gt;/ext/tv/app/):
 * a JSON array of {"code", "content", "type"} (or an object whose "data" is that array). The
 * first lookup loads it: the copy kept from the last download is used at once and a fresh copy
 * is fetched in the background; with no kept copy, the lookup waits for the download.
 */
class ErrorCodeProviderImpl extends ErrorCodeService.ErrorCodeServiceStub {
    private static final String TAG = "ErrorCodeProvider";
    private static final String CACHE_KEY = "config/error_code.json";
    /** The domain of a build that names none, as the app's other configs (ConfigLoaderRequest) use. */
    private static final String DEFAULT_DOMAIN = "video-cdn.example";

    /**
     * Code to its entries in file order, guarded by its own monitor rather than the instance lock
     * that ensureLoaded holds.
     */
    private final Map<String, List<ErrorCodeModel>> table = new HashMap<>();
    private boolean loaded;
    private volatile ErrorCallback errorCallback;

    @Override
    public ErrorCodeModel getErrorCodeModel(String errorCode) {
        return getErrorCodeModel(errorCode, null);
    }

    @Override
    public ErrorCodeModel getErrorCodeModel(String errorCode, String source) {
        ensureLoaded();
        if (StringUtils.isEmpty(errorCode)) {
            return null;
        }
        // With a source, the first entry whose type equals it wins; otherwise, or with no match,
        // the code's first entry is used. Example: entries typed "player" then "home": source
        // "home" gives the second, and source null or "live" gives the first.
        synchronized (table) {
            List<ErrorCodeModel> entries = table.get(errorCode);
            if (entries == null || entries.isEmpty()) {
                return null;
            }
            if (!StringUtils.isEmpty(source)) {
                for (ErrorCodeModel m : entries) {
                    if (source.equals(m.getType())) {
                        return m;
                    }
                }
            }
            return entries.get(0);
        }
    }

    @Override
    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Marked before loading, so later calls skip straight past while a background refresh
        // runs.
        loaded = true;
        try {
            String cached = CacheHelper.getDiskCache().get(CACHE_KEY, String.class);
            if (!StringUtils.isEmpty(cached)) {
                load(cached);
            }
        } catch (RuntimeException e) {
            report(e, "read cache");
        }
        // Empty means no kept copy, or an unreadable one. The download then runs on the caller's
        // thread while it holds the instance lock, so concurrent lookups wait too.
        if (table.isEmpty()) {
            download();
            // Stays false when the download gave nothing, so the next lookup tries again.
            loaded = !table.isEmpty();
            return;
        }
        // The kept copy already serves lookups; this refresh swaps in newer entries when they
        // arrive.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    private void download() {
        String domain = Project.getInstance().getBuild().getDomainName();
        if (StringUtils.isEmpty(domain)) {
            domain = DEFAULT_DOMAIN;
        }
        HttpUtil http = new HttpUtil();
        http.setUrl("http://static." + domain + "/ext/tv/app/error_code.json");
        String json = http.requestString();
        if (StringUtils.isEmpty(json)) {
            LogUtils.w(TAG, "error code table not downloaded");
            return;
        }
        // Only a response with at least one entry replaces the kept copy, so an empty or
        // unparseable response never overwrites the disk copy.
        if (load(json) > 0) {
            CacheHelper.getDiskCache().put(CACHE_KEY, json);
        }
    }

    /** Replaces the table with the entries of json; the number of entries read. */
    int load(String json) {
        JSONArray array;
        try {
            Object parsed = JSON.parse(json);
            if (parsed instanceof JSONObject) {
                array = ((JSONObject) parsed).getJSONArray("data");
            } else if (parsed instanceof JSONArray) {
                array = (JSONArray) parsed;
            } else {
                array = null;
            }
        } catch (RuntimeException e) {
            report(e, "parse");
            // A parse failure leaves the current table untouched.
            return 0;
        }
        if (array == null) {
            return 0;
        }
        // Built aside and swapped in whole. A parsed array with no usable entries still clears the
        // table, though download then does not cache it.
        Map<String, List<ErrorCodeModel>> fresh = new HashMap<>();
        int n = 0;
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            // Entries without a code are skipped and not counted. A missing content or type
            // becomes "", so the source comparison never sees null.
            if (o == null || StringUtils.isEmpty(o.getString("code"))) {
                continue;
            }
            ErrorCodeModel m = new ErrorCodeModel(o.getString("code"), nz(o.getString("content")), nz(o.getString("type")));
            List<ErrorCodeModel> list = fresh.get(m.getCode());
            if (list == null) {
                list = new ArrayList<>();
                fresh.put(m.getCode(), list);
            }
            list.add(m);
            n++;
        }
        synchronized (table) {
            table.clear();
            table.putAll(fresh);
        }
        LogUtils.i(TAG, "error codes loaded: ", n);
        return n;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private void report(Exception e, String where) {
        LogUtils.w(TAG, where, " failed: ", e);
        // Read once, so a concurrent setErrorCallback(null) between the check and the call cannot
        // cause a NullPointerException.
        ErrorCallback cb = errorCallback;
        if (cb != null) {
            cb.onError(e, TAG, where);
        }
    }
}
