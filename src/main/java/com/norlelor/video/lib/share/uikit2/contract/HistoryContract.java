package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.view.widget.record.HistoryItemView;

public class HistoryContract {

    /**
     * Binds a HistoryItemView and receives the item position separately through
     * setHistoryPosition.
     */
    public interface HistoryPresenter extends ItemContract.Presenter {

        void bindHistoryItem(HistoryItemView view);

        void setHistoryPosition(int position);
    }

}
