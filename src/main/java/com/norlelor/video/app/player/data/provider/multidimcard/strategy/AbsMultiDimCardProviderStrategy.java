package com.norlelor.video.app.player.data.provider.multidimcard.strategy;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.data.provider.multidimcard.MultiDimCardVideoProvider;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Shared base for the multi-dim-card strategies. It holds the provider that builds videos and the
 * source type the factory picked; subclasses supply the playlist manager and the video loader.
 */
public abstract class AbsMultiDimCardProviderStrategy implements MultiDimCardStrategy {
    protected IVideoProvider provider;
    protected MultiDimCardVideoProvider.MultiDimCardSourceType sourceType;
    /**
     * The tag carries this instance's identity hash in hex, so log lines from separate strategy
     * instances can be told apart.
     */
    private final String logTag = "AbsMultiDimCardProviderStrategy@" + Integer.toHexString(hashCode());

    AbsMultiDimCardProviderStrategy(IVideoProvider videoProvider, MultiDimCardVideoProvider.MultiDimCardSourceType sourceType) {
        this.provider = videoProvider;
        this.sourceType = sourceType;
    }

    @Override
    public MultiDimCardVideoProvider.MultiDimCardSourceType getSourceType() {
        return this.sourceType;
    }

    /**
     * A null sourceParams still goes to createVideo, with a null album; otherwise the clicked
     * album is used. The returned video is always set to full playback: the preview flag is
     * cleared and the preview time is 0.
     */
    @Override
    public IVideo createPlaybackVideo(PlayParams sourceParams) {
        Album album = null;
        if (sourceParams != null) {
            album = sourceParams.clickedAlbum;
        }
        IVideo result = provider.createVideo(album);
        LogUtils.d(logTag, "Multidimcard start playback  video=", result.toStringBrief());
        result.setIsPreview(false);
        result.setPreviewTime(0);
        return result;
    }
}
