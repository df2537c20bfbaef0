package com.norlelor.video.app.albumdetail.data;

import android.app.Activity;

import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.player.utils.StringUtils2;

/**
 * Chooses which album id each detail request uses; every field stays an empty string when the view
 * model has no album.
 */
public class AlbumIdHelper {
    public static IdInfo buildIdInfo(Activity activity, boolean usePositiveId) {
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        IdInfo idInfo = new IdInfo();
        if (viewModel.getAlbum() != null) {
            String tvQid = viewModel.getAlbum().tvQid;
            String qpId = viewModel.getAlbum().qpId;
            // Episode, peripheral and BI-recommend ids are set together; the positive id replaces
            // tvQid only for non-feature content when usePositiveId is set.
            if (usePositiveId) {
                String positiveId = String.valueOf(viewModel.getAlbum().positiveId);
                // For non-feature content, prefer the positive id when it is set
                if (viewModel.getAlbum().getContentType() != ContentType.FEATURE_FILM) {
                    // A positive id of "0" counts as unset, so tvQid is used.
                    if (StringUtils2.isAllEmpty(new String[]{positiveId}) || positiveId.equals("0")) {
                        idInfo.peripheralId = tvQid;
                        idInfo.epsodeVideoId = tvQid;
                        // Only the BI-recommend id falls back to qpId: tvQid "456", qpId "123" and
                        // positiveId 0 give episode "456" but biRecommend "123".
                        if (StringUtils2.isAllEmpty(new String[]{qpId}) || "0".equals(qpId)) {
                            idInfo.biRecommendId = tvQid;
                        } else {
                            idInfo.biRecommendId = qpId;
                        }
                    } else {
                        idInfo.peripheralId = positiveId;
                        idInfo.epsodeVideoId = positiveId;
                        idInfo.biRecommendId = positiveId;
                    }
                } else {
                    idInfo.peripheralId = tvQid;
                    idInfo.epsodeVideoId = tvQid;
                    idInfo.biRecommendId = tvQid;
                }
            } else {
                idInfo.peripheralId = tvQid;
                idInfo.epsodeVideoId = tvQid;
                idInfo.biRecommendId = tvQid;
            }

            // These ignore usePositiveId and the content type.
            idInfo.recommendId = tvQid;
            idInfo.personId = qpId;
            // A loaded detail info's video superId wins over the album's own superId.
            idInfo.collectionQipuId = String.valueOf(viewModel.getDetailInfo() == null ? viewModel.getAlbum().superId : viewModel.getDetailInfo().getAlbum().superId);
        }
        return idInfo;
    }

    public static class IdInfo {
        String epsodeVideoId = "";
        String recommendId = "";
        String peripheralId = "";
        String personId = "";
        String collectionQipuId = "";
        String biRecommendId = "";

        @Override
        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder
                    .append("epsoidVideoId = ").append(epsodeVideoId)
                    .append(" recomendId = ").append(recommendId)
                    .append(" peripheralId = ").append(peripheralId)
                    .append(" personId = ").append(personId)
                    .append("biRecommendId :").append(biRecommendId)
                    .append(" collectionQipuId :").append(collectionQipuId);
            return stringBuilder.toString();
        }
    }
}
