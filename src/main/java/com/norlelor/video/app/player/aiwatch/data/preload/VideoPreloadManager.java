package com.norlelor.video.app.player.aiwatch.data.preload;

import com.norlelor.sdk.player.IVideoPreloader;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.data.aiwatch.IAIWatchVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton. preloadedVideos records what has been pushed to the SDK preloader and is
 * only changed while its own lock is held.
 */
public class VideoPreloadManager {
    /**
     * volatile makes the double-checked locking in getInstance() publish a fully built instance to
     * other threads.
     */
    private static volatile VideoPreloadManager instance;
    private final List<VideoInfo> preloadedVideos = new ArrayList<>();

    public static VideoPreloadManager getInstance() {
        if (instance == null) {
            synchronized (VideoPreloadManager.class) {
                if (instance == null) {
                    instance = new VideoPreloadManager();
                }
            }
        }
        return instance;
    }

    private VideoPreloadManager() {
    }

    private VideoInfo toVideoInfo(IAIWatchVideo item) {
        VideoInfo info = new VideoInfo();
        info.setTvid(item.getTvId());
        info.setVip(item.isVip());
        PlayerConfig config = PlayerSdkManager.getInstance().getProfile();
        // Without a player profile the definition is left unset.
        if (config != null) {
            info.setDefinition(config.createBitStream().getDefinition());
        }
        info.setVideoType(1);
        return info;
    }

    /**
     * Returns at once and does the work on a background thread. The caller's list is read later on
     * that thread, so it must not be changed after the call.
     */
    public void preloadVideos(final List<IAIWatchVideo> videos, final IAIWatchVideo player) {
        if (videos == null || videos.size() == 0) {
            LogUtils.w("AIWatchPreloadJob@", "setPreLoadVideos empty videos");
        } else {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("AIWatchPreloadJob@", "setPreLoadVideos thread run videos size=", Integer.valueOf(videos.size()));
                    // The lock serializes overlapping jobs so their delete and push sequences
                    // cannot interleave.
                    synchronized (VideoPreloadManager.this.preloadedVideos) {
                        VideoPreloadManager.this.loadVideos(videos, player);
                    }
                    LogUtils.d("AIWatchPreloadJob@", "setPreLoadVideos thread finished");
                }
            });
        }
    }

    /**
     * Matches by tvId only and treats two null ids as equal.
     */
    private boolean containsVideo(List<VideoInfo> videos, VideoInfo info) {
        for (VideoInfo _info : videos) {
            if (StringUtils2.equalsNullSafe(_info.getTvid(), info.getTvid())) {
                return true;
            }
        }
        return false;
    }

    // Keeps already preloaded videos that are still wanted, drops the others and queues the new ones.
    private void loadVideos(List<IAIWatchVideo> videos, IAIWatchVideo playing) {
        List<VideoInfo> newVideos = new ArrayList<>();
        // At most 5 upcoming videos plus the playing one are kept. For example, 7 inputs and a
        // playing video give 6 entries.
        int count = 0;
        for (IAIWatchVideo video : videos) {
            LogUtils.d("AIWatchPreloadJob@", "startLoadVideos input ", video.toStringBrief());
            newVideos.add(toVideoInfo(video));
            count++;
            if (count >= 5) {
                break;
            }
        }
        if (playing != null) {
            newVideos.add(toVideoInfo(playing));
        }
        LogUtils.d("AIWatchPreloadJob@", "setPreLoadVideos real size=", Integer.valueOf(newVideos.size()), ", old size=", Integer.valueOf(this.preloadedVideos.size()));
        IVideoPreloader preloader = PlayerSdk.getInstance().getVideoPreloader();
        // Without a preloader nothing is pushed and the recorded list is left unchanged.
        if (preloader == null) {
            LogUtils.e("AIWatchPreloadJob@", "startLoadVideos getVideoPreloader failed!");
        } else if (this.preloadedVideos.size() > 0) {
            List<VideoInfo> reserves = new ArrayList<>();
            for (VideoInfo info : this.preloadedVideos) {
                if (containsVideo(newVideos, info)) {
                    reserves.add(info);
                } else {
                    LogUtils.d("AIWatchPreloadJob@", "deletePreloadVideo ", info.getTvid());
                    preloader.deletePreloadVideo(info);
                }
            }
            for (int index = 0; index < newVideos.size(); index++) {
                VideoInfo info2 = newVideos.get(index);
                if (!containsVideo(reserves, info2)) {
                    // Only the first new entry, the video that plays next, goes to the front of
                    // the queue; all others are queued at the back in list order.
                    if (index == 0) {
                        LogUtils.d("AIWatchPreloadJob@", "pushPreloadVideoFront[", Integer.valueOf(index), "] ", info2.getTvid());
                        preloader.pushPreloadVideoFront(info2);
                    } else {
                        LogUtils.d("AIWatchPreloadJob@", "pushPreloadVideoBack[", Integer.valueOf(index), "] ", info2.getTvid());
                        preloader.pushPreloadVideoBack(info2);
                    }
                }
            }
            // The record becomes the full new list, including the entries that were kept.
            this.preloadedVideos.clear();
            this.preloadedVideos.addAll(newVideos);
        } else {
            // First load: every entry is queued at the back in list order.
            this.preloadedVideos.addAll(newVideos);
            for (VideoInfo info22 : newVideos) {
                LogUtils.d("AIWatchPreloadJob@", "startLoadVideos pushPreloadVideoBack ", info22.getTvid());
                preloader.pushPreloadVideoBack(info22);
            }
        }
    }

    /**
     * Removes every preloaded video from the SDK preloader. The recorded preloadedVideos list is
     * cleared as well.
     */
    public void clearAllVideos() {
        IVideoPreloader preloader = PlayerSdk.getInstance().getVideoPreloader();
        if (preloader == null) {
            LogUtils.e("AIWatchPreloadJob@", "startLoadVideos getVideoPreloader failed!");
            return;
        }
        LogUtils.d("AIWatchPreloadJob@", "clearAllVideos>>");
        synchronized (this.preloadedVideos) {
            preloader.deleteAllPreloadVideo();
            this.preloadedVideos.clear();
        }
        LogUtils.d("AIWatchPreloadJob@", "clearAllVideos<<");
    }
}
