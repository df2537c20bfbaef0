package com.norlelor.video.app.player.utils;

import com.norlelor.video.app.player.data.util.DataUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.airecommend.InsertCardUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.share.player.framework.IVideoProvider;

import java.util.ArrayList;
import java.util.List;

public class RTFeedbackDataUtils
{
    private static final String TAG = "RTFeedbackDataUtils";

    /**
     * 保存AI推荐展示过的视频列表
     */
    public static void saveAIRecomShownVideoList(final List<String> tvIdList)
    {
        LogUtils.d(TAG, "saveAIRecomShownVideoList list = ", tvIdList);
        ArrayList<String> conplayList = new ArrayList<String>(tvIdList);
        // 同步到数据层
        InsertCardUtils.getInstance().addConplayItems(conplayList);
    }

    /**
     * 点击了AI推荐留存的视频
     */
    public static void notifyClickedAIRecomRetainingVideoItem()
    {
        LogUtils.d(TAG, "notifyClickedAIRecomRetainingVideoItem");
        InsertCardUtils.getInstance().setClickDetainItem(true);
    }

    /**
     * Only on-demand playback is recorded; live and preview sources are skipped. The play time
     * passed is always 0.
     */
    public static void setVVItem(IVideoProvider videoProvider, IVideo video)
    {
        if (video == null || videoProvider == null || DataUtils.isLiveSource(videoProvider.getSourceType())
                   || DataUtils.isPreviewSource(videoProvider.getSourceType()))
        {
            LogUtils.d(TAG, "setVVItem not vod biz");
            return;
        }
        long endPlayTime = 0;

        // "0" when the album id is empty or equals the tv id; this is the value logged.
        String albumId = "0";
        if (!StringUtils2.isAllEmpty(video.getAlbumId())
                && !StringUtils2.equalsNullSafe(video.getAlbumId(), video.getTvId()))
        {
            albumId = video.getAlbumId();
        }

        LogUtils.d(TAG, "setVVItem tvid = ", video.getTvId(), " ,playtime = ", endPlayTime,
                " ,albumId = ", albumId, " ,channelId = ", video.getChannelId());
        InsertCardUtils.getInstance().setVVItem(video.getTvId(), endPlayTime, albumId,
                video.getChannelId());
    }

}
