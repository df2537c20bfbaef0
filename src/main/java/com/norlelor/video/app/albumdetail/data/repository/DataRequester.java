/*
 * An eagerly created singleton whose methods forward to request calls inherited from
 * DetailRepository, renaming them and in some cases reordering the arguments. Callbacks are passed
 * through untouched, so when and on which thread they fire is decided by the inherited calls.
 */
package com.norlelor.video.app.albumdetail.data.repository;

import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

/**
 * The detail page's one repository, with the request names its loaders use.
 */
public class DataRequester extends DetailRepository {
    /**
     * Built when the class loads, so every caller shares one repository instance.
     */
    private static final DataRequester INSTANCE = new DataRequester();

    public static DataRequester getInstance() {
        return INSTANCE;
    }

    public void requestDetailData(String aid, DataCallback<AlbumInfo2> callback) {
        getDetailData(aid, callback);
    }

    /**
     * Sends the video's tvQid through the same getDetailData call that requestDetailData uses with
     * an album id.
     */
    public void requestSourceInfo(String tvQid, DataCallback<AlbumInfo2> callback) {
        getDetailData(tvQid, callback);
    }

    public void requestVodData(String authCookie, DataCallback<String> callback) {
        getVodTotal(authCookie, callback);
    }

    /**
     * Arguments are passed on in the same order: the cookie first, then qpId, then vid.
     */
    public void requestAuthVip(String authCookie, String qpId, String vid, DataCallback<Boolean> callback) {
        checkVipPreview(authCookie, qpId, vid, callback);
    }

    public void requestFavData(boolean cachedLogin, String tvId, String albumId, String authCookie, String chnId,
                               DataCallback<Boolean> callback) {
        // The order changes here: authCookie moves from fourth to second place and tvId from
        // second to fourth, while albumId and chnId keep their places.
        checkCollect(cachedLogin, authCookie, albumId, tvId, chnId, callback);
    }

    /**
     * Single-episode recommendations for the album; the recommend endpoint is asked under the
     * video's id.
     */
    public void request(boolean cachedLogin, String albumId, String tvQid, String chnId, DataCallback<SingleResult> callback) {
        getSingleEpisodeInfo(cachedLogin, albumId, tvQid, chnId, callback);
    }

    public void requestTargetDelivery(DataCallback<GuideInfo> callback) {
        getTargetedDeliveryInfo(callback);
    }

    public void requestBanner(String authCookie, String qpId, String type, String chnId, DataCallback<VipInfo2> callback) {
        getInteractBanner(authCookie, qpId, type, chnId, callback);
    }

    public void requestAdBanner(String albumId, String chnId, String tvId, DataCallback<BannerInfo2> callback) {
        // tvId and chnId swap places: the callee receives albumId, then tvId, then chnId.
        getAdBannerInfo(albumId, tvId, chnId, callback);
    }

    /**
     * getPriceInfo delivers a ViewingCardInfo from the content-buy call; the PriceInfo type comes
     * from getKnowledgeInfo below.
     */
    public void getPriceInfo(String authCookie, String qpId, DataCallback<ViewingCardInfo> callback) {
        getContentBuy(authCookie, qpId, callback);
    }

    public void getKnowledgeInfo(String authCookie, String qpId, DataCallback<PriceInfo> callback) {
        getKnowledgePayment(authCookie, qpId, callback);
    }
}
