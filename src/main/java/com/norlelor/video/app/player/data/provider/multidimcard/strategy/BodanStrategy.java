package com.norlelor.video.app.player.data.provider.multidimcard.strategy;

import com.norlelor.video.app.player.data.loader.LoaderEnv;
import com.norlelor.video.app.player.data.loader.VideoLoader;
import com.norlelor.video.app.player.data.multidimcard.MultiDimCardBodanLoader;
import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.app.player.data.tree.playlist.MultiDimCardBodanPlaylistManager;
import com.norlelor.video.app.player.data.tree.playlist.PlaylistManagerApi;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoCreator;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Strategy for the BODAN source type. It uses the Bodan playlist manager and loader, and starts
 * playback from the continue-play list rather than from the clicked album.
 */
public class BodanStrategy extends AbsMultiDimCardProviderStrategy {

 	/**
 	 * This tag is separate from the base class tag, which is private.
 	 */
 	private final String logTag = "MultiDimCardBodanStrategy@" + Integer.toHexString(hashCode());

 	BodanStrategy(IVideoProvider videoProvider, MultiDimCardVideoProvider.MultiDimCardSourceType sourceType) {
		super(videoProvider, sourceType);
	}

	@Override
	public PlaylistManagerApi createPlaylistLoader(LoaderEnv env, IVideo sourceVideo, IVideoCreator factory, IVideoProvider.PlaylistLoadListener loadListener) {
		return new MultiDimCardBodanPlaylistManager(env, sourceVideo, factory, loadListener);
	}

	@Override
	public VideoLoader createVideoDataLoader(LoaderEnv env, IVideo currentPlayVideo, PlayParams playParams, PlayerConfig config) {
		return new MultiDimCardBodanLoader(env, currentPlayVideo, config);
	}

	/**
	 * Returns null when sourceParams or its continuePlayList is null. Unlike the base version, the
	 * preview flag and preview time stay as the provider set them.
	 */
	@Override
	public IVideo createPlaybackVideo(PlayParams sourceParams) {
		IVideo result = null;
		if (sourceParams != null && sourceParams.continuePlayList != null) {
			int index = sourceParams.playIndex;
			// An out-of-range playIndex falls back to the first entry: with 3 items, playIndex 5
			// or -1 plays index 0. For an empty list index 0 is also out of range, and get throws
			// IndexOutOfBoundsException.
			if (index < 0 || index >= sourceParams.continuePlayList.size()) {
				index = 0;
			}

			result = provider.createVideo(sourceParams.continuePlayList.get(index));
			LogUtils.d(logTag, "Multidimcard start playback BO_DAN index =", index, " video=", result.toStringBrief());
		} else {
			LogUtils.e(logTag, "error: mSourceParams = null");
		}

		return result;
	}

}
