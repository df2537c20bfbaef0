package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.lib.share.uikit2.item.VipBenefitItem.BenefitData;

public class ListContract {

    /**
     * Empty marker type; bindData accepts it so the presenter is not tied to a concrete data
     * class.
     */
    public interface ListDataSource {

    }

    public interface ListPresenter extends ItemContract.Presenter {

        String getTitle();

        String getSubTitle();

        int getItemCount();

        /**
         * Fetches by index; getCurrentItem takes no argument.
         */
        BenefitData getItem(int index);

        BenefitData getCurrentItem();

        void bindData(ListDataSource dataSource);
    }
}
