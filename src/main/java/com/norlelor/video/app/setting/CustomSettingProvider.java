/*
 * Looks up replacement setting entries per type in an EnumMap held by a single, eagerly created
 * instance. It derives the network settings action from the first network entry.
 */
package com.norlelor.video.app.setting;

import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.setting.SettingItem;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Setting entries a build puts in place of the app's own, by type. The network entry falls back to
 * the project's network settings action.
 */
public class CustomSettingProvider {
    public enum SettingType {
        NETWORK, UPGRADE
    }

    private static final CustomSettingProvider sInstance = new CustomSettingProvider();
    private final Map<SettingType, List<SettingItem>> mItems = new EnumMap<>(SettingType.class);

    public static CustomSettingProvider getInstance() {
        return sInstance;
    }

    public List<SettingItem> getSettingItems(SettingType type) {
        List<SettingItem> items = mItems.get(type);
        // A stored list is returned itself, so changes to it show in later calls. An absent type
        // gets a fresh empty list that is not stored.
        return items == null ? new ArrayList<SettingItem>() : items;
    }

    public String getNetworkAction() {
        List<SettingItem> items = getSettingItems(SettingType.NETWORK);
        // Only the first entry counts. It is used when its action is non-empty; otherwise the
        // project's action is used, even if later entries have one.
        if (!ListUtils.isEmpty(items) && !StringUtils.isEmpty(items.get(0).getItemAction())) {
            return items.get(0).getItemAction();
        }
        return Project.getInstance().getControl().getNetWorkSettingAction();
    }
}
