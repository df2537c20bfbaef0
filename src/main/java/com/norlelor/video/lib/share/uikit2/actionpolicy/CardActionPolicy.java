package com.norlelor.video.lib.share.uikit2.actionpolicy;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.Action;
import com.norlelor.uikit.model.Base;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ads.AdsConstants;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback.PingbackParams;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.ActionFactory;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.uikit2.card.CardModelProvider;
import com.norlelor.video.lib.share.uikit2.data.data.Model.FilterPingbackModel;

import java.util.HashMap;

/**
 * Turns a card item click into an action route, then sends the click pingbacks.
 */
public class CardActionPolicy extends UserActionPolicy
{
    protected Card card;

    public CardActionPolicy(Card card)
    {
        this.card = card;
    }

    @Override
    public boolean onItemClick(ViewGroup host, BlocksView.ViewHolder holder)
    {
        // pos is relative to the card's first layout position, and the pingback position is
        // 1-based: layout position 12 with first position 10 gives pos 2 and "3".
        int pos = holder.getLayoutPosition() - this.card.getBody().getBlockLayout().getFirstPosition();
        if ((pos >= 0) && (pos < this.card.getParent().getItemCount())) {
            Item item = this.card.getParent().getItem(holder.getLayoutPosition());

            String itemPingbackPos = String.valueOf(pos + 1);
            dispatchItemClick(host, pos, itemPingbackPos, item);
        }
        // The click is reported as consumed even when pos is out of range and nothing is
        // dispatched.
        return true;
    }

    protected void dispatchItemClick(ViewGroup host, int pos, String itemPingbackPos, Item item)
    {
        // An item without a model is only logged: no action starts and no pingback is sent.
        if ((item != null) && (item.getModel() != null)) {
            routeItemAction(host, pos, itemPingbackPos, item);
            // Ad and item click pingbacks are sent only when onItemClicking returns false.
            if (!GetInterfaceTools.getIClickPingbackUtils().onItemClicking(item)) {
                sendAdClickPingback(item);
                sendItemClickPingback(host, pos, itemPingbackPos, item);
            }
        } else {
            LogUtils.d("onItemClick", new Object[]{  "pos=", Integer.valueOf(pos),    ",itemPingbackPos=",    itemPingbackPos,     ",actionModel=null" });
        }
    }

