package com.norlelor.video.player.feature.interact.player;

import com.norlelor.sdk.player.AudioStream;
import com.norlelor.sdk.player.BitStream;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.IMediaPlayer;
import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.sdk.player.VideoStream;
import com.norlelor.sdk.util.StringUtil;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a local mirror of the videos handed to the SDK preloader, and stamps each one with the
 * current bitstream definition.
 */
public class VideoPreloader implements IMediaPlayer.OnBitStreamChangedListener, IMediaPlayer.OnBitStreamInfoListener {

    /**
     * 0 until the first bitstream event, then the last definition seen.
     */
    private int definition = 0;

    private final List<VideoInfo> preloadList = new ArrayList<>();

    /**
     * 以当前清晰度加入预加载队列,最多10个,已存在的不重复加入.
     *
     * @param videoToLoad videoToLoad
     */
    public void addPreloadVideo(VideoInfo videoToLoad) {
        // The definition is set before the duplicate check, because isSameVideo compares it. The
        // same tvid at another definition counts as new. The caller's object is modified even when
        // it is then rejected.
        videoToLoad.setDefinition(definition);

        // Capped at 10 entries. Calls beyond the cap, and duplicates, are ignored without notice.
        if (preloadList.size() < 10 && !containsVideo(preloadList,videoToLoad)) {

            IVideoPreloader videoPreloader = PlayerSdk.getInstance().getVideoPreloader();
            preloadList.add(videoToLoad);
            videoPreloader.pushPreloadVideoBack(videoToLoad);
        }
    }

    /**
     * Identity is tvid plus definition plus start time.
     */
    private boolean isSameVideo(final VideoInfo a, final VideoInfo b) {
        return StringUtil.isEqual(a.getTvid(), b.getTvid())
                && a.getDefinition() == b.getDefinition()
                && a.getStartTime() == b.getStartTime();
    }

    private boolean containsVideo(final List<VideoInfo> s, final VideoInfo t) {
        for (VideoInfo data : s) {
            if (isSameVideo(data,t)) {
                return true;
            }
        }
        return false;
    }
    /**
     * 设置需要预加载的视频；
     *
     * @param IVideoToLoad 所有视频的队列
     */
    private void setPreloadVideos(List<VideoInfo> IVideoToLoad) {
        LogUtils.d("VideoPreloader@ ", "setPreLoadVideos real size=", IVideoToLoad.size(),
                ", old size=", preloadList.size());
        IVideoPreloader videoPreloader = PlayerSdk.getInstance().getVideoPreloader();
        if (null == videoPreloader) {
            LogUtils.e("VideoPreloader@ ", "startLoadVideos getVideoPreloader failed!");
            return;
        }

        // Diffs the old list against the new one. Old entries missing from the new list are
        // deleted. New entries not kept are pushed: index 0 to the front, the rest to the back.
        // Example: old [A,B], new [C,B] deletes A, keeps B and pushes C to the front.
        if (preloadList.size() > 0) {
            List<VideoInfo> unRemoveList = new ArrayList<>();
            // delete old items that are no longer requested.
            for (VideoInfo oldItem : preloadList) {
                if (containsVideo(IVideoToLoad,oldItem)) {
                    unRemoveList.add(oldItem);
                    continue;
                }
                LogUtils.d("VideoPreloader@ ", "deletePreloadVideo ", oldItem.getTvid());
                videoPreloader.deletePreloadVideo(oldItem);
            }
            // add new unadded list.
            int size = IVideoToLoad.size();
            for (int i = 0; i < size; i++) {
                VideoInfo info = IVideoToLoad.get(i);
                if (!containsVideo(unRemoveList,info)) {
                    if (i == 0) {
                        LogUtils.d("VideoPreloader@ ", "pushPreloadVideoFront[", i, "] ", info.getTvid());
                        videoPreloader.pushPreloadVideoFront(info);
                    } else {
                        LogUtils.d("VideoPreloader@ ", "pushPreloadVideoBack[", i, "] ", info.getTvid());
                        videoPreloader.pushPreloadVideoBack(info);
                    }
                }
            }
            // The mirror then takes the new list's order and length exactly.
            List<VideoInfo> newList = new ArrayList<>(IVideoToLoad);
            preloadList.clear();
            preloadList.addAll(newList);


        } else {
            preloadList.addAll(IVideoToLoad);
            for (VideoInfo info : IVideoToLoad) {
                LogUtils.d("VideoPreloader@ ", "startLoadVideos pushPreloadVideoBack ", info.getTvid());
                videoPreloader.pushPreloadVideoBack(info);
            }
        }
    }

    private void setDefinitionAndPreload(List<VideoInfo> IVideoToLoadList, int definition) {
        // An empty list changes nothing.
        if (IVideoToLoadList.size() > 0) {
            List<VideoInfo> toLoad = new ArrayList<>(IVideoToLoadList);
            // Remove the entries queued at the old definition before restamping them.
            setPreloadVideos(new ArrayList<VideoInfo>());
            for (VideoInfo IVideoToLoad : toLoad) {
                IVideoToLoad.setDefinition(definition);
            }
            setPreloadVideos(toLoad);
        }
    }

    /**
     * 清除所有预加载视频.
     */
    public void release() {
        // Returns without effect when the SDK gives no preloader.
        IVideoPreloader videoPreloader = PlayerSdk.getInstance().getVideoPreloader();
        if (null == videoPreloader) {
            LogUtils.e("VideoPreloader@ ", "startLoadVideos getVideoPreloader failed!");
            return;
        }
        LogUtils.d("VideoPreloader@ ", "clearAllVideos>>");
        videoPreloader.deleteAllPreloadVideo();
        LogUtils.d("VideoPreloader@ ", "clearAllVideos<<");
    }

    private void onBitStreamChanged(IMedia media, BitStream bitStream) {
        // Events with a null media or tvId are ignored. After that check, bitStream must be
        // non-null.
        if (null == media || null == media.getTvId()) {
            return;
        }
        int definition = bitStream.getDefinition();
        LogUtils.d("VideoPreloader@ ", "OnBitStreamChanged definition=" + definition
                + ", current=" + this.definition);
        // Only an actual change of definition triggers a re-push.
        if (this.definition != definition) {
            this.definition = bitStream.getDefinition();
            setDefinitionAndPreload(preloadList, this.definition);
        }
    }


    @Override
    public void OnBitStreamChanging(IMediaPlayer iMediaPlayer, IMedia iMedia, BitStream bitStream, BitStream bitStream1, int i) {

    }

    @Override
    public void OnBitStreamChanged(IMediaPlayer iMediaPlayer, IMedia iMedia, BitStream bitStream) {
        // Both a change and a selection go through the same handler.
        onBitStreamChanged(iMedia,bitStream);

    }

    @Override
    public void onVideoStreamListUpdated(IMediaPlayer iMediaPlayer, IMedia iMedia, List<VideoStream> list) {

    }

    @Override
    public void onAudioStreamListUpdated(IMediaPlayer iMediaPlayer, IMedia iMedia, List<AudioStream> list) {

    }

    @Override
    public void onBitStreamSelected(IMediaPlayer iMediaPlayer, IMedia iMedia, BitStream bitStream) {
        onBitStreamChanged(iMedia,bitStream);
    }
}
