package com.norlelor.video.app.player.hotVideo;

import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.app.player.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide cache of hot-video entries; every access locks on HotVideoDataList.class.
 */
public enum HotVideoDataList {
    INSTANCE;

    private static final String TAG = "HotVideo/HotVideoDataList";
    private List<VideoInfo> mHotVideoPreloadInfoList;
    HotVideoDataList() {
        mHotVideoPreloadInfoList = new ArrayList<>(10);
    }

    public void clearList() {
        synchronized (HotVideoDataList.class) {
            mHotVideoPreloadInfoList.clear();
        }
    }

    /**
     * @return 新加入缓存的list
     */
    public List<VideoInfo> setData(List<VideoInfo> preloadInfoList) {
        // An entry is new unless tvid, vip, definition and start time all match a cached one.
        // Entries are added to the cache as they are checked, so duplicates within the input are
        // dropped too. A null input list throws.
        List<VideoInfo> addedVideoinfoList = new ArrayList<>(10);
        synchronized (HotVideoDataList.class) {
            for (VideoInfo videoInfo:preloadInfoList) {
                boolean isExist = false;
                for (VideoInfo cached: mHotVideoPreloadInfoList) {
                    if (StringUtils2.equalsNullSafe(videoInfo.getTvid(), cached.getTvid())
                            && videoInfo.isVip() == cached.isVip()
                            && videoInfo.getDefinition() == cached.getDefinition()
                            && videoInfo.getStartTime() == cached.getStartTime()) {
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    mHotVideoPreloadInfoList.add(videoInfo);
                    addedVideoinfoList.add(videoInfo);
                }
            }

            return addedVideoinfoList;
        }
    }

    /**
     * Returns a copy so callers can iterate without holding the lock.
     */
    public List<VideoInfo> getHotVideoPreloadInfoListClone() {
        List<VideoInfo> videoInfoList = new ArrayList<>(10);
        synchronized (HotVideoDataList.class) {
            videoInfoList.addAll(mHotVideoPreloadInfoList);
            return videoInfoList;
        }
    }

    /**
     * Returns "1" if any cached entry has this tvid and "0" otherwise, including when the cache is
     * empty.
     */
    public String isHotVideo(String tvid) {
        synchronized (HotVideoDataList.class) {
            if (!ListUtils2.isEmpty(mHotVideoPreloadInfoList)) {
                for (VideoInfo videoInfo: mHotVideoPreloadInfoList) {
                    if (StringUtils2.equalsNullSafe(videoInfo.getTvid(), tvid)) {
                        return "1";
                    }
                }
            }

            return "0";
        }
    }
}
