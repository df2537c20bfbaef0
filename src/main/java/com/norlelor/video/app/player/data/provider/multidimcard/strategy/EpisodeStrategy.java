package com.norlelor.video.app.player.data.provider.multidimcard.strategy;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.multidimcard.MultiDimCardAlbumLoader;
import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.app.player.data.tree.playlist.MultiDimCardAlbumPlaylistManager;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Strategy for the EPISOD source type. It builds the album playlist manager and the album loader,
 * the same pair as SourceStrategy, and inherits the base playback video taken from the clicked
 * album.
 */
public class EpisodeStrategy extends AbsMultiDimCardProviderStrategy {

    EpisodeStrategy(IVideoProvider videoProvider, MultiDimCardVideoProvider.MultiDimCardSourceType sourceType) {
        super(videoProvider, sourceType);
    }

    @Override
    public PlaylistManagerApi createPlaylistLoader(LoaderEnv env, IVideo sourceVideo, IVideoCreator factory, IVideoProvider.PlaylistLoadListener loadListener) {
        return new MultiDimCardAlbumPlaylistManager(env, sourceVideo, factory, loadListener);
    }

    /**
     * playParams is not used here; the loader is built only from the environment, the current
     * video and the config.
     */
    @Override
    public VideoLoader createVideoDataLoader(LoaderEnv env, IVideo currentPlayVideo, PlayParams playParams, PlayerConfig config) {
        return new MultiDimCardAlbumLoader(env, currentPlayVideo, config);
    }
}
