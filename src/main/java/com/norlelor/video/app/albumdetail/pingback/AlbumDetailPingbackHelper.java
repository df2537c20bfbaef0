package com.norlelor.video.app.albumdetail.pingback;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.pingback.PingBackParams;

/**
 * Builds detail-page events as raw key/value params and posts them through
 * PingBack.postPingBackToLongYuan.
 */
public class AlbumDetailPingbackHelper {

    public static void sendBlockClickPingback(Activity activity, String block, String c1,
            String r, String curC1, String curQ, boolean isZc) {
        PingBackParams params = new PingBackParams();
        params.add("t", "20");
        params.add("rpage", "detail");
        params.add("block", block);
        params.add("rseat", "introduction");
        params.add("c1", c1);
        params.add("r", r);
        params.add("now_c1", curC1);
        params.add("now_qpid", curQ);
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        // is_knowledge is added only for the "detail" block and is read from the activity intent.
        if ("detail".equals(block)) {
            String isKnowledge = DetailConfig.isKnowledgeDetail(activity.getIntent()) ? "1" : "0";
            params.add("is_knowledge", isKnowledge);
        }

        // detail_type is omitted when the view model holds no album info. A missing "albumInfo"
        // extra passes null as the second album.
        AlbumInfo2 albumInfo2 = DetailViewModelProvider.getBasicInfoViewModel(activity).getDetailInfo();

        Album mDetailInfo2 = (Album) activity.getIntent().getSerializableExtra("albumInfo");
        if (albumInfo2 != null) {
            params.add("detail_type", DetailPingBackUtils.getDetailType(albumInfo2.getAlbum(), mDetailInfo2, DetailConfig.isKnowledgeDetail(activity.getIntent())));
        }

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    public static void sendBlockShowPingback(Activity activity, String block, String rseat, String curC1, String curQ, boolean isKnowledge) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("rpage", "detail");
        params.add("block", block);
        params.add("rseat", rseat);
        params.add("now_c1", curC1);
        params.add("now_qpid", curQ);
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        if ("detail".equals(block)) {
            String isK = DetailConfig.isKnowledgeDetail(activity.getIntent()) ? "1" : "0";
            params.add("is_knowledge", isK);
        }

        // The isKnowledge argument only gates detail_type; the is_knowledge field above still
        // comes from the intent.
        if (isKnowledge) {
            AlbumInfo2 albumInfo2 = DetailViewModelProvider.getBasicInfoViewModel(activity).getDetailInfo();

            Album mDetailInfo2 = (Album) activity.getIntent().getSerializableExtra("albumInfo");
            if (albumInfo2 != null) {
                params.add("detail_type", DetailPingBackUtils.getDetailType(albumInfo2.getAlbum(), mDetailInfo2, DetailConfig.isKnowledgeDetail(activity.getIntent())));
            }
        }

        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    /**
     * Needs no activity: only the arguments and the shared page type are sent.
     */
    public static void sendQtcurlPingback(final String seat, final String c, final String qqq, final String nowC1) {
        PingBackParams params = new PingBackParams();
        params.add("t", "21");
        params.add("qtcurl", "detail");
        params.add("block", "introduction");
        params.add("rseat", seat);
        params.add("c1", c);
        params.add("qpid", qqq);
        params.add("now_c1", nowC1);
        params.add("ptype", PingBackDetailState.getInstance().getPageType());
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }
}
