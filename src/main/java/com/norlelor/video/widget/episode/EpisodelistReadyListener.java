/*
 * A single callback with no arguments, so any anonymous class or lambda can serve.
 */
package com.norlelor.video.widget.episode;

/**
 * Told when an episode list has laid out its items.
 */
public interface EpisodelistReadyListener {
    void onReady();
}
