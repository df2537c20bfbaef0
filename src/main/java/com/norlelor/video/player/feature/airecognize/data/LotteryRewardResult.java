/*
 * Holds what a lottery draw returned for the UI: LotteryDrawRequest fills the reward list and sets
 * the status after parsing, and readers get back the same list objects that were set.
 */
package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;

import java.util.List;

/**
 * The result of a lottery draw (type 10): the cards it gave (rewards) and the white cards still
 * waiting to be opened (pending). Its status is 1 when it gave cards, 3 when not.
 */
public class LotteryRewardResult extends BaseResult {
    /**
     * Null until setRewardList is called; LotteryDrawRequest always sets a list, possibly an empty
     * one.
     */
    private List<AIRecognizeTaskState> rewardList;
    /**
     * Null until setPendingList is called.
     */
    private List<AIRecognizeTaskState> pendingList;

    @Override
    public int getType() {
        // The fixed type code that LotteryDrawRequest.getType reports for itself.
        return 10;
    }

    public List<AIRecognizeTaskState> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<AIRecognizeTaskState> rewardList) {
        this.rewardList = rewardList;
    }

    public List<AIRecognizeTaskState> getPendingList() {
        return pendingList;
    }

    public void setPendingList(List<AIRecognizeTaskState> pendingList) {
        this.pendingList = pendingList;
    }

    @Override
    public String toString() {
        return "LotteryRewardResult{reward=" + rewardList + ", pending=" + pendingList + '}';
    }
}
