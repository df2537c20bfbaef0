package com.norlelor.video.app.epg.home.tabbuild.builder;

import com.norlelor.video.app.epg.home.data.model.TabInfoResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabInfoDataValidator {
    /**
     * Returns true only if no id and no value repeats across tconts and tconts2 together. Both
     * lists must be non-null. Duplicates are only logged, with the names of the entries sharing
     * each id or value. Nothing is removed.
     */
    public static boolean validateTabData(TabInfoResult.TabData tabData) {
        boolean isUniqueId = true;
        boolean isUniqueValue = true;

        // Both lists are merged first, so a duplicate across the two lists counts the same as a
        // duplicate within one list.
        List<TabInfoResult.TabData.TCont> allData = new ArrayList<>();
        allData.addAll(tabData.tconts);
        allData.addAll(tabData.tconts2);

        Map<Integer, List<TabInfoResult.TabData.TCont>> idContMap = new HashMap<>();
        Map<String, List<TabInfoResult.TabData.TCont>> valueContMap = new HashMap<>();
        for (TabInfoResult.TabData.TCont tCont : allData) {
            // check id equals
            if (idContMap.containsKey(tCont.id)) {
                // After the first duplicate, later entries with the same key are still collected,
                // so the log lists every entry sharing that key.
                idContMap.get(tCont.id).add(tCont);
                isUniqueId = false;

            } else {
                List<TabInfoResult.TabData.TCont> contsList = new ArrayList<>(1);
                contsList.add(tCont);
                idContMap.put(tCont.id, contsList);
            }

            if (valueContMap.containsKey(tCont.value)) {
                valueContMap.get(tCont.value).add(tCont);
                isUniqueValue = false;
            } else {
                List<TabInfoResult.TabData.TCont> contsList = new ArrayList<>(1);
                contsList.add(tCont);
                valueContMap.put(tCont.value, contsList);
            }
        }

        if (!isUniqueId) {
            for (Map.Entry<Integer, List<TabInfoResult.TabData.TCont>> entry : idContMap.entrySet()) {
                List<TabInfoResult.TabData.TCont> contList = entry.getValue();
                if (contList.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tab id ").append(entry.getKey()).append(": ");
                    for (TabInfoResult.TabData.TCont tCont : contList) {
                        sb.append(tCont.name).append("; ");
                    }
                    LogUtils.d("TabInfoDataValidator", sb);
                }
            }
        }

        if (!isUniqueValue) {
            for (Map.Entry<String, List<TabInfoResult.TabData.TCont>> entry : valueContMap.entrySet()) {
                List<TabInfoResult.TabData.TCont> contList = entry.getValue();
                if (contList.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("tab value ").append(entry.getKey()).append(": ");
                    for (TabInfoResult.TabData.TCont tCont : contList) {
                        sb.append(tCont.name).append("; ");
                    }
                    LogUtils.d("TabInfoDataValidator", sb);
                }
            }
        }

        return isUniqueId && isUniqueValue;
    }

    /**
     * A cached tab matches when its id equals the entry's id or its group id equals the entry's
     * value. Cached group ids must be non-null, and an empty cacheList gives false.
     */
    public static boolean containsMatchingTab(List<TabModel> cacheList, TabInfoResult.TabData.TCont tCont) {
        for (TabModel tabModel : cacheList) {
            if (tabModel.getId() == tCont.id || tabModel.getResourceGroupId().equals(tCont.value)) {
                return true;
            }
        }
        return false;
    }
}