    private void routeItemAction(ViewGroup host, int pos, String itemPingbackPos, Item item)
    {
        if (item.getModel().getAction() == null) {
            LogUtils.i("/actionpolicy/CardActionPolicy", new Object[] { "performClick exception item.type = ", Integer.valueOf(item.getType()) });
        }
        else
        {
            String path = item.getModel().getAction().path;
            // A null path is treated as empty so that split and the equals checks below work;
            // "".split("/") gives one empty element.
            if (path == null) {
                path = "";
            }
            String[] key = path.split("/");

            Object msm = item.getModel().getMyTags().getTag("MultiSubjectInfoModel");
            // For player/common items not marked related or trailer, the album's jump kind decides
            // the route. DETAILS rewrites the action path on the item's model, so later clicks see
            // album_detail.
            if (("player/common".equals(path)) && (!isRelatedOrTrailer(msm))) {
                Album album = ActionRouterDataAdapter.buildAlbum(JSON.parseObject(item.getModel().getData().toJSONString(), EPGData.class));
                IAlbumInfoHelper.JumpKind kind = AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
                if (IAlbumInfoHelper.JumpKind.DETAILS == kind) {
                    item.getModel().getAction().path = "album_detail";
                }
            }

            if ((item.getModel() != null) && (item.getModel().getAction() != null)
                    && TextUtils.equals(item.getModel().getAction().path, ActionFactory.createMoreSourcePageAction().path)) {                                  //更多来源
                // Only subcards supply a subcard id and extras; for other parents both stay empty
                // and the parent card's model is used.
                String cardId = "";
                String extras = "";
                CardInfoModel cardInfoModel = null;

                Card parent = item.getParent();
                if ((parent instanceof CardModelProvider)) { //subcard
                    CardInfoModel subcardInfoModel = ((CardModelProvider)parent).getCommonMap();
                    if (subcardInfoModel == null) {
                        LogUtils.d("/actionpolicy/CardActionPolicy", "performClick:go allview page subcardInfoModel = null");
                        // Each early return here skips starting an action, yet dispatchItemClick
                        // still sends the pingbacks.
                        return;
                    }
                    cardId = subcardInfoModel.getSubcardId();

                    extras = subcardInfoModel.getMoreParams();
                    cardInfoModel = subcardInfoModel;
                    LogUtils.d("/actionpolicy/CardActionPolicy", new Object[] { "performClick:go allview page subcardId=", cardId });
                } else {
                    cardInfoModel = parent.getModel();
                }
                // The page model is taken as the first entry of the page's model list.
                PageInfoModel pageModel = (PageInfoModel)item.getParent().getParent().getModel().get(0);

                if (pageModel == null) {
                    return;
                }
                Base pageBase = pageModel.getBase();
                if ((pageBase == null) || (cardInfoModel == null)) {
                    return;
                }
                // The jump data replaces the item's data before startAction reads it below.
                item.getModel().setData(ActionFactory.createMoreSourceJumpData(pageBase.getId(), cardInfoModel.getId(), cardId, extras));
            } else {
                // An existing tag model is reused, or a new one is created, and only its from
                // value is set by item type.
                if (item.getType() == 270) {
                    if (msm == null) {
                        msm = new MultiSubjectInfoModel();
                    }
                    ((IMultiSubjectInfoModel)msm).setFrom("card_wdplay");
                } else {
                    if ((item.getType() == 246) || (248 == item.getType())) {
                        if (msm == null) {
                            msm = new MultiSubjectInfoModel();
                        }
                        ((IMultiSubjectInfoModel)msm).setFrom("card_wzlplay");
                    } else {
                        // key comes from the path before any album_detail rewrite. Album paths get
                        // a filter pingback model that replaces any tag model.
                        if ((key.length > 0) && (key[0] != null) && ("album".equals(key[0]))) {
                            msm = buildFilterPingbackModel(host, itemPingbackPos, item);
                        }
                    }
                }
            }

            // Action kinds are checked in this order and the first match wins. Only the fallback
            // route passes msm, the card title and the pingback position.
            if (com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils.isType1Action(item.getModel().getAction())) {
                startTypedAction(host.getContext(), item);
            } else if (com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils.isType2Action(item.getModel().getAction())) {
                startPlainAction(host.getContext(), item);
            } else if (com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils.isType3Action(item.getModel().getAction())) {
                startAlternateAction(host.getContext(), item);
            } else {
                String parentTitle = null;
                // The title stays null when the item has no parent or the parent has no model.
                if ((item != null) && (item.getParent() != null) && (item.getParent().getModel() != null)) {
                    parentTitle = item.getParent().getModel().getTitle();
                }
                GetInterfaceTools.getIActionRouter().startAction(host.getContext(), item.getModel().getAction(), item.getModel().getData(), null, msm, parentTitle, itemPingbackPos);
            }
        }
    }


    /**
     * Builds rpage, block and rseat for album clicks. Pages not listed leave rpage empty, and a
     * null position gives rseat "0".
     */
    private FilterPingbackModel buildFilterPingbackModel(ViewGroup host, String itemPingbackPos, Item item) {
        FilterPingbackModel model = new FilterPingbackModel();
        PingbackPage page = PingbackPageHelper.getPingbackPage(host.getContext());

        String rpage = "";
        // A screen that is no pingback page leaves rpage empty.
        if (page != null) {
            switch (page) {
                case HomePage:
                    rpage = "tab_" + PingBackCollectionFieldUtils.getTabName();
                    break;
                case SoloTab:
                    rpage = "solo_";

                    PingbackParams params = PingbackParams.getInstance();
                    String deviceId = params.getDeviceId();
                    String userId = params.getUserId();
                    // A non-empty device id is preferred; otherwise the user id is appended.
                    rpage = rpage + (!TextUtils.isEmpty(deviceId) ? deviceId: userId);
                    break;
                case AlbumDetail:
                    rpage = "detail";
                    break;
                case MultiSubject:
                    rpage = "multitopic";
                    break;
                case DetailAll:
                    rpage = "all_detail";
                    break;
                case Ucenter:
                    rpage = GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext()) ? "mine_loggedin" : "mine_guest";
                    break;
                case AllUniversal:
                    rpage = "all_universal";
                    break;
                case VoiceSearch:
                    rpage = "voice_search";
                    break;
                default:
                    break;
            }
        }

