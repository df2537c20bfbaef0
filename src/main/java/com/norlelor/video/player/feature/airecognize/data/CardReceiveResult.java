package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.LotteryCard;

import java.util.List;

/**
 * The cards that a card collection gave (rewards) and the ones still to come (pending).
 */
public class CardReceiveResult extends BaseResult {
    private int type;
    private List<LotteryCard> rewardList;

    @Override
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private List<LotteryCard> pendingList;

    public List<LotteryCard> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<LotteryCard> rewardList) {
        this.rewardList = rewardList;
    }

    public List<LotteryCard> getPendingList() {
        return pendingList;
    }

    public void setPendingList(List<LotteryCard> pendingList) {
        this.pendingList = pendingList;
    }
}
