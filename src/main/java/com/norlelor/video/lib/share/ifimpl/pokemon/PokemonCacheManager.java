/*
 * The config arrives lazily: getPokemonConfig answers from memory, then from the kept JSON, and
 * otherwise starts an HTTP fetch and returns null for now. Counting and limit checks both run on
 * one background thread, so a query issued after addShowTimes sees the new counts. Query results
 * are delivered on the main thread. canShow compares three counters against three limits and
 * passes only when all three are within them.
 */
package com.norlelor.video.lib.share.ifimpl.pokemon;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.http.response.HttpResponse;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.pokemon.IPokemonCache;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The limits of the booking QR code ("pokemon") and how often it has shown. The limits come from
 * the JSON the dynamic setting "pokemon" points to (kept in PreferenceHelper once fetched); the
 * counts are kept per kind (type: 1 player, 2 detail) in shared preferences:
 * per album and day, per album in all, and per day over all albums. A limit of 0 (unset) does not
 * limit.
 */
public class PokemonCacheManager extends IPokemonCache.Wrapper {
    private static final String TAG = "PokemonCacheManager";
    private static final String PREF = "pokemon_show_times";

    /**
     * A single thread, so counter reads and writes never interleave and each read-increment-write
     * step stays whole.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the fetch callback writes it while callers read it on other threads.
     */
    private volatile PokemonTagConfig mConfig;
    /**
     * Set while a request is out, so repeated getPokemonConfig calls do not start parallel
     * fetches.
     */
    private volatile boolean mFetching;

    @Override
    public PokemonTagConfig getPokemonConfig() {
        PokemonTagConfig config = mConfig;
        if (config != null) {
            return config;
        }
        Context context = AppRuntimeEnv.get().getApplicationContext();
        // Without a context the kept JSON is treated as empty, and a fetch is tried.
        String json = context == null ? "" : PreferenceHelper.getPokemonTagConfigJson(context);
        if (!StringUtils.isEmpty(json)) {
            try {
                config = JSON.parseObject(json, PokemonTagConfig.class);
            } catch (RuntimeException e) {
                LogUtils.w(TAG, "bad kept config ", e);
            }
        }
        if (config != null) {
            mConfig = config;
        } else {
            // This call still returns null; a later call finds the config once the fetch has
            // stored it.
            fetchConfig();
        }
        return config;
    }

    /** Downloads the limits from the dynamic setting's address and keeps them. */
    private void fetchConfig() {
        if (mFetching) {
            return;
        }
        IDynamicResult dynamic = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        final String url = dynamic == null ? null : dynamic.getPokemonTagURL();
        // With no address there is no fetch and mFetching stays false, so each later call looks
        // for an address again.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        mFetching = true;
        HttpFactory.get(url).requestName("pokemon_tag_config").async(true).execute(new HttpCallBack<HttpResponse>() {
            @Override
            public void onResponse(HttpResponse response) {
                // Cleared first, so that even an empty or unparsable response lets the next call
                // retry.
                mFetching = false;
                String json = response == null ? null : response.getContent();
                if (StringUtils.isEmpty(json)) {
                    return;
                }
                try {
                    // Memory is updated before the text is saved, so a save skipped for lack of a
                    // context still leaves this process with the config.
                    mConfig = JSON.parseObject(json, PokemonTagConfig.class);
                    Context context = AppRuntimeEnv.get().getApplicationContext();
                    if (context != null) {
                        PreferenceHelper.savePokemonTagConfigJson(context, json);
                    }
                    LogUtils.d(TAG, "config ", mConfig);
                } catch (RuntimeException e) {
                    LogUtils.w(TAG, "bad config from ", url, " ", e);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                mFetching = false;
                LogUtils.w(TAG, "config fetch failed ", e);
            }
        });
    }

    @Override
    public void queryTimesPokemonCanShow(final String albumId, final int type, final PokemonCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // canShow may itself start the config fetch from this thread.
                final boolean can = canShow(albumId, type);
                if (callback != null) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(can);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void addShowTimes(final String albumId, final int type) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SharedPreferences prefs = prefs();
                if (prefs == null) {
                    return;
                }
                String day = today();
                String itemDay = itemDayKey(type, albumId, day);
                String itemAll = itemAllKey(type, albumId);
                String dayAll = dayAllKey(type, day);
                // Three counters are raised per show. Example for type 2 and album a1:
                // item_day_2_a1_ followed by today's yyyyMMdd, item_all_2_a1, and day_all_2_
                // followed by the day. apply makes the new values visible to the next read at
                // once.
                prefs.edit()
                        .putLong(itemDay, prefs.getLong(itemDay, 0) + 1)
                        .putLong(itemAll, prefs.getLong(itemAll, 0) + 1)
                        .putLong(dayAll, prefs.getLong(dayAll, 0) + 1)
                        .apply();
            }
        });
    }

    boolean canShow(String albumId, int type) {
        PokemonTagConfig config = getPokemonConfig();
        SharedPreferences prefs = prefs();
        // When limits and storage are both present, an empty album id answers false, since no
        // per-album counter can be kept for it.
        if (config == null || prefs == null || StringUtils.isEmpty(albumId)) {
            // Without limits known, the code may show.
            return config == null || prefs == null;
        }
        String day = today();
        // Example: a per-day limit of 3 with 3 shows already made today fails, while a limit of 0
        // passes whatever the count.
        boolean can = within(prefs.getLong(itemDayKey(type, albumId, day), 0), config.bookQR_appear_item_1day_times)
                && within(prefs.getLong(itemAllKey(type, albumId), 0), config.bookQR_appear_item_all_times)
                && within(prefs.getLong(dayAllKey(type, day), 0), config.bookQR_appear_day_all_times);
        LogUtils.d(TAG, "canShow ", albumId, "/", type, " = ", can);
        return can;
    }

    private static boolean within(long count, long limit) {
        // Negative limits count as unset too.
        return limit <= 0 || count < limit;
    }

    private static SharedPreferences prefs() {
        Context context = AppRuntimeEnv.get().getApplicationContext();
        return context == null ? null : context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static String today() {
        // Builds a new formatter on each call, since SimpleDateFormat is not thread-safe. The day
        // follows the device's time zone, and Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * The type leads every key, so player shows and detail shows are counted apart.
     */
    private static String itemDayKey(int type, String albumId, String day) {
        return "item_day_" + type + "_" + albumId + "_" + day;
    }

    private static String itemAllKey(int type, String albumId) {
        return "item_all_" + type + "_" + albumId;
    }

    private static String dayAllKey(int type, String day) {
        return "day_all_" + type + "_" + day;
    }
}
