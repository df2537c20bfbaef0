package com.norlelor.video.app.player.data;

/**
 * Strings start empty rather than null, but the setters store whatever they are given, null
 * included.
 */
public class PlayInfo {
    private boolean enabled = false;
    private String title = "";
    private String subtitle = "";
    private String description = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String str) {
        title = str;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean flag) {
        enabled = flag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String str) {
        description = str;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String str) {
        subtitle = str;
    }
}
