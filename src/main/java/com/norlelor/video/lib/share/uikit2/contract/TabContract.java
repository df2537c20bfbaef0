package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.TabHost;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.RoundedTabAdapter;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;

/**
 * The view and the presenter both extend TabHost, so either side can be handled through that
 * shared type.
 */
public interface TabContract {

    interface TabView extends TabHost {

    }

    interface TabPresenter extends ItemContract.Presenter, TabHost {

        boolean hasTabs();

        CardInfoModel getCardInfo();

        int getTabCount();

        RoundedTabAdapter createTabView(TabGroupLayout tabGroupLayout);
    }
}
