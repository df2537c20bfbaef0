package com.norlelor.video.app.player.event;

import com.norlelor.sdk.player.DataConsumer;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.interact.InteractMediaCreator;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.video.app.player.data.provider.video.VideoUtils;
import com.norlelor.video.app.player.data.task.AlbumInfoLoader;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

/**
 * Builds an IVideo for an interactive tvId from loaded album info. The consumer always receives a
 * video, whether loading succeeds or fails.
 */
public class InteractVideoCreator implements InteractMediaCreator {

    private final IVideoProvider videoProvider;

    InteractVideoCreator(IVideoProvider videoProvider) {
        this.videoProvider = videoProvider;
    }

    @Override
    public void createInteractiveMedia(String tvId, final int interactType, final IMedia media,
            final DataConsumer<IMedia> mediaConsumer) {
        // Starts from an empty Album, so only the tvId is known until the loader answers.
        final IVideo video = VideoUtils.createVideo(this.videoProvider.getSourceType(), new Album());
        LogUtils.d("InteractVideoCreator", "createInteractiveMedia tvId = " + tvId);
        LogUtils.d("InteractVideoCreator", "video hashcode = " + video.hashCode());
        video.setTvId(tvId);
        AlbumInfoLoader.AlbumInfoListener albumInfoListener = new AlbumInfoLoader.AlbumInfoListener() {

            @Override
            public void onSuccess(Album album) {
                LogUtils.d("InteractVideoCreator", "createInteractiveMedia onSuccess tvId=" + video.getTvId() + ",album.qpId=" + album.qpId);
                video.setAlbumId(album.qpId);
                video.copyFrom(album);
                // Type 1 takes album id and channel from the host media, overriding the loaded
                // album id. Other types become INSERT videos with interact type -1.
                if (interactType == 1) {
                    video.setAlbumId(media.getAlbumId());
                    video.setChannelId(media.getChannelId());
                    video.setInteractType(interactType);
                } else {
                    video.setVideoSource(com.norlelor.video.lib.share.sdk.player.VideoSource.INSERT);
                    video.setInteractType(-1);
                }
                mediaConsumer.acceptData(video);
            }

            @Override
            public void onFailed(ApiException e) {
                LogUtils.e("InteractVideoCreator", "createInteractiveMedia onFailed tvId=" + video.getTvId() + ", " + e);
                if (interactType == 1) {
                    video.setAlbumId(media.getAlbumId());
                    video.setChannelId(media.getChannelId());
                    video.setInteractType(interactType);
                } else {
                    // With no album loaded, the tvId doubles as the album id.
                    video.setAlbumId(video.getTvId());
                    video.setInteractType(-1);
                    video.setVideoSource(com.norlelor.video.lib.share.sdk.player.VideoSource.INSERT);
                }
                mediaConsumer.acceptData(video);
            }

            @Override
            public void onFailed(String msg) {
                LogUtils.e("InteractVideoCreator", "createInteractiveMedia onFailed tvId=" + video.getTvId() + ", " + msg);
                if (interactType == 1) {
                    video.setAlbumId(media.getAlbumId());
                    video.setChannelId(media.getChannelId());
                    video.setInteractType(interactType);
                } else {
                    video.setAlbumId(video.getTvId());
                    video.setInteractType(-1);
                    video.setVideoSource(com.norlelor.video.lib.share.sdk.player.VideoSource.INSERT);
                }
                mediaConsumer.acceptData(video);
            }
        };
        AlbumInfoLoader instance = AlbumInfoLoader.getInstance();
        // The listener's hashCode is the key that ties this load to this listener. Each call
        // creates a new listener, so each request gets its own key.
        instance.setListener(albumInfoListener, albumInfoListener.hashCode());
        instance.startLoad(video.getTvId(), albumInfoListener.hashCode());
    }
}
