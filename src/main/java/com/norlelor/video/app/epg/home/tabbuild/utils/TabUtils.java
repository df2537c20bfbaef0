package com.norlelor.video.app.epg.home.tabbuild.utils;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.data.provider.HomeDataProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.List;

public class TabUtils {

    /**
     * Returns the index of the first tab whose page data is marked priority. Returns 0 for a null
     * or empty list, or when no tab is priority.
     */
    public static int findPriorityPageIndex(List<HomeTabPage> tabbars) {
        int priorityPageIndex = 0;
        if(!ListUtils.isEmpty(tabbars)){
            for (int i = 0 ; i< tabbars.size(); i++){
                if(tabbars.get(i) != null && tabbars.get(i).getPageData() != null && tabbars.get(i).getPageData().isPriority()){
                    LogUtils.d("TabUtils", "priority page index = ", i);
                    return i;
                }
            }
        }
        LogUtils.d("TabUtils", "priority page index = ", priorityPageIndex);
        return priorityPageIndex;
    }

    /**
     * Tabs match only if both the id and the resource group id are equal. The first tab's resource
     * group id must be non-null.
     */
    public static boolean isSameTab(TabModel tabModel1, TabModel tabModel2){
        return tabModel1.getId() == tabModel2.getId() &&
                tabModel1.getResourceGroupId().equals(tabModel2.getResourceGroupId());
    }

    /**
     * True only when at least two tabs are shown and the second tab's title equals the literal
     * exactly.
     */
    public static boolean hasCarouselSecondTab(){
        return HomeDataProvider.getInstance().getShowTabs().size() >= 2 ?
                HomeDataProvider.getInstance().getShowTabs().get(1).getTitle().equals("轮播") : false;
    }
}
