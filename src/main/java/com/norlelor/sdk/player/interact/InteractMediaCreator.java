/*
 * Plug point that the engine takes through setInteractMediaCreator; the built media goes to
 * consumer rather than being returned.
 */
package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;

/**
 * Creates the media that plays an interactive video.
 */
public interface InteractMediaCreator {
    void createInteractiveMedia(String tvId, int interactType, IMedia video, DataConsumer<IMedia> consumer);
}
