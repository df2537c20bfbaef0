package com.norlelor.video.app.epg.home.component;

import android.content.Context;
import android.os.SystemClock;

import com.norlelor.uikit.card.Card;
import com.norlelor.video.app.epg.home.actionbar.DetailTabPage;
import com.norlelor.video.app.epg.home.base.TabPageLoader;
import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.component.page.PageBase;
import com.norlelor.video.app.epg.home.widget.tabtip.TabTipPingbackUtils;
import com.norlelor.video.app.epg.uikit.card.FullScreenPlayCard;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.q.SessionState;

public class HomeTabPage extends PageBase {
    private HomePageController homeData;

    public HomeTabPage(int index) {
        super(index);
    }

    @Override
    public void initPage(Context context) {
        super.initPage(context);
        LogUtils.d(this.tagName, new Object[]{"init(), mInit=", Boolean.valueOf(this.initialized)});
        // A home loader is built only on the first call and only for a non-detail tab. A detail
        // tab (tabType 1) gets a fresh DetailTabPage on every call. So setTabType must come
        // before the first initPage, and a later switch away from 1 keeps the detail loader.
        if (!this.initialized) {
            if (this.tabType != 1) {
                this.pageView = new TabPageLoader(context, null, this);
            }
            this.initialized = true;
        }
        if (this.tabType == 1) {
            LogUtils.d(this.tagName, "init detail tab page.");
            this.pageView = new DetailTabPage(context, this);
        }
    }

    @Override
    public void onPageIn() {
        super.onPageIn();
        // The VIP pingback needs both a loader and a config. The login check runs only for the
        // selected tab.
        if (this.pageView != null && this.pageConfig != null) {
            sendVipTabPingback(this.pageConfig.getGroupId());
        }
        if (this.pageConfig != null && this.pageConfig.isSelected()) {
            CreateInterfaceTools.createLogOutProvider().checkUserInfo(this.context);
        }
    }

    /** Stops the full-screen play card of this page, if it shows one. */
    public void stopFullScreen() {
        if (this.pageView == null || this.pageView.getUIKitEngine() == null
                || this.pageView.getUIKitEngine().getPage() == null) {
            return;
        }
        for (Card card : this.pageView.getUIKitEngine().getPage().getCards()) {
            if (card instanceof FullScreenPlayCard) {
                ((FullScreenPlayCard) card).stopAndNotify();
            }
        }
    }

    public HomePageController getHomeDataRef() {
        return this.homeData;
    }

    public void setHomeData(HomePageController homePageController) {
        this.homeData = homePageController;
    }

    /**
     * Sends the VIP tab show pingback only for the group registered as sourcePage, only before
     * expiryTime on the elapsedRealtime clock, and not while isPending is set. isPending is set
     * before sending, so a repeated page-in cannot send again.
     */
    private void sendVipTabPingback(String groupId) {
        if (StringUtils.isEmpty(groupId)) {
            return;
        }
        if (groupId.equalsIgnoreCase(SessionState.sourcePage)) {
            LogUtils.d("PingbackOrNot", "vip page");
            if (!SessionState.isPending && SystemClock.elapsedRealtime() <= SessionState.expiryTime) {
                LogUtils.d("PingbackOrNot", "sendVipTabShowPingback");
                SessionState.isPending = true;
                TabTipPingbackUtils.sendVipTabShowPingback();
            }
        }
    }
}
