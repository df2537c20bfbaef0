/*
 * Plain bean holding the single Boot section, read and replaced through its getter and setter.
 */
package com.norlelor.video.app.epg.home.data.model;

/**
 * The boot setting file as served: one boot section holding the black and white lists.
 */
public class BlackWhiteList {
    private Boot boot;

    public Boot getBoot() {
        return this.boot;
    }

    public void setBoot(Boot boot) {
        this.boot = boot;
    }
}
