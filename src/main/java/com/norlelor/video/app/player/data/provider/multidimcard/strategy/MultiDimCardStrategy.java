package com.norlelor.video.app.player.data.provider.multidimcard.strategy;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Behaviour that depends on the source type for the multi-dim-card provider: which playlist
 * manager and video loader to build, and which video starts playback. getSourceType returns the
 * type the strategy was created with.
 */
public interface MultiDimCardStrategy {
    PlaylistManagerApi createPlaylistLoader(LoaderEnv env, IVideo sourceVideo, IVideoCreator videoFactory, IVideoProvider.PlaylistLoadListener loadListener);

    VideoLoader createVideoDataLoader(LoaderEnv env, IVideo currentPlayVideo, PlayParams playParams, PlayerConfig config);

    IVideo createPlaybackVideo(PlayParams sourceParams);

    MultiDimCardVideoProvider.MultiDimCardSourceType getSourceType();
}
