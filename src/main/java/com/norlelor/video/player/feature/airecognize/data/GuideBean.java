/*
 * Carries one guide's data between parsing and the display strategies as a plain mutable bean
 * whose setters do no checks. RecognizeGuideStrategy and SgFrequencyGuideStrategy compare
 * beginMilli with the play position and use resId for per-person counts; the texts and poster are
 * only held for display.
 */
package com.norlelor.video.player.feature.airecognize.data;

import java.util.Arrays;

/**
 * A guide of AI recognition: the resource it is about (id and type), when it shows in the video
 * (milliseconds from its start), where its subject is in the frame, and its texts and poster;
 * a business guide is a commercial one.
 */
public class GuideBean {
    /**
     * Key of the per-resource show count that SgFrequencyGuideStrategy stores and checks.
     */
    private String resId;
    private String resType;
    /**
     * A guide passes the strategies only while this is greater than the play position, so a guide
     * that has already begun is never shown late.
     */
    private int beginMilli;
    private int endMilli;
    /**
     * The array itself is stored and handed out, not copied, so a caller that changes it changes
     * this guide.
     */
    private int[] axis;
    private String shortName;
    private String guideContent;
    private String guideSubContent;
    private String guidePoster;
    private boolean business;

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public int getBeginMilli() {
        return beginMilli;
    }

    public void setBeginMilli(int beginMilli) {
        this.beginMilli = beginMilli;
    }

    public int getEndMilli() {
        return endMilli;
    }

    public void setEndMilli(int endMilli) {
        this.endMilli = endMilli;
    }

    public int[] getAxis() {
        return axis;
    }

    public void setAxis(int[] axis) {
        this.axis = axis;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getGuideContent() {
        return guideContent;
    }

    public void setGuideContent(String guideContent) {
        this.guideContent = guideContent;
    }

    public String getGuideSubContent() {
        return guideSubContent;
    }

    public void setGuideSubContent(String guideSubContent) {
        this.guideSubContent = guideSubContent;
    }

    public String getGuidePoster() {
        return guidePoster;
    }

    public void setGuidePoster(String guidePoster) {
        this.guidePoster = guidePoster;
    }

    public boolean isBusiness() {
        return business;
    }

    public void setBusiness(boolean business) {
        this.business = business;
    }

    @Override
    public String toString() {
        // For logs only; the texts and poster are left out and axis is printed element by element.
        return "GuideBean{resId=" + resId + ", resType=" + resType + ", begin=" + beginMilli + ", end=" + endMilli
                + ", axis=" + Arrays.toString(axis) + ", business=" + business + '}';
    }
}
