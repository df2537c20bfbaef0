package com.norlelor.video.app.player.data.tree.playlist;

import com.norlelor.video.app.player.data.tree.VideoDataChangeInfo;
import com.norlelor.video.app.player.data.tree.VideoItem2;
import com.norlelor.video.app.player.data.tree.VideoList;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.List;

/**
 * The managers in this package append one new playlist node under the root on every addPlaylist
 * call, rather than replacing earlier ones.
 */
public interface PlaylistManagerApi {
    public abstract void addPlaylist(List<IVideo> videos);

    public abstract VideoDataChangeInfo getChangeInfo();

    public abstract void prepareVideo(IVideo video);

    public abstract VideoDataChangeInfo getNextChangeInfo();

    public abstract void moveToVideo(IVideo video);

    public abstract VideoList getTree(VideoSource source);

    public abstract VideoList getRoot();

    public abstract void clear();

    public abstract VideoItem2 getCurrentNode();

    public abstract VideoItem2 getHeadNode();

    public abstract VideoDataChangeInfo getChangeInfoFor(IVideo currentVideo);

    public abstract boolean isEmpty();
}
