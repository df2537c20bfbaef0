package com.norlelor.video.app.albumdetail.policy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.actor.HighLightAdapter;
import com.norlelor.video.app.albumdetail.data.AlbumDetailActionPolicy;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.ui.DetailViewBase;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.pingback.PingBackDetailState;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Click policy for the highlight list. It builds on the layer scrolling and selection behaviour
 * and routes clicks through the page's detail view.
 */
public class HighLightActionPolicy extends LayerActionPolicy
{
    Context context;
    private Intent intent;
    private Card card;

    /**
     * The context comes from the card, and the intent only from an Activity context. Either stays
     * null otherwise, and later steps check for that.
     */
    public HighLightActionPolicy(Card card) {
        this.card = card;
        if (card != null) {
            this.context = this.card.getContext();
        }
        if (this.context instanceof Activity)
            this.intent = ((Activity)this.context).getIntent();
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder)
    {
        // The base selection update runs first. It only acts when the list's adapter is a
        // LayerAdapter.
        super.onItemClick(parent, viewHolder);
        AlbumDetailActionPolicy albumDetailActionPolicy = null;

        if ((card != null) &&
                (card.getParent() != null))
        {
            // If several AlbumDetailActionPolicy instances are registered, the last one wins. With
            // none, or with no detail view, the click ends here.
            for (UserActionPolicy tempAdapter : card.getParent().getUserActionPolicies())
            {
                if ((tempAdapter instanceof AlbumDetailActionPolicy)) {
                    albumDetailActionPolicy = (AlbumDetailActionPolicy)tempAdapter;
                }
            }
        }
        if ((albumDetailActionPolicy == null) || (albumDetailActionPolicy.getDetailView() == null))
            return;
        DetailViewBase detailView = albumDetailActionPolicy.getDetailView();
        if (detailView == null) {
            return;
        }
        BlocksView mListView = cast(parent);
        BlocksView.Adapter adapt = mListView.getAdapter();
        // Only HighLightAdapter lists get the routing below. Any other adapter gets only the base
        // behaviour.
        if ((adapt instanceof HighLightAdapter)) {
            HighLightAdapter adapter = (HighLightAdapter)adapt;
            int pos = viewHolder.getLayoutPosition();

            final AlbumItemData item = adapter.getItem(pos);
            if ((item == null) || (item.itemModel == null)) {
                return;
            }

            Album album = item.album;

            PlayParams params = new PlayParams();
            // The resource group id is carried over from the launching intent's "play_list_info"
            // extra, but only when that extra is a PlayParams.
            if ((this.intent != null) && ((this.intent.getSerializableExtra("play_list_info") instanceof PlayParams)))
            {
                params.resGroupId = ((PlayParams)this.intent.getSerializableExtra("play_list_info")).resGroupId;
            }


            // A path containing "player" or "album_detail" goes through the detail view's play
            // setup. Any other action is started directly.
            if ((item.itemModel.getAction() != null) && (isPlayerPath(item.itemModel.getAction().path)))
            {
                // The detail view can play in its own window, so its player is reconfigured here
                // and no new page is started.
                if (detailView.canPlayInWindow()) {
                    params.playListId = "";
                    params.clickedAlbum = album;
                    if (DetailViewModelProvider.getBasicInfoViewModel((Activity)this.context).getDetailInfo() != null) {
                        params.clickedAlbum.sourceCode = detailView.getAlbum().sourceCode;
                    }
                    params.sourceType = SourceType.VOD;
                    params.isDetailTrailer = true;
                    params.from = PingBackDetailState.getInstance().getPageBlock();
                    if (detailView.getMultiSubjectModel() != null) {
                        detailView.getMultiSubjectModel().setDetailTrailer(true);
                        detailView.getMultiSubjectModel().setSourceType(params.sourceType);
                    }
                    detailView.setPlayParams(params);

                    detailView.attachView((View) null);
                    detailView.refresh();
                    // performClickByModel and sendClickPingback both read the multi-subject model
                    // back from this tag, so it must be set before either runs.
                    item.itemModel.getMyTags().setTag("MultiSubjectInfoModel", detailView.getMultiSubjectModel());
                    if ((pos >= 0) && (pos < adapter.getCount()) && (this.card != null))
                    {
                        // Card item 0 takes the clicked model so the pingback describes the
                        // clicked entry. Positions are reported 1-based: pos 0 is sent as "1".
                        Item featureCardItem = this.card.getItem(0);
                        if (featureCardItem != null) {
                            featureCardItem.setModel(item.itemModel);
                        }
                        sendClickPingback(this.context, String.valueOf(pos + 1), featureCardItem);
                    }

                }
                else
                {
                    // The detail view cannot play in its window, so the click is forwarded through
                    // the action router. The multi-subject model carries the original album and
                    // the trailer flag along with it.
                    params.playListId = "";

                    params.clickedAlbum = album;
                    if (detailView.getAlbum() != null) {
                        // clickedAlbum is the same object as the item's album, so this writes the
                        // page's source code into the list item's Album itself.
                        params.clickedAlbum.sourceCode = detailView.getAlbum().sourceCode;
                    }
                    params.sourceType = SourceType.VOD;
                    params.isDetailTrailer = true;
                    if (detailView.getMultiSubjectModel() != null) {
                        detailView.getMultiSubjectModel().setOriginalAlbum(detailView.getAlbum());
                        detailView.getMultiSubjectModel().setDetailTrailer(true);
                        detailView.getMultiSubjectModel().setSourceType(params.sourceType);
                        detailView.getMultiSubjectModel().setCacheAlbum(album);
                        detailView.getMultiSubjectModel().setFrom(PingBackDetailState.getInstance().getSourceTag());
                        detailView.getMultiSubjectModel().setTabSrc(PingBackDetailState.getInstance().getSeatName());
                        item.itemModel.getMyTags().setTag("MultiSubjectInfoModel", detailView.getMultiSubjectModel());
                    }

                    if ((pos >= 0) && (pos < adapter.getCount())) {
                        performClickByModel(this.context, item.itemModel);
                        if (this.card != null) {
                            Item featureCardItem = this.card.getItem(0);
                            if (featureCardItem != null) {
                                featureCardItem.setModel(item.itemModel);
                            }
                            sendClickPingback(this.context, String.valueOf(pos + 1), featureCardItem);
                        }
                    }
                }

            }
            else
            {
                if (detailView.getMultiSubjectModel() != null) {
                    detailView.getMultiSubjectModel().setFrom(PingBackDetailState.getInstance().getSourceTag());
                    detailView.getMultiSubjectModel().setTabSrc(PingBackDetailState.getInstance().getSeatName());
                }

                // The tag is set even when the multi-subject model is null. In that case the
                // router receives null.
                item.itemModel.getMyTags().setTag("MultiSubjectInfoModel", detailView.getMultiSubjectModel());
                if ((pos >= 0) && (pos < adapter.getCount())) {
                    performClickByModel(this.context, item.itemModel);
                    if (this.card != null) {
                        Item featureCardItem = this.card.getItem(0);
                        if (featureCardItem != null) {
                            featureCardItem.setModel(item.itemModel);
                        }
                        sendClickPingback(this.context, String.valueOf(pos + 1), featureCardItem);
                    }
                }
            }
        }
    }

