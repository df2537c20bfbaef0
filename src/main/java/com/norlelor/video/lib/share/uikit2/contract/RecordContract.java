package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.view.widget.record.RecordItemView;

public class RecordContract {

    /**
     * Position and duration are passed together, so an implementation needs no separate duration
     * lookup.
     */
    public interface RecordPresenter extends ItemContract.Presenter {

        void bindRecordItem(RecordItemView view);

        void onPositionChanged(int position, int duration);
    }

}
