package com.norlelor.video.player.feature.airecognize.ui.debutepisode;

import com.norlelor.sdk.player.IMedia;
import com.norlelor.video.player.feature.airecognize.controller.ResultFilter;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;

/**
 * Holds the playing media, recognition result and fetcher that subclasses read. The setters only
 * store the values; nothing is triggered on set.
 */
public abstract class RelationMusicBase {
    protected IMedia playingMedia;
    protected AIRecognizeResult relationData;
    protected ResultFilter fetcher;

    public RelationMusicBase() {
    }

    public void setMedia(IMedia media) {
        this.playingMedia = media;
    }

    public void setUserData(AIRecognizeResult relationData) {
        this.relationData = relationData;
    }

    public void setResultFilter(ResultFilter fetcher) {
        this.fetcher = fetcher;
    }

}
