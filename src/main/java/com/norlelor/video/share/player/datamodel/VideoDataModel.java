package com.norlelor.video.share.player.datamodel;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.DataModel;

import java.util.BitSet;
import java.util.List;

public interface VideoDataModel extends DataModel {

    /**
     * Takes a BitSet rather than a single flag, so one callback can report several kinds of change
     * at once.
     */
    public interface OnVideoDataChangedListener {
        void onVideoDataChanged(BitSet dataFlags);
    }

    /**
     * The kinds of video data whose changes are reported to OnVideoDataChangedListener.
     */
    public static enum VideoDataChangeFlag {
        FLAG_VIDEO_INFO,
        FLAG_EPISODE,
        FLAG_BODAN,
        FLAG_RECOMMENDATION,
        FLAG_TRAILER,
        FLAG_UPDATE_EPISODE
    }

    public void addListener(OnVideoDataChangedListener listener);
    public void removeListener(OnVideoDataChangedListener listener);
    public List<IVideo> getCurrentPlaylist();
    public IVideo getCurrentVideo();
    public BitStream getCurrentBitStream();
    public List<AudioStream> getAllAudioStreams();
    public List<AudioStream> getPlayAudioStreams();
    public List<AudioStream> getLanguageAudioStreams();
    public List<VideoStream> getAllVideoStreams();
    public List<VideoStream> getPlayVideoStreams();
    public List<VideoStream> getLoginVideoStreams();
    public List<VideoStream> getVipVideoStreams();
    public List<IVideo> getEpisodeVideos();
    public List<IVideo> getRecommendations();
    public List<IVideo> getSourceTrailerList();
    public List<IVideo> getLastedEpisode();
}
