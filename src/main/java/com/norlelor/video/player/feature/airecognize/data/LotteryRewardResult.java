package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeTaskState;

import java.util.List;

/**
 * The result of a lottery draw: its type, the task states it rewarded and those still pending.
 */
public class LotteryRewardResult extends BaseResult {
    private int type;
    private List<AIRecognizeTaskState> rewardList;
    private List<AIRecognizeTaskState> pendingList;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getType() {
        return type;
    }

    public List<AIRecognizeTaskState> getRewardList() {
        return rewardList;
    }

    public void setRewardList(List<AIRecognizeTaskState> rewardList) {
        this.rewardList = rewardList;
    }

    public void setPendingList(List<AIRecognizeTaskState> pendingList) {
        this.pendingList = pendingList;
    }

    @Override
    public String toString() {
        return "LotteryRewardResult{type=" + type + ", reward=" + rewardList + ", pending=" + pendingList + '}';
    }
}
