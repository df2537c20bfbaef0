/*
 * A base album source that names no channel: getChannelName always returns null, so callers must
 * handle a null name.
 */
package com.norlelor.video.lib.share.data.albumprovider.logic.source.base;

/**
 * Where album sets come from (a channel, a search); the base knows no channel.
 */
public class BaseAlbumSource {

    /** The channel's name, null when the source has none. */
    public String getChannelName() {
        return null;
    }
}
