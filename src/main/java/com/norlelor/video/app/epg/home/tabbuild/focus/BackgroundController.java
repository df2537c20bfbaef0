package com.norlelor.video.app.epg.home.tabbuild.focus;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.app.epg.home.component.HomeTabPage;
import com.norlelor.video.app.epg.home.component.page.PageBase;
import com.norlelor.video.app.epg.home.data.BackgroundData;
import com.norlelor.video.app.epg.home.logo.listener.HomeComponentListener;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.background.IBackgroundManager;

/**
 * Keeps the activity background in step with the BackgroundData of the current home page.
 */
class BackgroundController implements HomeComponentListener {
    private Context context;
    private final HomePageBuilder controller;
    private BackgroundData currentData = null;

    BackgroundController(Context context, HomePageBuilder controller) {
        this.context = context;
        this.controller = controller;
    }

    @Override
    public void onComponentReady(PageBase pageLayout) {
        // Only the page currently shown triggers a refresh, and it is posted to the UI thread.
        // Nothing happens for a non-Activity context.
        if (pageLayout == this.controller.getCurrentPage() && (this.context instanceof Activity)) {
            ((Activity) this.context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("HomeBackgroundController", "run refresh");
                    BackgroundController.this.refreshBackground(true);
                }
            });
        }
    }

    void setDefaultBackground() {
        IBackgroundManager backgroundManager = GetInterfaceTools.getIBackgroundManager();
        if (!backgroundManager.isDefaultBackground((Activity) this.context)) {
            backgroundManager.setBackground((Activity) this.context);
        }
    }

    void refreshBackground(boolean refreshBackground) {
        if (this.context instanceof Activity) {
            BackgroundData preBackgroundData;
            BackgroundData backgroundData;
            // Swapped under the lock so each concurrent call compares against the value the
            // previous call stored. currentData is updated even when the background is not
            // applied.
            synchronized (this) {
                preBackgroundData = this.currentData;
                backgroundData = getCurrentData();
                this.currentData = backgroundData;
            }
            LogUtils.d("HomeBackgroundController", "inside setBackground pre: ", preBackgroundData, ",cur: ", backgroundData);
            // skip when the background did not change since the last refresh
            if ((!refreshBackground || !isSameBackground(preBackgroundData, backgroundData)) && (refreshBackground || !isSameInstance(preBackgroundData, backgroundData))) {
                LogUtils.d("HomeBackgroundController", "begin refreshBackground");
                String backgroundUrl;
                int isEmptyData = backgroundData == null ? 1 : 0;
                if (isEmptyData == 0) {
                    backgroundUrl = backgroundData.background;
                } else {
                    backgroundUrl = "";
                }
                IBackgroundManager backgroundManager = GetInterfaceTools.getIBackgroundManager();
                boolean defaultBackground = backgroundManager.isDefaultBackground((Activity) this.context);
                // Null data or an empty URL falls back to the default background, which is set
                // only when it is not already showing.
                if (isEmptyData != 0 || StringUtils.isEmpty(backgroundUrl)) {
                    if (!defaultBackground) {
                        backgroundManager.setBackground((Activity) this.context);
                    }
                    return;
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d("HomeBackgroundController", "setBackground: backgroundData -> ", backgroundData);
                }
                backgroundManager.setBackground((Activity) this.context, backgroundUrl);
            }
        }
    }

    private BackgroundData getCurrentData() {
        HomeTabPage currentPage = this.controller.getCurrentPage();
        return currentPage == null ? null : currentPage.getBackgroundData();
    }

    private boolean isSameBackground(BackgroundData first, BackgroundData second) {
        return first != null && second != null && (first.background == null ? second.background == null : first.background.equals(second.background));
    }

    private boolean isSameInstance(BackgroundData first, BackgroundData second) {
        return first == second;
    }
}
