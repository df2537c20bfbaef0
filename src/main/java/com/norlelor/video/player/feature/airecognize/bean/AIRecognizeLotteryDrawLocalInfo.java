package com.norlelor.video.player.feature.airecognize.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no declared serialVersionUID. whiteCards is serialized too, so the list it
 * holds must itself be serializable.
 */
public class AIRecognizeLotteryDrawLocalInfo implements Serializable {
    private String activityId;
    private int todayRemainTimes;
    private int todayTotalTimes;
    private String updateTime;
    private List<AIRecognizeWhiteCardInfo> whiteCards;

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes to that list show here.
     */
    public void setWhiteCards(List<AIRecognizeWhiteCardInfo> whiteCards) {
        this.whiteCards = whiteCards;
    }

    public List<AIRecognizeWhiteCardInfo> getWhiteCards() {
        return this.whiteCards;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setTodayTotalTimes(int todayTotalTimes) {
        this.todayTotalTimes = todayTotalTimes;
    }

    public void setTodayRemainTimes(int todayRemainTimes) {
        this.todayRemainTimes = todayRemainTimes;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public int getTodayTotalTimes() {
        return this.todayTotalTimes;
    }

    public int getTodayRemainTimes() {
        return this.todayRemainTimes;
    }
}
