package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.uikit2.data.data.Model.IpRecommendData;
import com.norlelor.video.lib.share.uikit2.item.IpRecommendItem;
import com.norlelor.video.lib.share.utils.IpRecommendUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Card type 125 showing all IP recommendations through one IpRecommendItem on a single line.
 */
public class IpRecommendCard extends Card {
    private IpRecommendItem ipItem;
    private List<IpRecommendData> ipDataList = new ArrayList<>();

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        super.setModel(cardInfoModel);

        // Cleared first so a repeated setModel does not append to the old data; the same list
        // instance is handed to the item.
        ipDataList.clear();
        IpRecommendUtils.loadIpRecommendCards(cardInfoModel, ipDataList);
        LogUtils.d("IpRecommendCard", "build ip recommend data, data size = ", ipDataList.size());
        if (ipDataList.size() > 0) {
            if (ipItem == null) {
                ipItem = new IpRecommendItem();
            }
            ipItem.setServiceManager(getServiceManager());
            ipItem.setCardInfoModel(getModel());
            ipItem.setDataList(ipDataList);
            ipItem.assignParent(this);
            setItem(ipItem);
            setAllLine(1);
        }
    }

    @Override
    public int getType() {
        return 125;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return null;
    }

    @Override
    public int getItemCount() {
        // Matches whether the item was set: 1 when data loaded, 0 otherwise.
        return ipDataList.size() > 0 ? 1 : 0;
    }
}
