/*
 * Maps each video role to its raw int code.
 */
package com.norlelor.tvapi.type;

/**
 * Album.contentType: what a video is to its album. TVApiTool.getContentType maps the raw value.
 */
public enum ContentType {
    FEATURE_FILM(1),
    PREVUE(2),
    TRAILER(3),
    TITBIT(4),
    CLIP(5),
    SPECIAL(6),
    PROPAGANDA(7),
    /**
     * OTHER has code 0 but is the last constant, so its ordinal() is 7 rather than 0. Always
     * compare raw values through getValue.
     */
    OTHER(0);

    private final int value;

    ContentType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
