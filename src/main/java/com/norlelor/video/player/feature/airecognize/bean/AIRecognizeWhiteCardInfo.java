package com.norlelor.video.player.feature.airecognize.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing its fields breaks reading earlier
 * serialized copies, including those nested in AIRecognizeLotteryDrawLocalInfo.
 */
public class AIRecognizeWhiteCardInfo implements Serializable {
    private String activityId;
    private String drawId;
    /**
     * false until set, so an unset card reads as not open.
     */
    private boolean openStatus;
    private String openTime;
    private String starId;

    public void setOpenStatus(boolean openStatus) {
        this.openStatus = openStatus;
    }

    public boolean isOpenStatus() {
        return this.openStatus;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getOpenTime() {
        return this.openTime;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public void setDrawId(String drawId) {
        this.drawId = drawId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getStarId() {
        return this.starId;
    }

    public String getDrawId() {
        return this.drawId;
    }

    public String getActivityId() {
        return this.activityId;
    }
}
