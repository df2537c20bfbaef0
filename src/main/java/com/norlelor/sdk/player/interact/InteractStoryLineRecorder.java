/*
 * Source of the story line for an album and video, which delivers the StoryLineNode list to
 * consumer instead of returning it.
 */
package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;
import java.util.List;

/**
 * Records the story line that a user went through in an interactive video.
 */
public interface InteractStoryLineRecorder {
    void getActiveStoryLine(String albumId, String tvId, DataConsumer<List<StoryLineNode>> consumer);
}
