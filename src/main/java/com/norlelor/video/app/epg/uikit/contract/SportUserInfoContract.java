package com.norlelor.video.app.epg.uikit.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.app.epg.uikit.view.SportUserInfoItemView;

public class SportUserInfoContract {

    /**
     * Presenter for the sport user info item; the view is attached with bindItemView and detached
     * with unbindItemView.
     */
    public interface SportUserInfoPresenter extends ItemContract.Presenter {
        void setFocusIndex(int index);

        void bindItemView(SportUserInfoItemView sportUserInfoItemView);

        void unbindItemView(SportUserInfoItemView sportUserInfoItemView);
    }

}
