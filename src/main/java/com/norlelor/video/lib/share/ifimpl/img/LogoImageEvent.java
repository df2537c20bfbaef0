package com.norlelor.video.lib.share.ifimpl.img;

public class LogoImageEvent {

    /**
     * Set once in the constructor and never changed.
     */
    public final String event;

    public LogoImageEvent(String event) {
        this.event = event;
    }

    @Override
    public String toString() {
        return "LogoImageEvent{" +
                "event='" + event + '\'' +
                '}';
    }
}
