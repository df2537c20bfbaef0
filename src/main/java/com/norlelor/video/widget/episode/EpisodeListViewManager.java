/*
 * Implemented by episode list views; owners push the episode count, the selected episode and an
 * item background.
 */
package com.norlelor.video.widget.episode;

/**
 * What an episode list view lets its owner set: its data and its item background.
 */
public interface EpisodeListViewManager {
    void setDataSource(int total, int selected);

    void setItemBackgroundResource(int resId);
}