    /**
     * Starts the model's action. When the model or its action is missing, this only logs. For a
     * non-trailer "player/common" action whose album resolves to DETAILS, the path is rewritten in
     * place to "album_detail". That change stays on the model for later clicks.
     */
    private void performClickByModel(Context mContext, ItemInfoModel mModel)
    {
        if ((mModel == null) || (mModel.getAction() == null)) {
            LogUtils.i("HighLightActionPolicy", "performClickByItemInfoModel exception ");
            return;
        }

        Object multiSubjectModel = mModel.getMyTags().getTag("MultiSubjectInfoModel");

        if (("player/common".equals(mModel.getAction().path)) &&
                (!isTrailer2(multiSubjectModel))) {
            Album album = ActionRouterDataAdapter.buildAlbum(JSON.parseObject(mModel.getData().toJSONString(), EPGData.class));

            IAlbumInfoHelper.JumpKind jumpKind = AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
            if (IAlbumInfoHelper.JumpKind.DETAILS == jumpKind) {
                mModel.getAction().path = "album_detail";
            }
        }

        GetInterfaceTools.getIActionRouter().startAction(mContext, mModel.getAction(), mModel.getData(), null, multiSubjectModel);
    }

    /**
     * Returns false for anything that is not an IMultiSubjectInfoModel, including null.
     */
    private boolean isTrailer2(Object obj) {
        if ((obj instanceof IMultiSubjectInfoModel)) {
            return ((IMultiSubjectInfoModel)obj).isTrailer();
        }
        return false;
    }


    /**
     * Failures are caught and logged, including a null item or a null model, and never reach the
     * click handling.
     */
    private void sendClickPingback(Context mContext, String position, Item item)
    {
        try {
            HashMap<String, String> pingBackMap = GetInterfaceTools.getIClickPingbackUtils().composeCommonItemPingMap(mContext, position, item, item.getModel().getMyTags().getTag("MultiSubjectInfoModel"));
            logPingbackMap("HighLightActionPolicy", pingBackMap);
            GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(pingBackMap);
        } catch (Exception e) {
            LogUtils.e("HighLightActionPolicy", new Object[] { "performClick Exception e.getMessage() = ", e.getMessage() });
            e.printStackTrace();
        }
    }

    /**
     * This is a substring match, so any path containing "player" or "album_detail" qualifies. Null
     * and empty paths do not.
     */
    private boolean isPlayerPath(String mPath) {
        return (!TextUtils.isEmpty(mPath)) && ((mPath.contains("player")) || (mPath.contains("album_detail")));
    }

    /**
     * Every entry is prefixed with "&": {a=1, b=2} gives "&a=1&b=2" in the map's iteration order.
     * An empty map gives "".
     */
    private static String buildQueryString(Map<String, String> args) {
        StringBuilder builder = new StringBuilder();
        for (String key : args.keySet()) {
            builder.append("&").append(key).append("=").append(args.get(key));
        }
        return builder.toString();
    }

    /**
     * The string is only built when debug logging is on.
     */
    private static void logPingbackMap(String prefix, Map<String, String> args) {
        if (LogUtils.mIsDebug) {
            LogUtils.d("HighLightActionPolicy", prefix + " : " + buildQueryString(args));
        }
    }

}
