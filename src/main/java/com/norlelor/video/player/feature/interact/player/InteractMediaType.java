/*
 * Each media kind carries a fixed interact type, fixed when the constant is declared and returned
 * by interactType().
 */
package com.norlelor.video.player.feature.interact.player;

/**
 * What an interactive media plays: a branch of the story, an inserted clip, the main video it is
 * inserted in, or a gasket between clips. interactType() is the interact type the media plays
 * under: 1 for a branch story, 0 for the insert kind (main, insert, gasket), -1 when unknown.
 */
public enum InteractMediaType {
    UNKNOWN(-1),
    BRANCH(1),
    /**
     * INSERT, INSERT_MAIN and GASKET all map to 0, so interactType() alone cannot tell them apart;
     * compare the constant itself when the kind matters.
     */
    INSERT(0),
    INSERT_MAIN(0),
    GASKET(0);

    private final int interactType;

    InteractMediaType(int interactType) {
        this.interactType = interactType;
    }

    public int interactType() {
        return interactType;
    }
}
