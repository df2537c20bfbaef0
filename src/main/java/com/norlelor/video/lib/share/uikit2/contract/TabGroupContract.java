package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.share.uikit2.view.TabHost;
import com.norlelor.video.lib.share.uikit2.view.widget.tab.TabAdapter;

public interface TabGroupContract {

    interface TabGroupView extends TabHost {

    }

    /**
     * Shares TabHost with TabGroupView; getTabGroup returns a TabAdapter, whereas TabContract
     * creates a RoundedTabAdapter.
     */
    interface TabGroupPresenter extends ItemContract.Presenter, TabHost {

        boolean isTabGroupVisible();

        CardInfoModel getCardInfo();

        TabAdapter getTabGroup();
    }
}
