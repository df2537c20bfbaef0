package com.norlelor.video.app.epg.home.tabbuild.focus;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.constants.HomeConstants;
import com.norlelor.video.app.epg.home.tabpage.HomeTabPageHelper;
import com.norlelor.video.app.epg.home.widget.pager.HomePagerAdapter;
import com.norlelor.video.app.epg.home.widget.pager.ScrollViewPager;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabAdapter;
import com.norlelor.video.app.epg.home.widget.tablayout.HomeTabLayout;
import com.norlelor.video.app.epg.home.widget.tablayout.TabItem;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.List;

/**
 * 首页 Tab 焦点控制器。
 *
 * 管理首页内容区的焦点请求逻辑，包括默认 Tab、详情页 Tab 以及广告展示时的处理。
 */
class HomeTabFocusController {

    private static final String TAG = "HomeTabFocusController";

    private final ScrollViewPager viewPager;
    private final HomeTabLayout tabLayout;
    private final NewGiantAdFloatingLayerController adStatus;
    private final int tabViewId;

    /**
     * volatile so that a value written by setDefaultTabIndex on one thread is seen by a later
     * focus request on another. It stays 0 until it is first set.
     */
    private volatile int defaultTabIndex;

    HomeTabFocusController(ScrollViewPager viewPager, int tabViewId,
                           NewGiantAdFloatingLayerController adStatus) {
        this.viewPager = viewPager;
        this.tabLayout = viewPager.getHomeTabLayout();
        this.tabViewId = tabViewId;
        this.adStatus = adStatus;
    }

    /**
     * 更新默认 Tab 索引。
     */
    void setDefaultTabIndex(int index) {
        LogUtils.d(TAG, "updateDefaultTabIndex, old: ", defaultTabIndex, " new: ", index);
        defaultTabIndex = index;
    }

    /**
     * 请求首页焦点（使用默认 Tab 索引）。
     */
    void requestHomeFocus() {
        int index = findDefaultTabIndex();
        LogUtils.d(TAG, "homeFocus-requestHomeFocus, defaultIndex: ", index);
        requestFocusForIndex(index);
    }

    /**
     * 请求指定索引的焦点。
     * <p>
     * 内部判断是否是详情页，走不同的焦点分支。
     */
    void requestFocusForIndex(int index) {
        LogUtils.d(TAG, "homeFocus-requestHomeFocus, index: ", index);
        // On a detail page the index argument is ignored. Focus goes to the detail tab, or to the
        // default tab if there is no detail tab.
        if (HomeTabPageHelper.getInstance().isDetailPage()) {
            requestDetailTabFocus();
        } else {
            requestDefaultFocus(index);
        }
    }

    /**
     * 请求详情页 Tab 焦点。
     */
    private void requestDetailTabFocus() {
        if (tabLayout == null) {
            LogUtils.d(TAG, "#requestDetailTabFocus, mTabBarHost == null");
            return;
        }

        int detailIndex = HomeTabPageHelper.getInstance().findDetailTabIndex(tabLayout, -1);
        LogUtils.d(TAG, "homeFocus/requestDetailTabFocus. detailTabIndex: ", detailIndex);
        // findDetailTabIndex is given -1 as its not-found value. So -1 here means there is no
        // detail tab, and focus falls back to the default tab rather than being dropped.
        if (detailIndex != -1) {
            tabLayout.requestTargetTabFocus(detailIndex);
        } else {
            requestDefaultFocus(findDefaultTabIndex());
        }
    }

    /**
     * 请求首页指定 Tab 的焦点。
     */
    void requestDefaultFocus(int index) {
        LogUtils.d(TAG, "#requestDefaultFocus, mIsStartPreViewFinished -> ",
                HomeConstants.mIsStartPreViewFinished);
        if (adStatus != null) {
            LogUtils.d(TAG, "#requestDefaultFocus,adShowing=", adStatus.isAdDisplaying());
        }

        // While the ad layer is displaying, no tab takes focus. The request is returned from, not
        // retried.
        if (viewPager == null || (adStatus != null && adStatus.isAdDisplaying())) {
            LogUtils.d(TAG, "#requestDefaultFocus, mViewPager == null");
            return;
        }

        HomePagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            LogUtils.d(TAG, "#requestDefaultFocus, viewPagerAdapter == null");
        } else if (index < adapter.getCount()) {
            LogUtils.d(TAG, "#requestDefaultFocus defaultIndex=", index);
            if (tabLayout != null) {
                tabLayout.requestTargetTabFocus(index);
            }
        } else {
            LogUtils.d(TAG, "#requestDefaultFocus invalid index: ", index);
        }
    }

    /**
     * 查找默认 Tab 索引。
     * <p>
     * 如果指定了 Tab id（tabViewId >= 0），优先查找对应 Tab 的索引；
     * 否则使用默认索引。
     */
    private int findDefaultTabIndex() {
        // A tabViewId below 0 means no tab id was given. Only normal tabs are searched, and the
        // first tab whose model id matches wins. With no match, the stored default index is used.
        if (tabViewId >= 0 && tabLayout != null && tabLayout.getAdapter() != null) {
            HomeTabAdapter adapter = tabLayout.getAdapter();
            for (int i = 0; i < adapter.countNormalTabs(); i++) {
                TabItem tabItem = adapter.getTabItem(i);
                if (tabItem != null && tabItem.model.getId() == tabViewId) {
                    return i;
                }
            }
        }
        return defaultTabIndex;
    }

    /**
     * 设置所有 Tab 页面的上方焦点跳转到 Tab 栏。
     */
    void setNextFocusUpToTabLayout(List<HomeTabPage> pages) {
        // A null list is ignored, and pages without a content view are skipped. Pressing up from
        // any page's content then moves focus to the tab bar.
        if (pages == null) return;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).getContentView() != null) {
                pages.get(i).getContentView().setNextFocusUpId(tabLayout.getId());
            }
        }
    }
}
