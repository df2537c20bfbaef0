package com.norlelor.video.app.epg.home.tabbuild.utils;

/**
 * Pairs a value with its position, for values that must keep their order or slot.
 */
public class IndexedValue {
    public final int index;
    public final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }
}
