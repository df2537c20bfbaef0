package com.norlelor.video.app.player.data.task;

import com.norlelor.tvapi.HttpFactory;
import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.http.callback.HttpCallBack;
import com.norlelor.tvapi.rxjava2.CallbackThread;
import com.norlelor.tvapi.tools.ITVApiDataProvider;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.RecommendResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.ServerUrls;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明: 推荐播放列表数据请求
 */
public class RecommendPlaylistTask {
    private final IVideo video;
    private final String logTag = "Player/data/FetchPlaylistByRecommendTask@" + Integer.toHexString(hashCode());

    public RecommendPlaylistTask(IVideo vide) {
        this.video = vide;
    }

    /**
     * 请求列表数据
     */
    public void fetchRecommendList(final int type, boolean async, final HttpCallBack<List<Album>> callback) {
        //根据界面类型，指定方案ID
        String scenes = "t_bee";
        // 1001 maps to t_zebra and 1003 to t_swan. 1002 and any other type use t_bee.
        if (type == 1001) {
            scenes = "t_zebra";
        } else if (type == 1002) {
            scenes = "t_bee";
        } else if (type == 1003) {
            scenes = "t_swan";
        }

        // "4" is sent for VIP accounts and "1" otherwise.
        String vipType = GetInterfaceTools.getIGalaAccountManager().isVip() ? "4" : "1";
        String uid = DeviceUtils.getDeviceId();
        String ppuid = GetInterfaceTools.getIGalaAccountManager().getUID();
        String tvId = video.getTvId();
        long vid = video.getAlbum().positiveId;
        // When the album has a positive positiveId, it replaces the video's tvId in the request
        // path.
        if (video.getAlbum().positiveId > 0) {
            tvId = String.valueOf(vid);
        }
        String cid = String.valueOf(video.getAlbum().chnId);
        String trailerAlbumId = video.getAlbumId();
        String album_id = video.getAlbumId();
        // album_id becomes "0" when the video's tvId equals its album id. trailerAlbumId always
        // keeps the album id.
        if (StringUtils.equals(video.getTvId(), album_id)) {
            album_id = "0";
        }
        LogUtils.i(logTag, "fetchListData() area:", scenes,
                ", tvQid:", tvId,
                ", trailerAlbumId:", trailerAlbumId,
                ", album_id:", album_id,
                ", channelId:", cid,
                ", uid:", uid,
                ", ppuid:", ppuid,
                ", purchaseType:", "0",
                "; vipType:", vipType);

        HttpFactory.get(ServerUrls.getDataServerUrl() + "api/recommend/" + tvId)
                .param("area", scenes)
                .param("playPlatform", "TV_IQIYI")
                .param("payType", "7")
                .param("cid", cid)
                .param("uid", uid)
                .param("ppuid", ppuid)
                .param("locationMode", "cn")
                .param("purchaseType", "0")
                .param("num", "" + 60)
                .param("drmEnabled", String.valueOf(ITVApiDataProvider.getInstance().getDrmEnableFlag()))
                .param("trailerAlbumId", trailerAlbumId)
                .param("vipType", vipType)
                .param("album_id", album_id)
                .param("devUa", DeviceUtils.getPlatModel())
                .param("wifiMac", DeviceUtils.getMacAddr())
                .requestName("recommend")
                .async(async)
                .callbackThread(CallbackThread.DEFAULT)
                .execute(new HttpCallBack<RecommendResult>() {
                    @Override
                    public void onResponse(RecommendResult result) {
                        HandlerResult(result);
                    }

                    public void HandlerResult(RecommendResult result) {
                        List<Album> epgDataCache = new ArrayList<>();
                        List<EPGData> epgDataList;
                        // A null or empty result is still reported through onResponse, with an
                        // empty list rather than a failure.
                        if (result == null || ListUtils.isEmpty(result.epg)) {
                            LogUtils.w(logTag, "fetchListData() result is null");
                        } else {
                            epgDataList = result.epg;
                            LogUtils.d(logTag, "fetchListData() onSuccess: data=", ListUtils.getCount(epgDataList));
                            for (EPGData epgData : epgDataList) {
                                Album album = epgData.toAlbum();
                                album.contentType = epgData.contentType;
                                // this list type leaves out the video currently playing
                                if (type == 1001) {
                                    // Compared with the video's own tvId, not the positiveId that
                                    // may have been used in the request.
                                    if (!StringUtils.equals(album.tvQid, video.getTvId())) {
                                        epgDataCache.add(album);
                                    }
                                } else {
                                    epgDataCache.add(album);
                                }
                            }
                        }
                        callback.onResponse(epgDataCache);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        // e may be null here; the log then shows an empty string, and null is
                        // passed on to the callback.
                        LogUtils.w(logTag, "fetchListData() fail:", e != null ? e.getError() : "");
                        callback.onFailure(e);
                    }
                });


    }
}
