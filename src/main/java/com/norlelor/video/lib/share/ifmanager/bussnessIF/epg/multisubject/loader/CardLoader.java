package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.loader;

public interface CardLoader {
    void reLoadTask();

    /**
     * Predicate on card indices; accept returns whether an index qualifies.
     */
    interface IndexFilter {
        public boolean accept(int index);
    }
}
