/*
 * Maps each kind of album to its raw int code.
 */
package com.norlelor.tvapi.type;

/**
 * Album.type: a single video, an album of episodes, a playlist, a person or an offline album.
 */
public enum AlbumType {
    VIDEO(0),
    ALBUM(1),
    PLAYLIST(2),
    PEOPLE(3),
    OFFLINE(4);

    private final int value;

    AlbumType(int value) {
        this.value = value;
    }

    /**
     * Gives the raw code. Here the codes 0 to 4 happen to match the ordinals, but reordering the
     * constants would change ordinal() and leave getValue unchanged.
     */
    public int getValue() {
        return value;
    }
}
