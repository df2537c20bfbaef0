package com.norlelor.video.app.epg.home.eldermode.model;

/**
 * Wraps one boolean that is set only by the constructor.
 */
public class ElderModeFlag {
    private boolean flag;

    public ElderModeFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
