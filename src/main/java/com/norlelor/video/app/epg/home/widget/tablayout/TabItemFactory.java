package com.norlelor.video.app.epg.home.widget.tablayout;

import android.content.Context;
import android.support.annotation.NonNull;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;

import java.util.ArrayList;
import java.util.List;

public class TabItemFactory {

    /**
     * A single TextTabView supplies the Paint for every item. The fixed-title tab is appended
     * after all model tabs, so an empty model list yields just that tab.
     */
    public static List<TabItem> createTabItems(@NonNull List<TabModel> tabModels) {
        final Context context = AppRuntimeEnv.get().getApplicationContext();
        final TextTabView textTab = new TextTabView(context);

        final List<TabItem> tabItems = new ArrayList<>(tabModels.size());
        for (TabModel model : tabModels) {
            tabItems.add(TabItem.createFromModel(model, textTab.getPaint()));
        }
        if (!StringUtils.isEmpty("桌面管理")) {
            tabItems.add(TabItem.createFromTitle("桌面管理", textTab.getPaint()));
        }
        return tabItems;
    }
}
