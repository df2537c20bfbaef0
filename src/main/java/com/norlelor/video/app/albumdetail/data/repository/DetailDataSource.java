/*
 * Each method takes its inputs and a DataCallback typed to the answer it delivers, and returns
 * nothing itself, so results arrive only through the callback.
 */
package com.norlelor.video.app.albumdetail.data.repository;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

/**
 * The data the album detail page loads, each answer handed to a DataCallback.
 */
public interface DetailDataSource {
    void getDetailData(String albumId, DataCallback<AlbumInfo2> callback);

    void getVodTotal(String aid, DataCallback<String> callback);

    /**
     * Three strings in order: a user value, then two ids; DataRequester.requestAuthVip fills them
     * with the cookie, qpId and vid.
     */
    void checkVipPreview(String userId, String eposideId, String episodeId, DataCallback<Boolean> callback);

    void checkCollect(boolean cachedLogin, String userId, String qpid, String tvid, String productTypeId, DataCallback<Boolean> callback);

    void getSingleEpisodeInfo(boolean cachedLogin, String aid, String caller, String cid, DataCallback<SingleResult> callback);

    void getTargetedDeliveryInfo(DataCallback<GuideInfo> callback);

    void getContentBuy(String deviceId, String aid, DataCallback<ViewingCardInfo> callback);

    /**
     * The only method here whose answer is an EPGData from the tv3 model rather than a detail-page
     * model.
     */
    void followEpisode(String aid, String eid, DataCallback<EPGData> callback);

    void getKnowledgePayment(String deviceId, String contentId, DataCallback<PriceInfo> callback);

    /**
     * Answers with VipInfo2, not with the BannerInfo entry class; getAdBannerInfo below is the one
     * that answers with BannerInfo2.
     */
    void getInteractBanner(String vipInfo, String vpid, String promotionFilterRightsStr, String pid, DataCallback<VipInfo2> callback);

    void getAdBannerInfo(String aid, String tvid, String tagName, DataCallback<BannerInfo2> callback);
}
