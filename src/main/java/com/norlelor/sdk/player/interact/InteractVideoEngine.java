/*
 * Control surface of an interactive video, as seen by the code that drives the player. Listeners
 * come in add and remove pairs, one pair per kind of event, while the prediction listener is set
 * together with its lead time. The remaining methods read the story line through a consumer,
 * select a button or a story line node, plug in the media creator and skip inserted media.
 */
package com.norlelor.sdk.player.interact;

import com.norlelor.sdk.player.DataConsumer;

import java.util.List;

/**
 * The interactive-video side of a player: its blocks, buttons, story line and the listeners told
 * of block, media and seek-range changes.
 */
public interface InteractVideoEngine {
    void addOnInsertGasketPlayListener(OnInsertGasketPlayListener listener);

    void removeOnInsertGasketPlayListener(OnInsertGasketPlayListener listener);

    void addOnInteractBlockInfoListener(OnInteractBlockInfoListener listener);

    void removeOnInteractBlockInfoListener(OnInteractBlockInfoListener listener);

    void addOnInteractBlockShowListener(OnInteractBlockShowListener listener);

    void removeOnInteractBlockShowListener(OnInteractBlockShowListener listener);

    void addOnInteractMediaPlayListener(OnInteractMediaPlayListener listener);

    void removeOnInteractMediaPlayListener(OnInteractMediaPlayListener listener);

    void addOnPlayBlockPlayListener(OnPlayBlockPlayListener listener);

    void removeOnPlayBlockPlayListener(OnPlayBlockPlayListener listener);

    void addOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener);

    void removeOnSeekRangeUpdateListener(OnSeekRangeUpdateListener listener);

    /**
     * seconds is how long before a block comes up the listener is told, in the sense of
     * OnInteractBlockPredictionListener.
     */
    void setOnInteractBlockPredictionListener(int seconds, OnInteractBlockPredictionListener listener);

    void getActiveStoryLine(DataConsumer<List<StoryLineNode>> handler);

    void setInteractButtonSelected(InteractButtonInfo button);

    void setInteractMediaCreator(InteractMediaCreator mediaCreator);

    void setStoryLineNodeSelected(StoryLineNode node);

    void skipInsertMedia();
}
