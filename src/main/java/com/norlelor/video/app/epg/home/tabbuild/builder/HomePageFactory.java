package com.norlelor.video.app.epg.home.tabbuild.builder;

import android.content.Context;
import android.support.annotation.Nullable;

import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.base.TabPageLoader;
import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.tabbuild.PageBuildListener;
import com.norlelor.video.app.epg.home.tabbuild.utils.BuildTimer;
import com.norlelor.video.app.epg.newgiantad.NewGiantAdFloatingLayerController;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Tab 页面工厂。
 *
 * 根据 Tab 数据构建首页 Tab 页面实例，支持三种创建模式：
 * <ul>
 *   <li>默认 Tab：使用硬编码的默认标题列表</li>
 *   <li>特征配置 Tab：通过 Feature Center 判断是否展示应用 Tab</li>
 *   <li>动态 Tab：根据传入的 TabModel 列表创建</li>
 * </ul>
 */
class HomePageFactory {

    /**
     * 创建默认 Tab 列表。
     * <p>
     * 使用硬编码的标题列表。
     *
     * @param context      上下文
     * @param buildListener 构建监听
     * @return Tab 页面列表
     */
    static List<HomeTabPage> createDefaultTabs(Context context, PageBuildListener buildListener) {
        // One page is built per title, in title order, so each page index equals its position in
        // the title array.
        BuildTimer.markStart("HomeBuild-HomePageFactory", "createAllDefaultTab");
        String[] defaultTitles = TabTitleStrings.defaultTabTitles;
        List<HomeTabPage> pages = new ArrayList<>(defaultTitles.length);
        int count = defaultTitles.length;
        for (int index = 0; index < count; index++) {
            TabModel model = new TabModel();
            model.setTitle(defaultTitles[index]);
            HomeTabPage page = new HomeTabPage(index);
            // These positions are fixed: index 1 is the focus tab and index 2 the VIP tab. They
            // line up with the home and vip titles in every title array. Reordering the titles
            // means changing these checks too.
            if (index == 1) {
                model.setIsFocusTab(true);
                page.isDefault = true;
            }
            if (index == 2) {
                model.setIsVipTab(1);
                page.vipTab = true;
            }
            page.pageBuilt = false;
            page.pageReadyFlag = false;
            // Pages built here are marked preset. The feature-config builder below builds the same
            // pages but marks them not preset.
            page.noCache = true;
            model.setWidgetChangeStatus(WidgetChangeStatus.InitChange);
            page.setTabModel(model);
            // Conversion runs after the focus and VIP flags are set on the model, so the data
            // source is built from the final model.
            page.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper().convertToDataSource(model);
            // Page setup runs only when the page has no content view yet.
            if (page.getContentView() == null) {
                page.setTabType(model.getTabBizType());
                page.initPage(context);
                page.setLoader(new TabPageLoader(context, buildListener, page));
                // Only the focus tab gets setPageState, called with its index 1. Every other tab
                // starts in its loading state.
                if (index == 1) {
                    page.setPageState(index);
                } else {
                    page.initLoading();
                }
            }
            pages.add(page);
        }
        BuildTimer.markEnd("HomeBuild-HomePageFactory", "createAllDefaultTab");
        return pages;
    }

