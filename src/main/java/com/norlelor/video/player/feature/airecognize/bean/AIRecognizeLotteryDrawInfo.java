package com.norlelor.video.player.feature.airecognize.bean;

import java.io.Serializable;

/**
 * Plain holder for lottery activity data, filled only through setters. Every field is null until
 * set, and nothing is parsed or validated here. It implements Serializable with no declared
 * serialVersionUID, so the default one is computed from the class shape. Adding, removing or
 * renaming members makes copies serialized earlier fail to read back.
 */
public class AIRecognizeLotteryDrawInfo implements Serializable {
    /**
     * Every field is a String, which keeps the whole object serializable. A new field of a
     * non-serializable type would make serialization throw NotSerializableException.
     */
    private String activityEndTime;
    private String activityId;
    private String activityName;
    /**
     * Times are kept as the raw strings they were set with. No format is checked, and start, end
     * and stop times are never compared here.
     */
    private String activityStartTime;
    private String activityStopTime;
    private String activityUrl;
    /**
     * Counts and times such as alertTimes, everyDayTime and notLoginTime are strings too, so
     * callers must parse them and handle null or non-numeric values.
     */
    private String alertTimes;
    private String boxBackUpID;
    private String boxBackUpPic;
    private String boxBackUpTitle;
    private String boxDrawID;
    private String boxTaskID;
    private String doc1;
    private String doc2;
    private String eventCardName;
    private String eventOtherName;
    private String everyDayTime;
    private String h5DrawPic;
    private String h5EventPic;
    private String h5Rule;
    /**
     * h5WidowTitle keeps this spelling in the field, setter and getter. Keep the three in step
     * when renaming, since the serialized form uses the field name.
     */
    private String h5WidowTitle;
    private String icon;
    private String notLoginTime;
    private String pic1;
    private String pic2;
    private String playerCard;
    private String playerPic;
    private String playerStar;
    private String playerTab;
    private String playerTitle;
    private String playerVideo;
    private String star;
    private String starDrawChannel;
    private String video;

    public String getEventOtherName() {
        return this.eventOtherName;
    }

    public void setEventOtherName(String eventOtherName) {
        this.eventOtherName = eventOtherName;
    }

    /**
     * Setters store the reference as given; passing null clears the field.
     */
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public void setActivityStartTime(String activityStartTime) {
        this.activityStartTime = activityStartTime;
    }

    public void setActivityEndTime(String activityEndTime) {
        this.activityEndTime = activityEndTime;
    }

    public void setActivityStopTime(String activityStopTime) {
        this.activityStopTime = activityStopTime;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setAlertTimes(String alertTimes) {
        this.alertTimes = alertTimes;
    }

    public void setDoc1(String doc1) {
        this.doc1 = doc1;
    }

    public void setDoc2(String doc2) {
        this.doc2 = doc2;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setEventCardName(String eventCardName) {
        this.eventCardName = eventCardName;
    }

    public void setPlayerPic(String playerPic) {
        this.playerPic = playerPic;
    }

    public void setNotLoginTime(String notLoginTime) {
        this.notLoginTime = notLoginTime;
    }

    public void setEveryDayTime(String everyDayTime) {
        this.everyDayTime = everyDayTime;
    }

    public void setPlayerTitle(String playerTitle) {
        this.playerTitle = playerTitle;
    }

    public void setPlayerTab(String playerTab) {
        this.playerTab = playerTab;
    }

    public void setPlayerVideo(String playerVideo) {
        this.playerVideo = playerVideo;
    }

    public void setPlayerStar(String playerStar) {
        this.playerStar = playerStar;
    }

    public void setPlayerCard(String playerCard) {
        this.playerCard = playerCard;
    }

    public void setH5WidowTitle(String h5WidowTitle) {
        this.h5WidowTitle = h5WidowTitle;
    }

    public void setBoxDrawID(String boxDrawID) {
        this.boxDrawID = boxDrawID;
    }

    public void setBoxTaskID(String boxTaskID) {
        this.boxTaskID = boxTaskID;
    }

    public void setBoxBackUpTitle(String boxBackUpTitle) {
        this.boxBackUpTitle = boxBackUpTitle;
    }

    public void setBoxBackUpPic(String boxBackUpPic) {
        this.boxBackUpPic = boxBackUpPic;
    }

    public void setBoxBackUpID(String boxBackUpID) {
        this.boxBackUpID = boxBackUpID;
    }

    public void setH5EventPic(String h5EventPic) {
        this.h5EventPic = h5EventPic;
    }

    public void setH5DrawPic(String h5DrawPic) {
        this.h5DrawPic = h5DrawPic;
    }

    public void setStarDrawChannel(String starDrawChannel) {
        this.starDrawChannel = starDrawChannel;
    }

    public void setH5Rule(String h5Rule) {
        this.h5Rule = h5Rule;
    }

    public String getActivityId() {
        return this.activityId;
    }

    public String getActivityName() {
        return this.activityName;
    }

    public String getActivityStartTime() {
        return this.activityStartTime;
    }

    public String getActivityEndTime() {
        return this.activityEndTime;
    }

    public String getActivityStopTime() {
        return this.activityStopTime;
    }

    public String getActivityUrl() {
        return this.activityUrl;
    }

    public String getAlertTimes() {
        return this.alertTimes;
    }

    public String getDoc1() {
        return this.doc1;
    }

    public String getDoc2() {
        return this.doc2;
    }

    public String getPic1() {
        return this.pic1;
    }

    public String getPic2() {
        return this.pic2;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getStar() {
        return this.star;
    }

    public String getVideo() {
        return this.video;
    }

    public String getEventCardName() {
        return this.eventCardName;
    }

    public String getPlayerPic() {
        return this.playerPic;
    }

    public String getNotLoginTime() {
        return this.notLoginTime;
    }

    public String getEveryDayTime() {
        return this.everyDayTime;
    }

    public String getPlayerTitle() {
        return this.playerTitle;
    }

    public String getPlayerTab() {
        return this.playerTab;
    }

    public String getPlayerVideo() {
        return this.playerVideo;
    }

    public String getPlayerStar() {
        return this.playerStar;
    }

    public String getPlayerCard() {
        return this.playerCard;
    }

    public String getH5WidowTitle() {
        return this.h5WidowTitle;
    }

    public String getBoxDrawID() {
        return this.boxDrawID;
    }

    public String getBoxTaskID() {
        return this.boxTaskID;
    }

    public String getBoxBackUpTitle() {
        return this.boxBackUpTitle;
    }

    public String getBoxBackUpPic() {
        return this.boxBackUpPic;
    }

    public String getBoxBackUpID() {
        return this.boxBackUpID;
    }

    public String getH5EventPic() {
        return this.h5EventPic;
    }

    public String getH5DrawPic() {
        return this.h5DrawPic;
    }

    public String getStarDrawChannel() {
        return this.starDrawChannel;
    }

    public String getH5Rule() {
        return this.h5Rule;
    }
}
