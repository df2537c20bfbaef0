package com.norlelor.video.app.albumdetail.pingback;

import android.util.Log;

import com.norlelor.tvapi.tools.TVApiTool;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.player.feature.pingback.PingbackEntry;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;
import com.norlelor.video.player.feature.pingback.PingbackRegistry;

/**
 * Static senders for detail-page events. The registry keys read here, rfr and album_detail_e,
 * match those AlbumDetailPingbackProxy.onIntent puts.
 */
public class AlbumDetailPingback {

    /**
     * Posts the card-show event. mPingbackContext is read without a null check, so it must be
     * non-null. album supplies the channel and qpid, and detail_type is derived from album,
     * mAlbumInfo and the knowledge flag.
     */
    public static void sendCardShowPingback(Album album,
            PingbackRegistry mPingbackContext, boolean mInnerContentHolder,
            boolean isKnowledgeView, Album mAlbumInfo) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetailPingback", "sendCardShowPingback, mAlbumInfo "
                    + album + ", mPingbackContext " + mPingbackContext);
        }

        // With the flag false nothing is posted; this check comes before the album check.
        if (!mInnerContentHolder) {
            Log.v("AlbumDetailPingback", "mInnerContentHolder is null");
            return;
        }

        Album curVideo = album;

        if (curVideo == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d("AlbumDetailPingback", "sendCardShowPingback, mCurVideo is null.");
            }
            return;
        }

        // line, cardline and allline are fixed at "1" for this card.
        PingbackManagerImpl.getInstance().getPingback(15)
                .addItem(PingbackParams.AliasGroupC.BstpAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupC.C1Alias.create(String.valueOf(curVideo.chnId)))
                .addItem(PingbackParams.AliasGroupC.QtcurlAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupC.QpidAlias.create(curVideo.qpId))
                .addItem(mPingbackContext.getRecord("rfr"))
                .addItem(mPingbackContext.getRecord("album_detail_e"))
                .addItem(PingbackParams.AliasGroupC.BlockAlias.CARD)
                .addItem(PingbackParams.AliasGroupC.LineAlias.create(String.valueOf(1)))
                .addItem(new PingbackEntry("cardline", "1"))
                .addItem(new PingbackEntry("allline", "1"))
                .addItem(new PingbackEntry("detail_type", DetailPingBackUtils.getDetailType(curVideo, mAlbumInfo, isKnowledgeView)))
                .addItem(new PingbackEntry("is_knowledge", isKnowledgeView?"1":"0"))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(String.valueOf(curVideo.chnId)))
                .addItem(new PingbackEntry("ptype", PingBackDetailState.getInstance().getPageType()))
                .post();
    }

    public static void sendFullButtonClickedPingback(Album albumInfo, PingbackRegistry pingbackRegistry, boolean isZc) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetailPingback", ">> sendFullButtonClickedPingback");
        }

        // Both arguments are required; if either is null the click is dropped without logging.
        if (albumInfo == null || pingbackRegistry == null) {
            return;
        }

        String qpId = albumInfo.qpId;

        // qpId is sent twice, as r and as now_qpid; c1 and now_c1 both carry the same channel id.
        PingbackManagerImpl.getInstance().getPingback(2)
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(albumInfo.qpId))
                .addItem(pingbackRegistry.getRecord("block"))
                .addItem(pingbackRegistry.getRecord("viptype"))
                .addItem(PingbackParams.AliasGroupD.RtAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupD.RseatAlias.FULL_BUTTON)
                .addItem(PingbackParams.AliasGroupD.RpageAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(String.valueOf(albumInfo.chnId)))
                .addItem(pingbackRegistry.getRecord("album_detail_e"))
                .addItem(pingbackRegistry.getRecord("rfr"))
                .addItem(PingbackParams.NowQpid.create(qpId))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(String.valueOf(albumInfo.chnId)))
                .addItem(PingbackParams.IsZc.create(isZc?"1":"0"))
                .addItem(new PingbackEntry("ptype", PingBackDetailState.getInstance().getPageType()))
                .post();
    }

    /**
     * Posts the program-item show event. If either album is null nothing is sent. pingbackRegistry
     * is read without a check, so it must be non-null.
     */
    public static void sendProgramShowPingback(Album album, Album mAlbumInfo, PingbackRegistry pingbackRegistry,
            int position, Album mDetailInfo, boolean isKnowledgeView) {
        if (album == null || mAlbumInfo == null) {
            return;
        }

        // The prevue flag is resolved from the content type together with the channel id, and is
        // sent as is_prevue "1" or "0".
        boolean isYuGao = TVApiTool.getContentType(album.contentType, album.chnId) == ContentType.PREVUE;

        String tvQid = album.tvQid;
        String nowQpid = mAlbumInfo.qpId;
        String isPrevue = isYuGao?"1":"0";

        // The shared now_c1 and now_qpid fields take the page album (mAlbumInfo), not the item
        // album, and are set only after both null checks pass.
        PingBackCollectionFieldUtils.setNow_c1(Integer.toString(mAlbumInfo.chnId));
        PingBackCollectionFieldUtils.setNow_qpid(nowQpid);

        // rseat is 1-based, so position 0 is reported as "1". now_ep comes from
        // AlbumInfoTools.getOrder on mAlbumInfo, not from album.
        PingbackManagerImpl.getInstance().getPingback(34)
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(""))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.PROGRAM)
                .addItem(PingbackParams.AliasGroupD.RtAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(String.valueOf(position + 1)))
                .addItem(PingbackParams.AliasGroupD.RpageAlias.DEFAULT)
                .addItem(PingbackParams.IsPrevue.create(isPrevue))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(""))
                .addItem(pingbackRegistry.getRecord("album_detail_e"))
                .addItem(pingbackRegistry.getRecord("rfr"))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(Integer.toString(mAlbumInfo.chnId)))
                .addItem(PingbackParams.NowQpid.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.NowEpAlias.create(Integer.toString(AlbumInfoTools.getOrder(mAlbumInfo))))
                .addItem(PingbackParams.AliasGroupD.LineAlias.create("1"))
                .addItem(PingbackParams.HdType.create(String.valueOf(mAlbumInfo.interactType)))
                .addItem(new PingbackEntry("cardline", "1"))
                .addItem(new PingbackEntry("allline", "1"))
                .addItem(new PingbackEntry("detail_type", DetailPingBackUtils.getDetailType(mAlbumInfo, mDetailInfo, isKnowledgeView)))
                .addItem(new PingbackEntry("ptype", PingBackDetailState.getInstance().getPageType()))
                .post();
    }

    public static void sendProgramClickPingback(Album album, Album mAlbumInfo, PingbackRegistry pingbackRegistry,
            int position, int backOrder, Album mDetailInfo, boolean isKnowledgeView) {
        if (album == null || mAlbumInfo == null) {
            return;
        }

        // Here the prevue check uses the album's own content type only.
        boolean isYuGao = album.getContentType() == ContentType.PREVUE;

        String tvQid = album.tvQid;
        String nowQpid = mAlbumInfo.qpId;
        String nowC1 = Integer.toString(mAlbumInfo.chnId);
        String isPrevue = isYuGao?"1":"0";

        PingBackCollectionFieldUtils.setNow_c1(nowC1);
        PingBackCollectionFieldUtils.setNow_qpid(nowQpid);

        // Same layout as the show event plus is_knowledge. rseat is position + 1 and now_ep is
        // backOrder + 1, so position 0 and backOrder 2 give rseat "1" and now_ep "3".
        PingbackManagerImpl.getInstance().getPingback(34)
                .addItem(PingbackParams.AliasGroupD.RParamAlias.create(""))
                .addItem(PingbackParams.AliasGroupD.BlockAlias.PROGRAM)
                .addItem(PingbackParams.AliasGroupD.RtAlias.DEFAULT)
                .addItem(PingbackParams.AliasGroupD.RseatAlias.create(String.valueOf(position + 1)))
                .addItem(PingbackParams.AliasGroupD.RpageAlias.DEFAULT)
                .addItem(PingbackParams.IsPrevue.create(isPrevue))
                .addItem(PingbackParams.AliasGroupD.C1Alias.create(""))
                .addItem(pingbackRegistry.getRecord("album_detail_e"))
                .addItem(pingbackRegistry.getRecord("rfr"))
                .addItem(PingbackParams.AliasGroupD.NowC1Alias.create(nowC1))
                .addItem(PingbackParams.NowQpid.create(nowQpid))
                .addItem(PingbackParams.AliasGroupD.NowEpAlias.create(Integer.toString(backOrder + 1)))
                .addItem(PingbackParams.AliasGroupD.LineAlias.create("1"))
                .addItem(PingbackParams.HdType.create(String.valueOf(mAlbumInfo.interactType)))
                .addItem(new PingbackEntry("is_knowledge", isKnowledgeView?"1":"0"))
                .addItem(new PingbackEntry("cardline", "1"))
                .addItem(new PingbackEntry("allline", "1"))
                .addItem(new PingbackEntry("detail_type", DetailPingBackUtils.getDetailType(mAlbumInfo, mDetailInfo, isKnowledgeView)))
                .addItem(new PingbackEntry("ptype", PingBackDetailState.getInstance().getPageType()))
                .post();

        if (LogUtils.mIsDebug) {
            LogUtils.d("AlbumDetailPingback", ">> sendProgramClickPingback");
        }
    }

}
