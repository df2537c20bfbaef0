package com.norlelor.video.app.epg.home.data;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class BackgroundData {
    public String background;
    public boolean disappearScrollDown;

    public BackgroundData(String background, boolean disappearScrollDown) {
        // A null or empty argument is stored as "", so the constructor never leaves background
        // null.
        this.background = StringUtils.isEmpty(background) ? "" : background;
        this.disappearScrollDown = disappearScrollDown;
    }

    @Override
    public String toString() {
        return "[BackgroundData background: " + background + ",disappearScrollDown: " + disappearScrollDown + "]";
    }
}
