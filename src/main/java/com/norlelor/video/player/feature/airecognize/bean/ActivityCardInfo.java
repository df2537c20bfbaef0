package com.norlelor.video.player.feature.airecognize.bean;

/**
 * The activity card of AI recognition: its title (the background's key) and the text it shows.
 */
public class ActivityCardInfo {
    private String title;
    private String displayText;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }
}
