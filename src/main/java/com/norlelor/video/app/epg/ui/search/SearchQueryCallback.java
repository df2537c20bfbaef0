package com.norlelor.video.app.epg.ui.search;

/**
 * Receives the keyword a search should run for.
 */
public interface SearchQueryCallback {
    void onQuery(String keyword);
}
