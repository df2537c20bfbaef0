package com.norlelor.video.player.feature.airecognize.bean;

import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

/**
 * Adds three text fields to what AIRecognizeResult holds. Each is null until its setter runs, and
 * setters store values unchecked.
 */
public class AIRecognizeSubjectInfo extends AIRecognizeResult {
    private String description;
    private String subtitle;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
