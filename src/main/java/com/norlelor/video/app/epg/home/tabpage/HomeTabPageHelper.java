package com.norlelor.video.app.epg.home.tabpage;

import android.app.Activity;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.base.HomeController;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabAdapter;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.bus.HomeObservableManager;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Process-wide helper that reads launch options from the home activity's intent. Each query
 * returns its "absent" value once the activity has been collected or was never set.
 */
public class HomeTabPageHelper {

    /**
     * Weak, so the helper does not keep the activity alive. Volatile, so a setActivity on one
     * thread is seen by others.
     */
    private volatile WeakReference<Activity> activityRef;

    private HomeTabPageHelper() {
    }

    private static HomeTabPageHelper instance;

    public static HomeTabPageHelper getInstance() {
        if (instance == null) {
            synchronized (HomeTabPageHelper.class) {
                if (instance == null) {
                    instance = new HomeTabPageHelper();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the position, among normal tabs only, of the first tab with biz type 1 (the type
     * createDetailTab gives), or defaultIndex.
     */
    public int findDetailTabIndex(HomeTabLayout tabLayout, int defaultIndex) {
        if (tabLayout == null) return defaultIndex;

        HomeTabAdapter adapter = tabLayout.getAdapter();
        if (adapter == null) return defaultIndex;

        int countSize = adapter.countNormalTabs();
        TabItem item;
        for (int i = 0; i < countSize; i++) {
            item = adapter.getTabItem(i);
            if (item != null && item.model.getTabBizType() == 1) {
                return i;
            }
        }
        return defaultIndex;
    }

    public void refreshTabPage(int index, HomeController controller) {
        if (controller == null) return;

        HomeTabPage tabPage = controller.getPageManager(index);
        if (tabPage != null) {
            // Force-stopping before onPageIn makes the page go through a full re-entry, not just a
            // resume.
            tabPage.onPageForceStop(-1, -1);
            tabPage.onPageIn();
        }
    }

    /**
     * The intent must be non-null. The album is written back only on a detail page, but the tab
     * title is published either way.
     */
    public void dispatchAlbumIntent(Intent intent) {
        Album album = getAlbumFromIntent(intent);
        // 更新Intent
        saveAlbumToIntent(album);
        // 通知album变化
        HomeObservableManager.getInstance().tabName.call(getTitleOrDefault(album == null ? null : album.name));
    }

    /**
     * Changes the caller's list by removing the first biz-type-1 tab, then builds a new one. On a
     * detail page with no album it returns null, and the old detail tab has already been removed.
     */
    public TabModel createDetailTab(List<TabModel> tabs) {
        if (isDetailPage()) {
            TabModel item;
            for (int index = 0; index < tabs.size(); index++) {
                item = tabs.get(index);
                if (item != null && item.getTabBizType() == 1) {
                    LogUtils.d("HomeTabPageHelper", "find detail tab.");
                    tabs.remove(index);
                    break;
                }
            }
            //创建详情页Tab
            Album album = getAlbumFromIntent(activityRef.get().getIntent());
            if (album == null) return null;
            LogUtils.d("HomeTabPageHelper", "name = ", album.shortName, ",", album.name);
            String detailName = album.name;
            detailName = getTitleOrDefault(detailName);
            TabModel detail = new TabModel();
            detail.setTitle(detailName);
            // -101 matches the "home_detail_page" value that isDetailPage checks, and biz type 1
            // is what the index lookups search for.
            detail.setId(-101);
            detail.setResourceGroupId("-101");
            detail.setIsVipTab(0);
            detail.setIsLookTab(0);
            detail.setIsSupportSort(false);
            detail.setIsNewUserTab(false);
            detail.setIsFocusTab(false);
            detail.setTabBizType(1);
            detail.setWidgetChangeStatus(WidgetChangeStatus.InitChange);
            return detail;
        }
        return null;
    }

    /**
     * Returns null when the extra is missing or is not an Album. The intent itself must not be
     * null.
     */
    public static Album getAlbumFromIntent(Intent intent) {
        Album album = null;
        Serializable ser = intent.getSerializableExtra("albumInfo");
        if (ser instanceof Album) {
            album = (Album) ser;
        }
        return album;
    }

    public boolean isDetailPage() {
        if (activityRef == null) return false;

        Activity activity = activityRef.get();
        if (activity == null) return false;

        Intent intent = activity.getIntent();
        if (intent == null) return false;

        // A missing extra reads as -1, so only an explicit -101 counts as a detail page.
        int targetDetailPageId = intent.getIntExtra("home_detail_page", -1);
        LogUtils.d("HomeTabPageHelper", "targetDetailPageId = ", targetDetailPageId);
        return targetDetailPageId == -101;
    }

    public boolean isOpenApkH5() {
        if (activityRef == null) return false;

        Activity activity = activityRef.get();
        if (activity == null) return false;

        Intent intent = activity.getIntent();
        if (intent == null) return false;

        int openApkH5 = intent.getIntExtra("openapk_H5", -1);
        // Any value stored other than -1 counts, including 0.
        return openApkH5 != -1;
    }

    public boolean isElderMode() {
        if (activityRef == null) return false;

        Activity activity = activityRef.get();
        if (activity == null) return false;

        Intent intent = activity.getIntent();
        if (intent == null) return false;

        boolean isElderMode = intent != null && "elder_mode".equals(intent.getStringExtra("openHomeFrom"));
        return isElderMode;
    }

    public int findTargetTabIndex() {
        if (activityRef == null) return -1;

        Activity activity = activityRef.get();
        if (activity == null) return -1;

        Intent intent = activity.getIntent();
        if (intent == null) return -1;

        // An extra of -1 cannot be told apart from a missing one. The result is the tab's position
        // in the show-tab list, or -1 if the list is null or no id matches.
        int targetPageId = intent.getIntExtra("home_target_page", -1);
        if (targetPageId == -1) return -1;

        int index = 0;
        List<TabModel> showTabs = TabProvider.getInstance().getShowTabs();
        if (showTabs != null) {
            for (TabModel tab : showTabs) {
                if (targetPageId == tab.getId()) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }

    public boolean isOpenApkBackLauncher() {
        if (activityRef == null) return false;

        Activity activity = activityRef.get();
        if (activity == null) return false;

        Intent intent = activity.getIntent();
        if (intent == null) return false;

        boolean backLauncher = intent.getBooleanExtra("OPENAPK_BACK_LAUNCHER", false);

        return backLauncher;
    }

    public static String getTitleOrDefault(String detailName) {
        // Both null and empty names fall back to the default title.
        return StringUtils.isEmpty(detailName) ? "节目详情" : detailName;
    }

    public void saveAlbumToIntent(Album album) {
        if (isDetailPage()) {
            // Replaces the albumInfo extra on the activity's current intent, so later
            // getAlbumFromIntent calls see the new album.
            activityRef.get().getIntent().putExtra("albumInfo", album);
        }
    }
}