        String block = "card_" + PingbackUtils2.getCardShowBlockValue(item.getParent().getModel());
        String rseat = itemPingbackPos == null ? "0" : itemPingbackPos;
        model.setRpage(rpage);
        model.setBlock(block);
        model.setRseat(rseat);
        return model;
    }
    private void startTypedAction(Context context, Item item) {
        com.norlelor.video.lib.share.uikit2.action.ActionNavigator.getInstance().navigateByUri(context, com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils.buildRouteUri(item.getModel().getAction()), item);
    }

    private void startPlainAction(Context context, Item item) {
        com.norlelor.video.lib.share.uikit2.action.ActionNavigator.getInstance().navigateByIntent(context, item);
    }

    private void startAlternateAction(Context context, Item item) {
        com.norlelor.video.lib.share.uikit2.action.ActionNavigator.getInstance().navigateByUriIntent(context, com.norlelor.video.lib.share.uikit2.utils.ActionRouteUtils.buildRouteUri(item.getModel().getAction()), item);
    }

    private boolean isRelatedOrTrailer(Object msm) {
        if ((msm != null) && ((msm instanceof IMultiSubjectInfoModel)) && (((((IMultiSubjectInfoModel)msm).isRelated()) || (((IMultiSubjectInfoModel)msm).isTrailer())))) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when any step throws. The home page also gets the newer-format pingback.
     */
    protected boolean sendItemClickPingback(ViewGroup host, int pos, String itemPingbackPos, Item item)
    {
        boolean done = true;
        try {
            HashMap<String, String> params = GetInterfaceTools.getIClickPingbackUtils().composeCommonItemPingMap(host.getContext(), itemPingbackPos, item, item.getModel().getMyTags().getTag("MultiSubjectInfoModel"));
            GetInterfaceTools.getIClickPingbackUtils().itemClickForPingbackPost(params);
            if (PingbackPageHelper.getPingbackPage(host.getContext()).equals(PingbackPage.HomePage)) {
                HashMap<String, String> newParams = GetInterfaceTools.getIClickPingbackUtils().newComposeCommonItemPingMap(host.getContext(), itemPingbackPos, item, item.getModel().getMyTags().getTag("MultiSubjectInfoModel"));
                GetInterfaceTools.getIClickPingbackUtils().newItemClickForPingbackPost(newParams);
            }
        } catch (Exception e) {
            LogUtils.e("/actionpolicy/CardActionPolicy", new Object[] { "performClick Exception e.getMessage() = ", e.getMessage() });
            e.printStackTrace();
            done = false;
        }
        return done;
    }

    /**
     * Sends only for paths containing item_type=ad with non-empty clickThroughInfo and a click
     * type other than NONE. Exceptions are logged and return false.
     */
    protected boolean sendAdClickPingback(Item item) {
        boolean done = true;
        try {
            ItemInfoModel model = item.getModel();
            Action action = model.getAction();
            if ((action != null) && (action.path != null)) {
                String path = action.path;
                if (path.contains("item_type=ad")) {
                    JSONObject demofrage = model.getData();
                    if (demofrage != null) {
                        String clickThroughInfo = demofrage.getString("clickThroughInfo");
                        String adClickType = demofrage.getString("adClickType");
                        LogUtils.d("/actionpolicy/CardActionPolicy", new Object[] { "clickthroughtinfo-", clickThroughInfo });
                        if ((!StringUtils.isEmpty(clickThroughInfo)) && (!AdsConstants.AdClickType.NONE.getValue().equals(adClickType))) {
                            AdsClientUtils.sendAdClickPingback(demofrage.getInteger("adId"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e("/actionpolicy/CardActionPolicy", new Object[] { "performClick ad Exception e.getMessage() = ", e.getMessage() });
            e.printStackTrace();
            done = false;
        }
        return done;
    }
}
