package com.norlelor.video.app.albumdetail.data.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.ui.inflate.ViewLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide cache of pre-inflated detail page layouts. Each layout is inflated through
 * ViewLoader, stored under one of the key strings below, and handed out at most once per refresh.
 */
public class DetailXmlLoader {
    public static String basicInfoKey = "basic_info_content";
    public static String episodeTitleKey = "episode_title";
    public static String episodeContentKey = "episode_content";
    public static String topTitleKey = "top_title";
    public static String detailMainKey = "detail_main";
    public static String adBannerKey = "ad_banner";
    public static String detailProgramCardKey = "detail_program_card_content";
    private static DetailXmlLoader instance;

    private final String logTag = "DetailXmlLoader";
    /**
     * Entries are put from ViewLoader callbacks, which do not hold this object's monitor. A
     * concurrent map keeps those writes consistent with the synchronized take and refresh methods.
     */
    private Map<String, View> viewCache = new ConcurrentHashMap<>();
    private CachedEntry entry;
    private ViewLoader viewLoader;

    private DetailXmlLoader(Context context) {
        viewLoader = new ViewLoader(context);
    }

    /**
     * Only the context from the first call reaches ViewLoader. The argument of every later call is
     * ignored.
     */
    public static synchronized DetailXmlLoader getInstance(Context context) {
        if (instance == null) {
            instance = new DetailXmlLoader(context);
        }

        return instance;
    }

    /**
     * Drops every cached view, including ones never taken, and then requests all seven layouts
     * again. Clearing first is what makes ensureViewsLoaded reload every slot.
     */
    public synchronized void refresh() {
        LogUtils.i(logTag, "notifyCacheDetailXml");
        if (viewCache.size() > 0) {
            viewCache.clear();
        }

        // The load requests are issued between viewLoader.clear() and viewLoader.finish(). New
        // layouts must be requested inside this bracket too.
        viewLoader.clear();
        ensureViewsLoaded();
        viewLoader.finish();
    }

    /**
     * Requests only the layouts whose key is absent. A slot stays empty until its load callback
     * runs, so a take call made right after refresh can still return null.
     */
    private void ensureViewsLoaded() {
        if (!viewCache.containsKey(basicInfoKey)) {
            loadBasicInfoView();
        }
        if (!viewCache.containsKey(detailMainKey)) {
            loadMainView();
        }
        if (!viewCache.containsKey(episodeContentKey)) {
            loadEpisodeContentView();
        }
        if (!viewCache.containsKey(episodeTitleKey)) {
            loadEpisodeTitleView();
        }
        if (!viewCache.containsKey(topTitleKey)) {
            loadTopTitleView();
        }
        if (!viewCache.containsKey(adBannerKey)) {
            loadAdBannerView();
        }
        if (!viewCache.containsKey(detailProgramCardKey)) {
            loadProgramCardView();
        }
    }

    /**
     * Each take method returns the cached view and removes it, so one inflated view goes to
     * exactly one caller. The next call returns null until refresh reloads it, so callers must
     * handle null.
     */
    public synchronized View takeBasicInfoView() {
        LogUtils.i(logTag, "getBasicInfoContentView");
        View child = null;
        // Get and remove happen under the lock, so two takers never receive the same view.
        if (viewCache.containsKey(basicInfoKey)) {
            child = viewCache.get(basicInfoKey);
            viewCache.remove(basicInfoKey);
        }
        return child;
    }

    public synchronized View takeEpisodeTitleView() {
        View child = null;
        if (viewCache.containsKey(episodeTitleKey)) {
            child = viewCache.get(episodeTitleKey);
            viewCache.remove(episodeTitleKey);
        }

        return child;
    }

    public synchronized View takeProgramCardView() {
        View child = null;
        if (viewCache.containsKey(detailProgramCardKey)) {
            child = viewCache.get(detailProgramCardKey);
            viewCache.remove(detailProgramCardKey);
        }

        return child;
    }

    public synchronized View takeEpisodeContentView() {
        View child = null;
        if (viewCache.containsKey(episodeContentKey)) {
            child = viewCache.get(episodeContentKey);
            viewCache.remove(episodeContentKey);
        }

        return child;
    }

    public synchronized View takeTopTitleView() {
        View child = null;
        if (viewCache.containsKey(topTitleKey)) {
            child = viewCache.get(topTitleKey);
            viewCache.remove(topTitleKey);
        }

        return child;
    }

    public synchronized View takeMainView() {
        View child = null;
        if (viewCache.containsKey(detailMainKey)) {
            child = viewCache.get(detailMainKey);
            viewCache.remove(detailMainKey);
        }

        return child;
    }

    public synchronized View takeAdBannerView() {
        View child = null;
        if (viewCache.containsKey(adBannerKey)) {
            child = viewCache.get(adBannerKey);
            viewCache.remove(adBannerKey);
        }

        return child;
    }

    /**
     * Each load callback stores the inflated view under its key and replaces any view already
     * there.
     */
    private void loadBasicInfoView() {
        viewLoader.load(R.layout.player_detail_basicinfo_card,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(basicInfoKey, view);
                        }
                    }
                });
    }

    private void loadEpisodeTitleView() {
        viewLoader.load(R.layout.player_layout_detail_title_content,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(episodeTitleKey, view);
                        }
                    }
                });
    }

    private void loadEpisodeContentView() {
        viewLoader.load(R.layout.player_episode_content_common_detail,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(episodeContentKey, view);
                        }
                    }
                });
    }

    private void loadProgramCardView() {
        viewLoader.load(R.layout.player_programcard_layout,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(detailProgramCardKey, view);
                        }
                    }
                });
    }

    private void loadTopTitleView() {
        viewLoader.load(R.layout.player_layout_detail_top_title,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(topTitleKey, view);
                        }
                    }
                });
    }

    private void loadMainView() {
        viewLoader.load(R.layout.player_activity_album_detail_common,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(detailMainKey, view);
                        }
                    }
                });
    }

    private void loadAdBannerView() {
        viewLoader.load(R.layout.player_detail_ad_banner,
                null,
                new ViewLoader.ViewLoadCallback() {
                    @Override
                    public void onLoaded(@NonNull View view, int resId, @Nullable ViewGroup parent) {
                        if (view != null) {
                            viewCache.put(adBannerKey, view);
                        }
                    }
                });
    }

    /**
     * Returns the last entry accepted by setEntry, or null if none has been accepted yet.
     */
    public CachedEntry getEntry() {
        if (entry != null) return entry;
        return null;
    }

    public void setEntry(CachedEntry entry) {
        // Null entries and entries without albumInfo are ignored, and the previously stored entry
        // is kept.
        if (entry == null || entry.albumInfo == null) return;
        this.entry = entry;
    }

    /**
     * Holder for banner info. AdBannerJob fills albumInfo with a VipInfo2 whose bitmap is already
     * loaded.
     */
    public static class CachedEntry {
        public VipInfo2 albumInfo;
    }
}
