package com.norlelor.video.lib.share.data.albumprovider.logic.source;

import com.norlelor.video.lib.share.data.albumprovider.base.IAlbumSet;
import com.norlelor.video.lib.share.data.albumprovider.logic.set.IntentAlbumSet;
import com.norlelor.video.lib.share.data.albumprovider.logic.source.base.BaseAlbumSource;

/**
 * The tag id and channel name are fixed at construction and never change.
 */
public class AlbumIntentSource extends BaseAlbumSource {
    private String tagId;
    private String channelName;

    public AlbumIntentSource(String tagId, String channelName) {
        this.tagId = tagId;
        this.channelName = channelName;
    }

    /**
     * Builds a new IntentAlbumSet on every call; nothing is cached between calls.
     */
    public IAlbumSet getIntentAlbumSet() {
        return new IntentAlbumSet(tagId, channelName);
    }

    @Override
    public String getChannelName() {
        return channelName;
    }
}
