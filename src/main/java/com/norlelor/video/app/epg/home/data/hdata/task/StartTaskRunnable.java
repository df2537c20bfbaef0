/*
 * Posts the tab build event first, built from the tabs TabProvider already shows, and only then
 * calls HomeDataLoader to request the startup data. This order means the first tab event is never
 * held back by those requests. An empty or null cached list posts the default tab event instead.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.app.Activity;

import com.norlelor.video.app.epg.home.data.hdata.HomeDataLoader;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;

/**
 * Run on its own thread when the home page is created: the home builds its tabs from the cached
 * tab list (the default tabs when there is none) and the startup data requests start, so
 * building the tabs does not wait for them.
 */
public class StartTaskRunnable implements Runnable {
    /**
     * Both fields are only logged in run; neither is passed to HomeDataLoader.
     */
    private final int highPriorityPage;
    private final Activity activity;

    public StartTaskRunnable(int highPriorityPage, Activity activity) {
        this.highPriorityPage = highPriorityPage;
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtils.i("home/StartTaskRunnable", "start tasks, high priority page = ", highPriorityPage,
                ", activity = ", activity);
        List<TabModel> cachedTabs = TabProvider.getInstance().getShowTabs();
        if (ListUtils.isEmpty(cachedTabs)) {
            ExtendDataBus.getInstance().postStickyValue(TabEvent.defaultTabBuildEvent());
        } else {
            // The cached tabs have their widgets marked InitChange before the event is posted, and
            // the event carries the same status, so the builder treats them as the initial set.
            TabProvider.getInstance().updateWidgetStatus(cachedTabs, WidgetChangeStatus.InitChange);
            ExtendDataBus.getInstance().postStickyValue(new TabEvent(cachedTabs, WidgetChangeStatus.InitChange));
        }
        HomeDataLoader.INSTANCE.requestStartupData();
    }
}
