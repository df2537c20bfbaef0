package com.norlelor.video.app.player.hotVideo;

import com.norlelor.sdk.player.VideoInfo;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.utils.ListUtils2;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.hotvideo.HotVideoProvider;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.IHistoryResultCallBack;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

public class HotVideoHistory {
    /**
     * Entries accumulate across calls; repeats are filtered out later by HotVideoDataList.setData.
     */
    private List<VideoInfo> preloadList;

    private final int historyType;
    private final int pageSize;
    private final int sortType;

    public HotVideoHistory() {
        preloadList = new ArrayList<>(10);

        historyType = 1;
        pageSize = 4;
        sortType = 1;
    }

    /**
     * Builds one entry per home-page item. Saved history, when present, overrides the tvid, start
     * time and vip flag.
     */
    private void makeHomePagePreloadList() {
        LogUtils.d("HotVideo/HotVideoHistory", "makeHomePagePreloadList");
        List<HotVideoProvider.HotVideoEntry> albumInfoList = HotVideoProvider.INSTANCE.getHotVideoList();
        if (ListUtils2.isEmpty(albumInfoList)) {
            LogUtils.e("HotVideo/HotVideoHistory", ">> makeHomePageList,from homepage data is empty!");
            return;
        }

        LogUtils.d("HotVideo/HotVideoHistory", "makeHomePageList:", HotVideoProvider.INSTANCE.toString());

        for(HotVideoProvider.HotVideoEntry albumInfo: albumInfoList) {

            String albumId = String.valueOf(albumInfo.startTime);
            String tvId = String.valueOf(albumInfo.endTime);
            HistoryInfo historyInfo;
            if (albumInfo.isTop) {
                historyInfo = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(albumId);
            } else {
                historyInfo = GetInterfaceTools.getIHistoryCacheManager().getTvHistory(tvId);
            }
            int startTime = 0;
            boolean isVip = albumInfo.isHot;
            if (historyInfo != null) {
                tvId = historyInfo.getTvId();
                startTime = historyInfo.getPlayTime();
                isVip = historyInfo.getAlbum().isVipVideo();
            }
            VideoInfo videoInfo = makeVideoInfo(tvId, startTime, isVip);
            preloadList.add(videoInfo);
        }
    }

    /**
     * Home-page entries are added before history entries, so when both produce the same key the
     * home-page one is kept. The callback receives only entries not already cached.
     */
    public void makeAllListWithHistory(final HotVideoPreloadCallback hotVideoPreloadCallback) {
        GetInterfaceTools.getIHistoryCacheManager().loadHistoryList(historyType, pageSize, sortType, new IHistoryResultCallBack() {
            @Override
            public void onSuccess(List<Album> albums, int total) {
                LogUtils.d("HotVideo/HotVideoHistory", "makeAllListWithHistory size=", !ListUtils2.isEmpty(albums) ? albums.size() : 0);
                makeHomePagePreloadList();
                makeHistoryPreloadList(albums);
                List<VideoInfo> addedList = HotVideoDataList.INSTANCE.setData(preloadList);
                if (hotVideoPreloadCallback != null) {
                    hotVideoPreloadCallback.onListLoaded(addedList);
                }
            }
        });
    }

    /**
     * An empty or null album list adds nothing.
     */
    private void makeHistoryPreloadList(List<Album> albums) {
        LogUtils.d("HotVideo/HotVideoHistory", "makeHistoryPreloadList size=", !ListUtils2.isEmpty(albums)?albums.size():0);
        if (ListUtils2.isEmpty(albums)) {
            return;
        }

        for (Album album:albums
             ) {
            VideoInfo videoInfo = makeVideoInfo(album.tvQid, album.playTime, album.isVipVideo());
            preloadList.add(videoInfo);
        }
    }

    private VideoInfo makeVideoInfo(String tvid, int playTime, boolean isVip) {
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setTvid(tvid);
        // playTime is multiplied by 1000, e.g. 90 becomes 90000. Values above 2147483 overflow
        // int.
        videoInfo.setStartTime(playTime * 1000);
        videoInfo.setVip(isVip);
        PlayerConfig config = PlayerSdkManager.getInstance().getProfile();
        // Without a player profile, the definition keeps the VideoInfo default.
        if (config != null) {
            videoInfo.setDefinition(config.createBitStream().getDefinition());
        }
        // Every entry built here gets video type 2.
        videoInfo.setVideoType(2);
        LogUtils.d("HotVideo/HotVideoHistory", "makeVideoInfo tvid=", videoInfo.getTvid(), ",vip=", videoInfo.isVip(), ",starttime=", videoInfo.getStartTime(), ",definition=" + videoInfo.getDefinition());
        return videoInfo;
    }
}
