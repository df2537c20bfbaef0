package com.norlelor.video.player.feature.interact.script.data;

/**
 * Mutable holder for one string value, as passed to onValueChanged.
 */
public class ISEValueHolder {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
