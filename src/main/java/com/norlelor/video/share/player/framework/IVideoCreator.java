/*
 * Single factory method mapping an Album model to the IVideo the player uses.
 */
package com.norlelor.video.share.player.framework;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Makes the player's video for an album.
 */
public interface IVideoCreator {
    IVideo createVideo(Album album);
}
