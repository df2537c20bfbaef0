/*
 * A process-wide list guarded by the enum constant's monitor: every method is synchronized, so the
 * home can clear and add entries while the preloader reads. Readers get a fresh ArrayList copy, so
 * later clears and adds don't change a list already handed out, though the entry objects
 * themselves are shared.
 */
package com.norlelor.video.lib.share.hotvideo;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot videos of the home page (the card the home marks as hot), which the player preloads:
 * the home puts them in as it loads the card, the player's preloader reads them.
 */
public enum HotVideoProvider {
    INSTANCE;

    private final List<HotVideoEntry> hotVideos = new ArrayList<HotVideoEntry>();

    public synchronized void clearHotVideoList() {
        hotVideos.clear();
    }

    public synchronized void addHotVideo(HotVideoEntry entry) {
        // Null entries are dropped, so the list never holds null.
        if (entry != null) {
            hotVideos.add(entry);
        }
    }

    /** A copy of the hot videos, in the card's order. */
    public synchronized List<HotVideoEntry> getHotVideoList() {
        return new ArrayList<HotVideoEntry>(hotVideos);
    }

    @Override
    public synchronized String toString() {
        return "HotVideoProvider{size=" + hotVideos.size() + ", videos=" + hotVideos + "}";
    }

    /**
     * One hot video as the home fills it: the album id (startTime), the video id (endTime), whether
     * it is a paid video (isHot) and whether it is an album rather than a single video (isTop).
     */
    public static class HotVideoEntry {
        public long startTime;
        public long endTime;
        public boolean isHot;
        public boolean isTop;

        @Override
        public String toString() {
            return "{" + startTime + "/" + endTime + (isHot ? ", vip" : "") + (isTop ? ", album" : "") + "}";
        }
    }
}
