package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.TabHost;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabGroupLayout;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TextTabAdapter;

public interface TabLayoutContract {
    interface TabLayoutView extends TabHost {

    }

    /**
     * Builds a TextTabAdapter for a given TabGroupLayout and separately exposes a TabGroupLayout
     * through getTabGroupLayout.
     */
    interface TabLayoutPresenter extends ItemContract.Presenter, TabHost {

        TextTabAdapter createTabLayoutView(TabGroupLayout groupLayoutView);

        boolean isTabLayoutVisible();

        CardInfoModel getCardInfo();

        TabGroupLayout getTabGroupLayout();
    }
}