    /**
     * 基于特征配置创建默认 Tab 列表。
     * <p>
     * 通过 Feature Center 判断（lmix/xunma）是否展示应用 Tab。
     *
     * @param context      上下文
     * @param buildListener 构建监听
     * @return Tab 页面列表
     */
    static List<HomeTabPage> createDefaultTabsWithFeatureConfig(Context context,
                                                                PageBuildListener buildListener) {
        BuildTimer.markStart("HomeBuild-HomePageFactory", "createAllDefaultTab");
        String[] defaultTitles;
        // If either feature is enabled, the launcher titles are used. Their first entry is the app
        // tab in place of the carousel tab.
        if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")
                || GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("xunma_LCH_app_tab")) {
            defaultTitles = TabTitleStrings.launcherTabTitles;
        } else {
            defaultTitles = TabTitleStrings.defaultTabTitles;
        }
        List<HomeTabPage> pages = new ArrayList<>(defaultTitles.length);
        int count = defaultTitles.length;
        for (int index = 0; index < count; index++) {
            TabModel model = new TabModel();
            model.setTitle(defaultTitles[index]);
            // The app-tab entry is found by comparing the resolved title string. It alone gets a
            // resource group id. If both features are enabled, the lmix id is used because it is
            // checked first.
            if (model.getTitle().equals(ResourceUtil.getStr(R.string.launcher_app_tab_name))) {
                if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("lmix_LCH_app_tab")) {
                    model.setResourceGroupId("lmix_LCH_app_tab");
                } else if (GetInterfaceTools.getToBFeatureCenter().isFeatureEnabled("xunma_LCH_app_tab")) {
                    model.setResourceGroupId("xunma_LCH_app_tab");
                }
            }
            HomeTabPage page = new HomeTabPage(index);
            if (index == 1) {
                model.setIsFocusTab(true);
                page.isDefault = true;
            }
            if (index == 2) {
                model.setIsVipTab(1);
                page.vipTab = true;
            }
            page.pageBuilt = false;
            page.pageReadyFlag = false;
            // Unlike createDefaultTabs, these pages are not marked as preset.
            page.noCache = false;
            model.setWidgetChangeStatus(WidgetChangeStatus.InitChange);
            page.setTabModel(model);
            page.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper().convertToDataSource(model);
            if (page.getContentView() == null) {
                page.setTabType(model.getTabBizType());
                page.initPage(context);
                page.setLoader(new TabPageLoader(context, buildListener, page));
                if (index == 1) {
                    page.setPageState(index);
                } else {
                    page.initLoading();
                }
            }
            pages.add(page);
        }
        BuildTimer.markEnd("HomeBuild-HomePageFactory", "createAllDefaultTab");
        return pages;
    }

    /**
     * 根据 TabModel 列表创建 Tab 页面。
     *
     * @param tabModels    Tab 数据列表
     * @param context      上下文
     * @param homeData     HomePageController 实例
     * @param buildListener 构建监听
     * @param adStatus     广告状态管理器
     * @return Tab 页面列表
     */
    static List<HomeTabPage> createTabs(
            List<TabModel> tabModels,
            Context context,
            HomePageController homeData,
            PageBuildListener buildListener,
            @Nullable NewGiantAdFloatingLayerController adStatus) {
        BuildTimer.markStart("HomeBuild-HomePageFactory", "createAllTab");
        // tabModels must be non-null. An empty list yields an empty page list, and each page index
        // is the model's position in the list.
        int size = tabModels.size();
        List<HomeTabPage> pages = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            HomeTabPage page = createTab(context, homeData, i, tabModels.get(i),
                    buildListener, adStatus);
            pages.add(page);
        }
        BuildTimer.markEnd("HomeBuild-HomePageFactory", "createAllTab");
        return pages;
    }

    /**
     * Builds one page from a model. The VIP and focus flags come from the model, and page setup
     * always runs. Only the focus tab's loader is given the ad controller, which may be null.
     */
    private static HomeTabPage createTab(Context context, HomePageController homeData,
                                         int index, TabModel model,
                                         PageBuildListener buildListener,
                                         @Nullable NewGiantAdFloatingLayerController adStatus) {
        HomeTabPage page = new HomeTabPage(index);
        LogUtils.d("HomeBuild-HomePageFactory", "createTab: ", model);
        page.pageBuilt = false;
        page.pageReadyFlag = false;
        page.noCache = false;
        page.setTabModel(model);
        page.pageConfig = (HomeTabInfo) CreateInterfaceTools.createModelHelper().convertToDataSource(model);
        page.vipTab = model.isVipTab();
        page.isDefault = model.isFocusTab();
        page.selected = false;
        page.setTabType(model.getTabBizType());
        page.setHomeData(homeData);
        page.initPage(context);
        page.setPageMode(0);
        page.setLoader(model.isFocusTab()
                ? new TabPageLoader(context, buildListener, page, adStatus)
                : new TabPageLoader(context, buildListener, page));
        return page;
    }
}
