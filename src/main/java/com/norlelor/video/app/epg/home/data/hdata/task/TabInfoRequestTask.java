/*
 * Subclasses supply requestTabInfo. This class splits its first result into shown and hidden tab
 * lists, compares the shown list with TabProvider's current tabs, and posts a TabEvent with that
 * change status. doWork waits for the result on the task's thread, while buildTabInfoAsync
 * subscribes and reports to a listener. Both send failures to onFailed.
 */
package com.norlelor.video.app.epg.home.data.hdata.task;

import android.util.Pair;

import com.norlelor.video.app.epg.home.data.model.TabInfoResult;
import com.norlelor.video.app.epg.home.data.provider.TabProvider;
import com.norlelor.video.app.epg.home.data.tool.TabModelTool;
import com.norlelor.video.app.epg.home.event.TabEvent;
import com.norlelor.video.app.epg.home.tabbuild.builder.TabInfoDataHelper;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.WidgetChangeStatus;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

/**
 * Requests the tab info and makes it the home tab list; the home page's tab builder gets it as a
 * TabEvent carrying how it differs from the tabs shown so far. A failed request posts
 * tabdata_request_exception, so the home page retries once the network is back.
 */
public abstract class TabInfoRequestTask extends HomeDataTask {
    private static final String TAG = "home/TabInfoRequestTask";

    public interface TabInfoListener {
        void onTabInfoReady();

        void onTabInfoFailed();
    }

    /**
     * Called with false from doWork and with true from buildTabInfoAsync; what the flag changes is
     * up to the subclass.
     */
    public abstract Observable<TabInfoResult> requestTabInfo(boolean mLazyWhenNoCache);

    @Override
    public void doWork() {
        try {
            // blockingFirst waits on this thread. An error from the Observable, or completion
            // without a value, surfaces as a RuntimeException and is caught below.
            TabInfoResult result = requestTabInfo(false).blockingFirst();
            applyTabInfo(result);
        } catch (RuntimeException e) {
            onFailed(e);
        }
    }

    /**
     * listener must not be null, since both paths call it without a check, and only after
     * applyTabInfo or onFailed has already posted its event.
     */
    public void buildTabInfoAsync(final TabInfoListener listener) {
        requestTabInfo(true).subscribe(new Consumer<TabInfoResult>() {
            @Override
            public void accept(TabInfoResult result) {
                applyTabInfo(result);
                listener.onTabInfoReady();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                onFailed(throwable);
                listener.onTabInfoFailed();
            }
        });
    }

    private void applyTabInfo(TabInfoResult result) {
        Pair<List<TabModel>, List<TabModel>> tabs = TabInfoHelper.buildTabLists(result);
        LogUtils.i(TAG, "tab info ready, shown = ", tabs.first.size(), ", hidden = ", tabs.second.size());
        // The change status is computed from the raw shown list, before preprocessTabs and
        // postprocessTabs touch it, against the tabs currently shown.
        WidgetChangeStatus status = TabInfoDataHelper.checkTabInfoChange(TabProvider.getInstance().getShowTabs(), tabs.first);
        TabModelTool.preprocessTabs(tabs.first, tabs.second);
        TabModelTool.postprocessTabs(tabs.first, tabs.second);
        // Only the shown list goes into the event; the hidden list is used only for the pre- and
        // post-processing.
        ExtendDataBus.getInstance().postStickyValue(new TabEvent(tabs.first, status));
    }

    private void onFailed(Throwable e) {
        LogUtils.e(TAG, "tab info request failed, ", e);
        ExtendDataBus.getInstance().postStickyName("tabdata_request_exception");
    }
}
