package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.view.widget.userinfo.VipInfoItemView;

public class VipInfoContract {

    /**
     * bindVipItem and unbindVipItem form a pair; match each bind with an unbind for the same view.
     */
    public interface VipInfoPresenter extends ItemContract.Presenter {

        void bindVipItem(VipInfoItemView itemView);

        void unbindVipItem(VipInfoItemView itemView);

        void updateLevel(int level);
    }
}
