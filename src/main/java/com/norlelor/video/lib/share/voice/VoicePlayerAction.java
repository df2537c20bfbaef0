package com.norlelor.video.lib.share.voice;

public enum VoicePlayerAction {
    START("start"),
    PAUSE("pause"),
    RESUME("resume"),
    SEEK_START("seek start"),
    SEEK_END("seek end"),
    SWITCH_RATE("switch rate"),
    SWITCH_DEFINITION("switch definition"),
    SWITCH_HDR("switch hdr"),
    SWITCH_DOLBY("switch dolby"),
    SWITCH_LANGUAGE("switch language");
    private String value;
    
    VoicePlayerAction(String value) {
        this.value = value;
    }
    
    /**
     * Returns the spaced label, such as "seek start", not the constant name; use name() for the
     * constant.
     */
    @Override
    public String toString() {
        return value;
    }
}
