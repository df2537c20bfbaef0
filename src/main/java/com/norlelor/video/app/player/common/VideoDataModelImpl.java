package com.norlelor.video.app.player.common;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.ISwitchBitStreamInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.app.player.utils.BitSetUtils;
import com.norlelor.video.app.player.utils.ListUtils;
import com.norlelor.video.app.player.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.lib.share.sdk.player.listener.Consumer2;
import com.norlelor.video.lib.share.sdk.player.listener.WeakListenerSet;
import com.norlelor.video.share.player.datamodel.VideoDataModel;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.IVideoProvider;
import com.norlelor.video.share.player.framework.OnPlayerHooks;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnAdaptiveStreamSwitchEvent;
import com.norlelor.video.share.player.framework.event.OnAudioStreamListUpdatedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamChangedEvent;
import com.norlelor.video.share.player.framework.event.OnBitStreamSelectedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoChangedEvent;
import com.norlelor.video.share.player.framework.event.OnVideoReplayEvent;
import com.norlelor.video.share.player.framework.event.OnVideoStreamListUpdatedEvent;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoDataModelImpl implements VideoDataModel {
    private final String logTag = "VideoDataModel@" + Integer.toHexString(hashCode());
    private List<VideoStream> videoStreams = new ArrayList();
    private List<AudioStream> audioStreams = new ArrayList();
    private List<AudioStream> languageAudioStreams = new ArrayList();
    private BitStream currentBitStream;
    /**
     * Copy-on-write lists let callers iterate a returned playlist while callbacks clear and refill
     * it, without a ConcurrentModificationException.
     */
    private final List<com.norlelor.video.lib.share.sdk.player.data.IVideo> currentPlaylist = new CopyOnWriteArrayList();
    private final List<com.norlelor.video.lib.share.sdk.player.data.IVideo> episodeVideos = new CopyOnWriteArrayList();
    private final List<com.norlelor.video.lib.share.sdk.player.data.IVideo> recommendations = new CopyOnWriteArrayList();
    private final List<com.norlelor.video.lib.share.sdk.player.data.IVideo> sourceTrailers = new CopyOnWriteArrayList();
    private volatile List<com.norlelor.video.lib.share.sdk.player.data.IVideo> lastedEpisodes = new CopyOnWriteArrayList();
    private final VideoDataDispatcher dispatcher = new VideoDataDispatcher(this.logTag);
    private EventReceiver<OnVideoChangedEvent> videoChangedReceiver = new EventReceiver<OnVideoChangedEvent>() {
        @Override
        public void onReceive(OnVideoChangedEvent event) {
            // Stream lists are emptied on a video change, and on replay below. Until the next
            // list-update event refills them, the getters return empty lists.
            VideoDataModelImpl.this.videoStreams.clear();
            VideoDataModelImpl.this.audioStreams.clear();
            VideoDataModelImpl.this.languageAudioStreams.clear();
        }
    };
    private final IVideoProvider.PlaylistLoadListener playlistLoadListener = new IVideoProvider.PlaylistLoadListener() {
        public void onPlaylistReady(com.norlelor.video.lib.share.sdk.player.data.IVideo video, VideoSource type) {
            com.norlelor.video.lib.share.sdk.player.data.IVideo current = VideoDataModelImpl.this.videoProvider.getCurrent();
            // With no current video or an UNKNOWN type, nothing is updated and no listener is
            // notified.
            if (current == null || type == VideoSource.UNKNOWN) {
                com.norlelor.video.lib.framework.core.utils.LogUtils.e(VideoDataModelImpl.this.logTag, "onPlaylistReady current video is null, type=", type);
                return;
            }
            com.norlelor.video.lib.framework.core.utils.LogUtils.i(VideoDataModelImpl.this.logTag, "onPlaylistReady type=", type, " current=", current);
            // Trailer results, and results of the current video's own source, rebuild the current
            // playlist before the flags below are dispatched. Listeners therefore already see the
            // rebuilt list.
            if (type == VideoSource.TRAILER || current.getVideoSource() == type) {
                VideoDataModelImpl.this.replaceCurrentPlaylist();
            }
            BitSet flag = new BitSet();
            List<com.norlelor.video.lib.share.sdk.player.data.IVideo> videos;
            com.norlelor.video.lib.share.sdk.player.data.IVideo source;
            switch (type) {
                case EPISODE:
                    videos = VideoDataModelImpl.this.videoProvider.getPlaylist(type);
                    // A null episode list returns without any dispatch, even if the current
                    // playlist was rebuilt above.
                    if (videos == null) {
                        return;
                    }
                    // The old size must be read before replacePlaylist, which clears the list.
                    // Read afterwards, it would always equal the new size.
                    int oldSize = VideoDataModelImpl.this.episodeVideos.size();
                    VideoDataModelImpl.this.replacePlaylist(VideoDataModelImpl.this.episodeVideos, videos);
                    source = VideoDataModelImpl.this.videoProvider.getSource();
                    com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "onPlaylistReady sourceVideo=", source, ", videos=", videos);
                    com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "onPlaylistReady EPISODE ", "isSourceType=", Boolean.valueOf(source.isSourceType()), " ", Integer.valueOf(oldSize), " ", Integer.valueOf(videos.size()));
                    // When the source is a source-type video and a non-empty episode list grew,
                    // only the new tail is kept as the latest episodes and FLAG_UPDATE_EPISODE is
                    // raised. For example, old size 10 and new size 12 keeps items 10 and 11.
                    // Otherwise any change in size raises FLAG_EPISODE, and a reload of the same
                    // size raises neither.
                    if (source.isSourceType() && oldSize > 0 && videos.size() > oldSize) {
                        VideoDataModelImpl.this.replacePlaylist(VideoDataModelImpl.this.lastedEpisodes, videos.subList(oldSize, videos.size()));
                        flag.set(VideoDataChangeFlag.FLAG_UPDATE_EPISODE.ordinal());
                    } else if (videos.size() != oldSize) {
                        flag.set(VideoDataChangeFlag.FLAG_EPISODE.ordinal());
                    }
                    // Album info is copied into the current video only when it is an ALBUM of this
                    // source type and equals the source. Every matching entry is copied in turn,
                    // so a later match overwrites an earlier one.
                    if (current.getAlbumType() == AlbumType.ALBUM && current.getVideoSource() == type && source.equalVideo(current)) {
                        for (com.norlelor.video.lib.share.sdk.player.data.IVideo video2 : videos) {
                            if (video2.equalVideo(current)) {
                                com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "fill full album info to currentVideo " + current);
                                current.copyFrom(video2.getAlbum());
                                flag.set(VideoDataChangeFlag.FLAG_VIDEO_INFO.ordinal());
                                com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "fill full album info to currentVideo end " + current);
                            }
                        }
                    }
                    break;
                // RELATED and TRAILER only raise a flag here; their lists are not stored by this
                // branch.
                case RELATED:
                    flag.set(VideoDataChangeFlag.FLAG_BODAN.ordinal());
                    break;
                case RECOMMEND:
                    videos = VideoDataModelImpl.this.videoProvider.getPlaylist(type);
                    if (videos != null) {
                        VideoDataModelImpl.this.replacePlaylist(VideoDataModelImpl.this.recommendations, videos);
                        flag.set(VideoDataChangeFlag.FLAG_RECOMMENDATION.ordinal());
                        break;
                    }
                    break;
                case TRAILER:
                    flag.set(VideoDataChangeFlag.FLAG_TRAILER.ordinal());
                    break;
            }
            // Listeners get one call per load carrying every raised flag, and no call when no flag
            // was set.
            if (!flag.isEmpty()) {
                VideoDataModelImpl.this.dispatcher.onVideoDataChanged(flag);
            }
        }

        // This fills the current playlist only if no earlier onPlaylistReady already did.
        public void onAllPlaylistReady(com.norlelor.video.lib.share.sdk.player.data.IVideo video) {
            if (VideoDataModelImpl.this.currentPlaylist.isEmpty()) {
                VideoDataModelImpl.this.replaceCurrentPlaylist();
            }
        }

        public void onException(com.norlelor.video.lib.share.sdk.player.data.IVideo video, PlayException e) {
        }
    };
    private final IVideoProvider.PlaylistChangedListener playlistChangedListener = new IVideoProvider.PlaylistChangedListener() {
        public void onPlaylistChanged() {
            VideoDataModelImpl.this.replaceCurrentPlaylist();
        }

        // Reset leaves lastedEpisodes and the stream lists untouched.
        public void onPlaylistReset() {
            com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "reset");
            VideoDataModelImpl.this.currentPlaylist.clear();
            VideoDataModelImpl.this.episodeVideos.clear();
            VideoDataModelImpl.this.recommendations.clear();
            VideoDataModelImpl.this.sourceTrailers.clear();
        }
    };
    private final OnPlayerHooks playerHooks = new OnPlayerHooks() {
        public void afterSwitchBitStream(BitStream bitStream, ISwitchBitStreamInfo result) {
            // The stored stream follows a switch only when a result exists and its unSupportedType
            // is 0; otherwise the previous stream stays.
            if (result != null && result.unSupportedType() == 0) {
                VideoDataModelImpl.this.currentBitStream = bitStream;
            }
        }
    };
    private final EventReceiver<OnBitStreamChangedEvent> bitStreamChangedReceiver = new EventReceiver<OnBitStreamChangedEvent>() {
        @Override
        public void onReceive(OnBitStreamChangedEvent event) {
            VideoDataModelImpl.this.currentBitStream = event.getBitStream();
        }
    };
    private final EventReceiver<OnBitStreamSelectedEvent> bitStreamSelectedReceiver = new EventReceiver<OnBitStreamSelectedEvent>() {
        @Override
        public void onReceive(OnBitStreamSelectedEvent event) {
            VideoDataModelImpl.this.currentBitStream = event.getBitStream();
        }
    };
    private final EventReceiver<OnAdaptiveStreamSwitchEvent> adaptiveStreamSwitchReceiver = new EventReceiver<OnAdaptiveStreamSwitchEvent>() {
        @Override
        public void onReceive(OnAdaptiveStreamSwitchEvent event) {
            VideoDataModelImpl.this.currentBitStream = event.getBitStream();
        }
    };
    private final EventReceiver<OnVideoReplayEvent> videoReplayReceiver = new EventReceiver<OnVideoReplayEvent>() {
        @Override
        public void onReceive(OnVideoReplayEvent event) {
            VideoDataModelImpl.this.videoStreams.clear();
            VideoDataModelImpl.this.audioStreams.clear();
            VideoDataModelImpl.this.languageAudioStreams.clear();
        }
    };
    private final EventReceiver<OnVideoStreamListUpdatedEvent> videoStreamListReceiver = new EventReceiver<OnVideoStreamListUpdatedEvent>() {
        @Override
        public void onReceive(OnVideoStreamListUpdatedEvent event) {
            // The same list object is refilled rather than replaced, so callers holding the result
            // of getAllVideoStreams see the new contents.
            VideoDataModelImpl.this.videoStreams.clear();
            VideoDataModelImpl.this.videoStreams.addAll(DataUtils.filterVideoStreams(event.getVideoStreamList(), event.getVideo(), VideoDataModelImpl.this.videoProvider.getSourceType()));
        }
    };
    private final EventReceiver<OnAudioStreamListUpdatedEvent> audioStreamListReceiver = new EventReceiver<OnAudioStreamListUpdatedEvent>() {
        @Override
        public void onReceive(OnAudioStreamListUpdatedEvent event) {
            List<AudioStream> audioStreams = DataUtils.filterAudioStreams(event.getAudioStreamList(), event.getVideo(), VideoDataModelImpl.this.videoProvider.getSourceType());
            VideoDataModelImpl.this.audioStreams.clear();
            VideoDataModelImpl.this.audioStreams.addAll(audioStreams);
            // This keeps one stream per language id, the first in audioStreams order.
            List<AudioStream> LanguageList = new ArrayList();
            for (AudioStream audioStream : audioStreams) {
                VideoDataModelImpl.this.addLanguageStream(audioStream, LanguageList);
            }
            VideoDataModelImpl.this.languageAudioStreams.clear();
            VideoDataModelImpl.this.languageAudioStreams.addAll(LanguageList);
            com.norlelor.video.lib.framework.core.utils.LogUtils.d(VideoDataModelImpl.this.logTag, "setAllAudioStreams AudioStreamList=", audioStreams, "LanguageList =", LanguageList);
        }
    };
    private IVideoProvider videoProvider;

    /**
     * Provider listeners, player hooks and event receivers are all attached here, before any data
     * exists.
     */
    VideoDataModelImpl(OverlayContext context) {
        this.videoProvider = context.getVideoProvider();
        this.videoProvider.addPlaylistLoadListener(this.playlistLoadListener);
        this.videoProvider.addPlaylistChangedListener(this.playlistChangedListener);
        context.addOnPlayerHooks(this.playerHooks);
        context.registerReceiver(OnVideoChangedEvent.class, this.videoChangedReceiver);
        context.registerReceiver(OnBitStreamChangedEvent.class, this.bitStreamChangedReceiver);
        context.registerReceiver(OnBitStreamSelectedEvent.class, this.bitStreamSelectedReceiver);
        context.registerReceiver(OnAdaptiveStreamSwitchEvent.class, this.adaptiveStreamSwitchReceiver);
        context.registerReceiver(OnVideoReplayEvent.class, this.videoReplayReceiver);
        context.registerReceiver(OnVideoStreamListUpdatedEvent.class, this.videoStreamListReceiver);
        context.registerReceiver(OnAudioStreamListUpdatedEvent.class, this.audioStreamListReceiver);
    }

    public void addListener(com.norlelor.video.share.player.datamodel.VideoDataModel.OnVideoDataChangedListener listener) {
        this.dispatcher.add(listener);
    }

    public void removeListener(com.norlelor.video.share.player.datamodel.VideoDataModel.OnVideoDataChangedListener listener) {
        this.dispatcher.remove(listener);
    }

    public com.norlelor.video.lib.share.sdk.player.data.IVideo getCurrentVideo() {
        return this.videoProvider != null ? this.videoProvider.getCurrent() : null;
    }

    public BitStream getCurrentBitStream() {
        return this.currentBitStream;
    }

    /**
     * This returns the live internal list, not a copy.
     */
    public List<VideoStream> getAllVideoStreams() {
        return this.videoStreams;
    }

    public List<AudioStream> getAllAudioStreams() {
        return this.audioStreams;
    }

    public List<AudioStream> getLanguageAudioStreams() {
        return this.languageAudioStreams;
    }

    /**
     * Only streams with benefit type 0 are kept. A new list is built on each call.
     */
    public List<VideoStream> getPlayVideoStreams() {
        LogUtils.d(this.logTag, "getPlayVideoStreams mVideoStreamList!!!", Integer.valueOf(ListUtils.size(this.videoStreams)));
        List<VideoStream> bitStreams = new ArrayList();
        for (VideoStream videoStream : this.videoStreams) {
            if (videoStream.getBenefitType() == 0) {
                bitStreams.add(videoStream);
            }
        }
        LogUtils.d(this.logTag, "getPlayVideoStreams bitstream!!!", Integer.valueOf(ListUtils.size(bitStreams)));
        return bitStreams;
    }

    public List<AudioStream> getPlayAudioStreams() {
        LogUtils.d(this.logTag, "getPlayAudioStreams mAudioStreamList!!!", Integer.valueOf(ListUtils.size(this.audioStreams)));
        List<AudioStream> bitStreams = new ArrayList();
        for (AudioStream audioStream : this.audioStreams) {
            if (audioStream.getBenefitType() == 0) {
                bitStreams.add(audioStream);
            }
        }
        LogUtils.d(this.logTag, "getPlayAudioStreams bitstream!!!", Integer.valueOf(ListUtils.size(bitStreams)));
        return bitStreams;
    }

    /**
     * This builds a new list on each call, holding only VIP streams.
     */
    public List<VideoStream> getVipVideoStreams() {
        LogUtils.d(this.logTag, "getVipVideoStreams videoStreams!!!", Integer.valueOf(ListUtils.size(this.videoStreams)));
        List<VideoStream> bitStreams = new ArrayList();
        for (VideoStream videoStream : this.videoStreams) {
            if (videoStream.isVip()) {
                bitStreams.add(videoStream);
            }
        }
        LogUtils.d(this.logTag, "getVipBitStreams bitstream!!!", Integer.valueOf(ListUtils.size(bitStreams)));
        return bitStreams;
    }

    /**
     * Only streams with ctrl type 1 are kept.
     */
    public List<VideoStream> getLoginVideoStreams() {
        LogUtils.d(this.logTag, "getNeedLogBitStreams bitstream!!!", Integer.valueOf(ListUtils.size(this.videoStreams)));
        List<VideoStream> bitStreams = new ArrayList();
        for (VideoStream videoStream : this.videoStreams) {
            if (videoStream.getCtrlType() == 1) {
                bitStreams.add(videoStream);
            }
        }
        LogUtils.d(this.logTag, "getLoginVideoStreams videoStream!!!", Integer.valueOf(ListUtils.size(bitStreams)));
        return bitStreams;
    }

    public List<com.norlelor.video.lib.share.sdk.player.data.IVideo> getCurrentPlaylist() {
        return this.currentPlaylist;
    }

    public List<com.norlelor.video.lib.share.sdk.player.data.IVideo> getEpisodeVideos() {
        return this.episodeVideos;
    }

    public List<com.norlelor.video.lib.share.sdk.player.data.IVideo> getLastedEpisode() {
        return this.lastedEpisodes;
    }

    public List<com.norlelor.video.lib.share.sdk.player.data.IVideo> getRecommendations() {
        return this.recommendations;
    }

    public List<com.norlelor.video.lib.share.sdk.player.data.IVideo> getSourceTrailerList() {
        return this.sourceTrailers;
    }

    /**
     * Source trailers take the whole playlist only when the source is a source-type video on a
     * trailer channel and is a trailer album, a feature film or a trailer-source album. The
     * playlist must also hold more than one video. Otherwise the trailer list is emptied.
     */
    private void replaceCurrentPlaylist() {
        List<com.norlelor.video.lib.share.sdk.player.data.IVideo> videos = this.videoProvider.getPlaylist();
        LogUtils.d(this.logTag, ">>replaceCurrentPlaylist() videos:", Integer.valueOf(ListUtils.size(videos)));
        replacePlaylist(this.currentPlaylist, videos);
        com.norlelor.video.lib.share.sdk.player.data.IVideo source = this.videoProvider.getSource();
        if (source == null || !source.isSourceType() || !DataUtils.isTrailerChannel(source.getChannelId()) || !(DataUtils.isTrailerAlbum(source.getAlbum()) || source.getContentType() == ContentType.FEATURE_FILM || DataUtils.isTrailerSourceAlbum(source.getAlbum()))) {
            replacePlaylist(this.sourceTrailers, null);
        } else if (videos.size() == 1) {
            replacePlaylist(this.sourceTrailers, null);
        } else {
            replacePlaylist(this.sourceTrailers, videos);
        }
        LogUtils.d(this.logTag, "<<replaceCurrentPlaylist() mSourceTrailerList：", Integer.valueOf(ListUtils.size(this.sourceTrailers)));
        // FLAG_BODAN is dispatched whenever the first entry is a BODAN video, whether or not the
        // contents changed.
        if (videos.size() > 0 && videos.get(0).getVideoSource() == VideoSource.BODAN) {
            this.dispatcher.onVideoDataChanged(BitSetUtils.createBitSet(VideoDataChangeFlag.FLAG_BODAN.ordinal()));
        }
    }

    /**
     * A null or empty input leaves the list empty. Clear and addAll are separate writes, so a
     * concurrent reader can see the empty list in between.
     */
    private void replacePlaylist(List<com.norlelor.video.lib.share.sdk.player.data.IVideo> playlist, List<com.norlelor.video.lib.share.sdk.player.data.IVideo> videos) {
        playlist.clear();
        if (videos != null && !videos.isEmpty()) {
            playlist.addAll(videos);
        }
    }

    public void onDestroy() {
        this.dispatcher.clear();
    }

    public String toString() {
        return this.logTag;
    }

    // Adds the stream unless a stream with the same language id is already in the list.
    private void addLanguageStream(AudioStream audioStream, List<AudioStream> Language) {
        // The first stream is added here; the loop below then finds it as a match, so it is not
        // added a second time.
        if (Language.size() == 0) {
            Language.add(audioStream);
        }
        boolean isHaveSimilarItem = false;
        for (int i = 0; i < Language.size(); i++) {
            if (StringUtils.equalsNullSafe(audioStream.getLanguageId(), ((AudioStream) Language.get(i)).getLanguageId())) {
                isHaveSimilarItem = true;
            }
        }
        if (!isHaveSimilarItem) {
            Language.add(audioStream);
        }
    }

    /**
     * The dispatcher is itself a listener and forwards each change to every registered listener.
     * All of them receive the same BitSet instance.
     */
    private static class VideoDataDispatcher extends WeakListenerSet<VideoDataModel.OnVideoDataChangedListener>
            implements VideoDataModel.OnVideoDataChangedListener {
        private final String tag;

        VideoDataDispatcher(String tag) {
            this.tag = tag;
        }

        @Override
        public void onVideoDataChanged(final BitSet flags) {
            LogUtils.d(this.tag, "VideoDataDispatcher onVideoDataChanged ", flags);
            forEach(new Consumer2<VideoDataModel.OnVideoDataChangedListener>() {
                @Override
                public void accept(VideoDataModel.OnVideoDataChangedListener listener) {
                    listener.onVideoDataChanged(flags);
                }
            });
        }
    }
}
