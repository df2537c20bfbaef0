package com.norlelor.video.app.player.data.job;

import android.content.Context;

import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.TVChannelCarousel;
import com.norlelor.video.app.player.data.job2.BaseVideoJob;
import com.norlelor.video.app.player.data.job2.BaseVideoJobListener;
import com.norlelor.video.app.player.data.provider.carousel.ChannelDetailListCacheManager;
import com.norlelor.video.app.player.data.provider.video.CarouselVideo;
import com.norlelor.video.app.player.utils.AbTestUtils;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * Job that picks the carousel channel to play. It uses the stored current channel when there is
 * one, and otherwise the first cached channel.
 */
public class FetchCurrentChannelJob extends BaseVideoJob {
    private Context context;

    public FetchCurrentChannelJob(IVideo data, BaseVideoJobListener listener, Context context) {
        super("Player/Lib/Data/FetchCurrentChannelJob", data, listener);
        this.context = context;
    }

    public String getName() {
        return "Player/Lib/Data/FetchCurrentChannelJob";
    }

    public void onRun(Cancelable cancelable) {
        String currentChannelId = AbTestUtils.getCurrentChannelId(this.context);
        String currentChannelName = AbTestUtils.getCurrentChannelName(this.context);
        String currentChannelSid = AbTestUtils.getCurrentChannelSid(this.context);
        TVChannelCarousel channelCarousel;
        Album album;
        // With no stored channel id, the first entry of the cached channel list is used.
        if (StringUtils2.isAllEmpty(currentChannelId)) {
            LogUtils.d("Player/Lib/Data/FetchCurrentChannelJob", "fetch current Carousel Channel from channelList");
            // The album is built from that channel, so both carry the same id and name.
            channelCarousel = (TVChannelCarousel) ChannelDetailListCacheManager.getInstance().getChannelList().get(0);
            album = new Album();
            album.live_channelId = String.valueOf(channelCarousel.id);
            album.chnName = channelCarousel.name;
            getData().setAlbum(album);
            ((CarouselVideo) getData()).setCarouselChannel(channelCarousel);
            notifyJobSuccess(cancelable);
            return;
        }
        LogUtils.d("Player/Lib/Data/FetchCurrentChannelJob", "fetch current Carousel Channel from History");
        // The album and the carousel channel are both built from the stored values, so they agree
        // on id and name.
        album = new Album();
        album.live_channelId = currentChannelId;
        album.chnName = currentChannelName;
        getData().setAlbum(album);
        channelCarousel = new TVChannelCarousel();
        channelCarousel.id = StringUtils2.parseLong(currentChannelId);
        channelCarousel.name = currentChannelName;
        // Only this path sets sid from a stored value. The cache path keeps the sid the cached
        // channel already has.
        channelCarousel.sid = StringUtils2.parseLong(currentChannelSid);
        ((CarouselVideo) getData()).setCarouselChannel(channelCarousel);
        notifyJobSuccess(cancelable);
    }
}
