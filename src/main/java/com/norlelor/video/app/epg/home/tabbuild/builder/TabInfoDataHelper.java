package com.norlelor.video.app.epg.home.tabbuild.builder;

import com.norlelor.video.app.epg.home.tabbuild.utils.TabUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;
import com.norlelor.video.lib.share.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab信息变更检测辅助类。
 * 
 * 比较新旧 Tab 数据，判断变更类型（新增、删除、修改）。
 */
public class TabInfoDataHelper {

    /**
     * 比较新旧 Tab 数据，判断 Tab 配置是否发生变化。
     * 
     * @param cacheList 缓存中的 Tab 数据列表
     * @param newList 最新的 Tab 数据列表
     * @return Tab 数据的变更状态
     */
    public static WidgetChangeStatus checkTabInfoChange(List<TabModel> cacheList, List<TabModel> newList) {
        // The result is NoData when newList is null or empty, and InitChange when the cache is
        // null or empty. Otherwise it is the strongest change found, ranked NoChange <
        // TabDataChange < TabLayoutChange. Models in newList are changed in place: their status
        // and their place-changed and new flags.
        WidgetChangeStatus newStatus = WidgetChangeStatus.NoChange;
        if (!EmptyUtils.isNullOrEmpty(newList)) {
            int newListSize = newList.size();
            LogUtils.i("TabInfoDataHelper", "#checkTabInfoChange, new tab info list size=", newListSize);
            if (EmptyUtils.isNullOrEmpty(cacheList)) {
                newStatus = WidgetChangeStatus.InitChange;

                for(TabModel tabModel : newList) {
                    tabModel.setWidgetChangeStatus(WidgetChangeStatus.InitChange);
                }
            } else {
                int cacheListSize = cacheList.size();
                LogUtils.i("TabInfoDataHelper", "#checkTabInfoChange, cache tab info list size=", cacheListSize);
                List<String> changeResGroupIds = new ArrayList();

                // Every new tab is compared with every cached tab. A new tab that matches no
                // cached tab (not the same tab, not the same id, not the same group) keeps
                // mayLayoutChanged true and is treated as an added tab.
                for(int i = 0; i < newListSize; ++i) {
                    TabModel newTabModel = newList.get(i);
                    boolean mayLayoutChanged = true;

                    for(int j = 0; j < cacheListSize; ++j) {
                        TabModel cacheModel = cacheList.get(j);
                        boolean isChangeIdToGroup;
                        if (TabUtils.isSameTab(cacheModel, newTabModel)) {
                            // This is the same tab at a different position, so it is marked as
                            // moved. A move is only a data change, unless the VIP flag also
                            // differs, which changes the layout.
                            if (i != j) {
                                mayLayoutChanged = false;
                                newTabModel.setIsPlaceChanged(true);
                                if (newTabModel.isVipTab() != cacheModel.isVipTab()) {
                                    newStatus = WidgetChangeStatus.TabLayoutChange;
                                    newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                    LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: is same tab but i!=j");
                                } else {
                                    newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabDataChange);
                                    // The status is raised only from NoChange, so an earlier
                                    // TabLayoutChange is never lowered.
                                    if (newStatus == WidgetChangeStatus.NoChange) {
                                        newStatus = WidgetChangeStatus.TabDataChange;
                                    }
                                }

                                // Each matched cached tab is recorded by its resource group id.
                                // The number of distinct ids is used after the loop to detect
                                // deleted tabs.
                                isChangeIdToGroup = changeResGroupIds.contains(cacheModel.getResourceGroupId());
                                if (!isChangeIdToGroup) {
                                    changeResGroupIds.add(cacheModel.getResourceGroupId());
                                }
                            } else {
                                String cacheImg1;
                                String cacheImg2;
                                // This is the same tab at the same position. A new title is a data
                                // change, and a changed VIP flag is a layout change. Otherwise the
                                // images decide.
                                if (!newTabModel.getTitle().equals(cacheModel.getTitle())) {
                                    if (newStatus != WidgetChangeStatus.TabLayoutChange) {
                                        newStatus = WidgetChangeStatus.TabDataChange;
                                        newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabDataChange);
                                    }
                                } else if (newTabModel.isVipTab() != cacheModel.isVipTab()) {
                                    newStatus = WidgetChangeStatus.TabLayoutChange;
                                    newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                    LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: is same tab but i==j");
                                } else {
                                    String newImg1 = newTabModel.getDefaultImage();
                                    String newImg2 = newTabModel.getSelectImage();
                                    String newImg3 = newTabModel.getFocusImage();
                                    cacheImg1 = cacheModel.getDefaultImage();
                                    cacheImg2 = cacheModel.getSelectImage();
                                    String cacheImg3 = cacheModel.getFocusImage();
                                    // A changed image set counts only when all three new images
                                    // are non-empty. For example, if the new default, select and
                                    // focus images are all set and any one differs from the cache,
                                    // that is a layout change.
                                    if (!StringUtils.isEmpty(newImg1) && !StringUtils.isEmpty(newImg2) && !StringUtils.isEmpty(newImg3)
                                            && (!newImg1.equals(cacheImg1) || !newImg2.equals(cacheImg2) || !newImg3.equals(cacheImg3))) {
                                        newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                        newStatus = WidgetChangeStatus.TabLayoutChange;
                                    }

                                    // Going from a complete cached image set to a new set with any
                                    // empty image is also a layout change.
                                    if (!StringUtils.isEmpty(cacheImg1) && !StringUtils.isEmpty(cacheImg2) && !StringUtils.isEmpty(cacheImg3)) {
                                        if (StringUtils.isEmpty(newImg1) || StringUtils.isEmpty(newImg2) || StringUtils.isEmpty(newImg3)) {
                                            newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                            newStatus = WidgetChangeStatus.TabLayoutChange;
                                        }
                                    }

                                    // A null background image is treated as an empty string, so
                                    // null and "" compare equal.
                                    String newBackImg = newTabModel.getBackImg() != null ? newTabModel.getBackImg() : "";
                                    cacheImg2 = cacheModel.getBackImg() != null ? cacheModel.getBackImg() : "";
                                    if (!newBackImg.equals(cacheImg2)) {
                                        newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                        newStatus = WidgetChangeStatus.TabLayoutChange;
                                    }
                                }

                                isChangeIdToGroup = changeResGroupIds.contains(cacheModel.getResourceGroupId());
                                if (!isChangeIdToGroup) {
                                    changeResGroupIds.add(cacheModel.getResourceGroupId());
                                }

                                mayLayoutChanged = false;
                            }
                        } else {
                            // The same id under a different resource group is always a layout
                            // change.
                            if (isSameIdDifferentGroup(cacheModel, newTabModel)) {
                                mayLayoutChanged = false;
                                newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                if (newStatus != WidgetChangeStatus.TabLayoutChange) {
                                    newStatus = WidgetChangeStatus.TabLayoutChange;
                                    LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: is layout change");
                                }


                                if (!changeResGroupIds.contains(cacheModel.getResourceGroupId())) {
                                    changeResGroupIds.add(cacheModel.getResourceGroupId());
                                }
                            }

                            // The same group with a different id is a data change. It becomes a
                            // layout change only when the VIP flag differs. This check and the one
                            // above never both match, since one needs equal ids and the other
                            // different ids.
                            if (isSameGroupDifferentId(cacheModel, newTabModel)) {
                                mayLayoutChanged = false;
                                if (newTabModel.isVipTab() != cacheModel.isVipTab()) {
                                    newStatus = WidgetChangeStatus.TabLayoutChange;
                                    newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                                    LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: is data change but vip is changed");
                                } else {
                                    LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab data change");
                                    newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabDataChange);
                                    if (newStatus != WidgetChangeStatus.TabLayoutChange && newStatus == WidgetChangeStatus.NoChange) {
                                        newStatus = WidgetChangeStatus.TabDataChange;
                                    }
                                }

                                if (!changeResGroupIds.contains(cacheModel.getResourceGroupId())) {
                                    changeResGroupIds.add(cacheModel.getResourceGroupId());
                                }
                            }
                        }
                    }

                    if (mayLayoutChanged) {
                        newTabModel.setWidgetChangeStatus(WidgetChangeStatus.TabLayoutChange);
                        newTabModel.setIsNew(true);
                        if (newStatus != WidgetChangeStatus.TabLayoutChange) {
                            newStatus = WidgetChangeStatus.TabLayoutChange;
                            LogUtils.d("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: new tab");
                        }
                    }
                }

                // Deletion is inferred by count. For example, 5 cached tabs with only 4 distinct
                // group ids matched gives a layout change. Cached tabs that share one group id
                // count once here.
                if (changeResGroupIds.size() < cacheListSize) {
                    newStatus = WidgetChangeStatus.TabLayoutChange;
                    LogUtils.i("TabInfoDataHelper", "#checkTabInfoChange, tab layout change: delete tab");
                }
            }
        } else {
            newStatus = WidgetChangeStatus.NoData;
        }

        LogUtils.i("TabInfoDataHelper", "#checkTabInfoChange end, mStatus = ", newStatus);
        return newStatus;
    }

    /**
     * Both helpers call equals on the old tab's group id, so that id must be non-null.
     */
    private static boolean isSameGroupDifferentId(TabModel oldTab, TabModel newTab) {
        return oldTab.getResourceGroupId().equals(newTab.getResourceGroupId()) && oldTab.getId() != newTab.getId();
    }

    private static boolean isSameIdDifferentGroup(TabModel oldTab, TabModel newTab) {
        return oldTab.getId() == newTab.getId() && !oldTab.getResourceGroupId().equals(newTab.getResourceGroupId());
    }
}
