/*
 * A flat model of one activity gift: its int ids and rules, followed by the string fields for its
 * ids, texts and pictures.
 */
package com.norlelor.tvapi.tv3.result.model;

import java.io.Serializable;

/**
 * A gift of an activity: what it is, its rules and the pictures and texts that show it.
 */
public class GiftInfo implements Serializable {
    public int giftId;
    public int giftType;
    public int giftKind;
    public int signDays;
    public int status;
    public int giftRule;
    /**
     * This field and giftRuleMax are plain ints; nothing in this class checks that min is not
     * larger than max.
     */
    public int giftRuleMin;
    public int giftRuleMax;
    /**
     * A String id, kept apart from the int giftId.
     */
    public String localGiftId;
    public String raffleCode;
    public String copyWriting;
    public String exitPic;
    public String exitPicNew;
    public String exitDialogPic;
    public String promptPic;
    public String tomorrowPic;
    public String succPic;
    public String showPic;
    public String giftTips;
    public String giftPropagatePic1;
    public String giftPropagatePic2;
    public String giftPropagateDesc;
    /**
     * Like the other picture fields, it holds the raw String exactly as it arrives.
     */
    public String giftPicPackage;
    public String giftCopywriting;
}
