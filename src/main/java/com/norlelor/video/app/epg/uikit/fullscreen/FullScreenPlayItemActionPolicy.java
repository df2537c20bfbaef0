package com.norlelor.video.app.epg.uikit.fullscreen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.data.HomeTabInfo;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.uikit.card.FullScreenPlayCard;
import com.norlelor.video.app.epg.uikit.item.FullScreenPlayItem;
import com.norlelor.video.app.epg.uikit.view.FullScreenPlayItemView;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.albumlist.AlbumListHandler;
import com.norlelor.video.lib.share.common.model.MultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IAlbumInfoHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.uikit2.action.server.data.ActionRouterDataAdapter;
import com.norlelor.video.lib.share.utils.AnimationUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.List;

/**
 * Focus and click policy for the items of a full-screen play card. The focused item is widened and
 * restyled. Playback switches 1000 ms after focus settles on an item. Leaving an item sends an
 * item pingback, and a click sends both an item and a click pingback.
 */
public class FullScreenPlayItemActionPolicy extends ActionPolicy {

    private static final String TAG = "FullScreenPlayItemActionPolicy";
    private BlocksView blocksView;
    private int focusPosition = -1;
    private boolean viewHasFocus = false;
    private Handler handler;
    private FullScreenPlayItem itemProvider;
    private CardInfoModel cardInfoModel;
    private List<ItemInfoModel> items;
    private long focusTimeMillis;

    public FullScreenPlayItemActionPolicy(FullScreenPlayItem itemProvider) {
        // Bound to the main looper so the delayed switch runs on the UI thread, where the views it
        // checks live.
        handler = new SwitchHandler(Looper.getMainLooper());
        this.itemProvider = itemProvider;
    }


    public void setCardInfoModel(CardInfoModel cardInfoModel) {
        this.cardInfoModel = cardInfoModel;
        // If the body or its items cannot be read, the exception is swallowed and items keeps its
        // previous value, which is null before any successful call.
        try {
            this.items = cardInfoModel.getBody().getItems();
        } catch (Exception e) {
        }
    }

    @Override
    public void onScrollStart(ViewGroup blocksView) {
        // Pending image loads are stopped while the list scrolls.
        ImageProviderApi.getImageProvider().stopAllTasks();
    }

    @Override
    public void onScrollStop(ViewGroup blocksView) {
        // The item view is shown again once scrolling stops.
        FullScreenPlayItemView view = (FullScreenPlayItemView) itemProvider.getView();
        if (view != null) {
            view.show(itemProvider);
        }
    }

    @Override
    public void onMoveToTheBorder(ViewGroup blocksView, BlocksView.ViewHolder viewholder, View view, int direction) {
        AnimationUtil.shakeAnimation(blocksView.getContext(),
                view, direction, 500, 3.0f, 4);
    }

    @Override
    public void onFocusPositionChanged(ViewGroup blocksView, int newFocusPosition, boolean hasFocus) {
        super.onFocusPositionChanged(blocksView, newFocusPosition, hasFocus);
        this.blocksView = cast(blocksView);
        LogUtils.i(TAG, "onFocusPositionChanged pos = ", newFocusPosition,
                " hasFocus = ", hasFocus, " isViewHasFocus = ", viewHasFocus);
        if (this.blocksView != null) {
            View view = this.blocksView.getViewByPosition(newFocusPosition);
            if (view != null) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                float scale = getItemScale(newFocusPosition);
                // The position losing focus shrinks back to 402 px wide.
                if (!hasFocus) {
                    if (lp != null) {
                        lp.width = ResourceUtil.getPx(402);
                    }
                    AnimationUtil.zoomAnimation(view, false, scale, 200, false);
                }

                itemProvider.setStyleType(newFocusPosition, 1);


                // A switch is scheduled only when the row already had focus and still has it, so
                // focus first entering the row does not change playback. Pending messages are
                // cleared first, so fast moves across several items play only the last one, once
                // focus rests there for 1000 ms.
                if (viewHasFocus && hasFocus) {
                    LogUtils.d(TAG, "handler switch video");
                    handler.removeCallbacksAndMessages(null);
                    Message message = handler.obtainMessage();
                    message.arg1 = newFocusPosition;
                    handler.sendMessageDelayed(message, 1000);
                }

                // Set after the check above so that the arrival of focus itself never schedules a
                // switch.
                if (hasFocus) {
                    viewHasFocus = true;
                    ExtendDataBus.getInstance().postName(String.valueOf(2));
                }
            }
        }
    }

    /**
     * Uses the item's own style scale, falls back to the card body's scale when that is zero or
     * negative, and returns 0 when pos is not a legal index of items.
     */
    private float getItemScale(int pos) {
        float scale = 0;
        if (ListUtils.isLegal(items, pos)) {
            scale = items.get(pos).getStyle().getScale();
            if (scale <= 0) {
                scale = cardInfoModel.getBody().getStyle().getScale();
            }
        }
        return scale;
    }

    @Override
    public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder viewHolder, boolean hasFocus) {
        super.onItemFocusChanged(parent, viewHolder, hasFocus);
        int position = viewHolder.getLayoutPosition();
        // focusPosition changes only on gain, so it still holds the last focused item when
        // onFocusLost runs.
        if (hasFocus) {
            focusPosition = position;
        }

        // Focus gain stamps the time and focus loss reports dwell time. For example, focus at
        // 10000 ms and blur at 13500 ms gives td "3500".
        if (hasFocus) {
            focusTimeMillis = System.currentTimeMillis();
        } else {
            postItemPingback(position);
        }

        View itemView = viewHolder.itemView;
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (hasFocus) {
            // The focused item widens to 550 px, and the parent is told so its layout is
            // recomputed.
            lp.width = ResourceUtil.getPx(550);
            cast(parent).notifyViewSizeChanged();
            float scale = getItemScale(position);
            // Skipped when the item is already at its scale, so the animation is not restarted.
            if (itemView.getScaleX() != scale) {
                AnimationUtil.zoomAnimation(itemView, true, scale, 300, false);
            }
            itemProvider.setStyleType(position, 3);
        }

        if (hasFocus) {
            viewHasFocus = true;
        }
        LogUtils.i(TAG, "onItemFocusChanged pos = ", position, " hasFocus = ", hasFocus, " isViewHasFocus = ", viewHasFocus);
    }

    @Override
    public void onFocusLost(ViewGroup parent, BlocksView.ViewHolder oldFocusHolder) {
        super.onFocusLost(parent, oldFocusHolder);
        if (parent != null) {
            boolean parentHasFocus = parent.hasFocus();
            View ancestor = (View) parent.getParent();
            if (ancestor != null) {
                boolean ancestorHasFocus = ancestor.hasFocus();
                LogUtils.i(TAG, " onFocusLost parentHasFocus = ", parentHasFocus, " ancestorHasFocus = ", ancestorHasFocus);
                // Bounds are checked against the data binder's count, not against items.
                if (focusPosition >= 0 && focusPosition < itemProvider.getDataBinder().getCount()) {
                    itemProvider.setStyleType(focusPosition, 2);
                    // Assumes parent is a FullScreenPlayItemView.
                    View outFocusItemView = ((FullScreenPlayItemView) parent).getViewByPosition(focusPosition);
                    float scale = getItemScale(focusPosition);
                    if (outFocusItemView.getScaleX() != scale) {
                        AnimationUtil.zoomAnimation(outFocusItemView, true, scale, 300, false);
                    }
                }
                viewHasFocus = false;
            }
        }
    }

    @Override
    public void onItemAttached(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        super.onItemAttached(parent, viewHolder);
        if (itemProvider != null) {
            FullScreenPlayItemView realView = (FullScreenPlayItemView) itemProvider.getView();
            if (realView != null) {
                // The position comes from the item view's place in the real view, not from the
                // holder's layout position.
                int position = realView.getViewPosition(viewHolder.itemView);

                itemProvider.getDataBinder().onViewAttached(viewHolder, position);
            }
        }
    }

    @Override
    public void onItemDetached(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        super.onItemDetached(parent, viewHolder);
        if (itemProvider != null) {
            FullScreenPlayItemView realView = (FullScreenPlayItemView) itemProvider.getView();
            if (realView != null) {
                int position = realView.getViewPosition(viewHolder.itemView);
                itemProvider.getDataBinder().onViewDetached(viewHolder, position);
            }
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, BlocksView.ViewHolder viewHolder) {
        int position = viewHolder.getLayoutPosition();
        // Positions are 0-based, but the pingback block and seat are 1-based: position 0 is sent
        // as "1".
        if (position >= 0 && position < items.size()) {
            ItemInfoModel itemInfoModel = items.get(position);
            startItemAction(parent, String.valueOf(position + 1), itemInfoModel);
            if (itemProvider != null) {
                FullScreenPlayCard card = (FullScreenPlayCard) itemProvider.getParent();
                if (card != null) {
                    // The card records the clicked index before the pingbacks are built.
                    card.setPlayingIndex(position);
                }
            }

            postItemPingback(position);

            postFocusPingback(position);
        }
    }

    protected void startItemAction(ViewGroup parent, String pingbackBlock, ItemInfoModel itemInfoModel) {
        if (itemInfoModel == null || itemInfoModel.getAction() == null) {
            return;
        }

        // A common player action is rerouted to the album detail page when the album helper
        // reports a DETAILS jump for this item's data.
        if ("player/common".equals(itemInfoModel.getAction().path)) {
            Album album = ActionRouterDataAdapter.buildAlbum(JSON.parseObject(itemInfoModel.getData().toJSONString(), EPGData.class));
            IAlbumInfoHelper.JumpKind jumpType = AlbumListHandler.getAlbumInfoHelper().getJumpType(album);
            if (IAlbumInfoHelper.JumpKind.DETAILS == jumpType) {
                itemInfoModel.getAction().path = "album_detail";
            }
        }
        // Reuses the item's tagged MultiSubjectInfoModel or creates a new one. In both cases the
        // source is set to "card_itemplay", and the tag must implement IMultiSubjectInfoModel.
        Object extraObjs = itemInfoModel.getMyTags().getTag("MultiSubjectInfoModel");
        if (extraObjs == null) {
            extraObjs = new MultiSubjectInfoModel();
        }
        ((IMultiSubjectInfoModel) extraObjs).setFrom("card_itemplay");
        GetInterfaceTools.getIActionRouter().startAction(parent.getContext(), itemInfoModel.getAction(), itemInfoModel.getData(), null, extraObjs);
    }

    private void startPlayer(int position) {
        LogUtils.d(TAG, "startPlayer-", position);
        if (itemProvider.getFullScreenCard() != null) {
            itemProvider.getFullScreenCard().switchVideo(position);
        }
    }

    /**
     * Runs the delayed switch for msg.arg1 only while the item view exists and the list is visible
     * to the user. Messages are posted only after blocksView has been set in
     * onFocusPositionChanged.
     */
    private class SwitchHandler extends Handler {
        public SwitchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (itemProvider != null && itemProvider.getView() != null && blocksView.isVisibleToUser()) {
                int position = msg.arg1;
                startPlayer(position);
            }
        }
    }

    /**
     * Item pingback with t "21". It is sent only when the item's data converts to EPGData. An
     * out-of-range position or a failed conversion throws inside the try, so nothing is sent.
     */
    private void postItemPingback(int position) {
        ItemInfoModel itemInfoModel = null;
        if (ListUtils.isLegal(items, position)) {
            itemInfoModel = items.get(position);
        }

        String block = "card_" + cardInfoModel.getTitle();
        EPGData epgData = null;
        try {
            epgData = items.get(position).getData().toJavaObject(EPGData.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "bulidFullScreenVideoList parse data to EPGData error");
        }
        if (epgData != null) {
            CardInfoModel.BI_Item mBIItem = null;
            Album album = epgData.toAlbum();

            String c1 = String.valueOf(album.chnId);
            String qpId = album.qpId;
            String bsTp = "1";
            String quotationUrl = "card_itemplay";
            String tabResource = HomePingbackSender.getInstance().getTabIdString();
            String area = "";
            String eventId = "";
            String bucket = "";
            String cardType = "";
            if (cardInfoModel.getBI_pingback() != null) {
                String cardArea = cardInfoModel.getBI_pingback().get("area");
                String cardEventId = cardInfoModel.getBI_pingback().get("event_id");
                String cardBucket = cardInfoModel.getBI_pingback().get("bucket");
                // When the card's BI area is empty, the home-level area, event id and bucket are
                // used alone. Otherwise each is the card value, a comma, then the home value, e.g.
                // "a1" and "h2" give "a1,h2". All three stay "" when the card has no BI pingback
                // map.
                if (StringUtils.isEmpty(cardArea)) {
                    area = HomePingbackSender.getInstance().getArea();
                    eventId = HomePingbackSender.getInstance().getEventIdJson();
                    bucket = HomePingbackSender.getInstance().getBucket();
                } else {
                    area = cardArea + "," + String.valueOf(HomePingbackSender.getInstance().getArea());
                    eventId = cardEventId + "," + HomePingbackSender.getInstance().getEventIdJson();
                    bucket = cardBucket + "," + HomePingbackSender.getInstance().getBucket();
                }
                cardType = cardInfoModel.getBI_pingback().get("cardType");
            }

            String count = HomePingbackSender.getInstance().getEventId();
            String td = String.valueOf(System.currentTimeMillis() - focusTimeMillis);
            String cardPostIndex = String.valueOf(position + 1);
            String itemQpId = album.qpId;
            // Defaults to "1" and is replaced by the item's BI_item rec_source when present.
            String rsource = "1";

            String sessionId = "";
            if (itemInfoModel != null && itemInfoModel.getData() != null) {
                mBIItem = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
            }
            if (mBIItem != null) {
                rsource = mBIItem.rec_source;
            }
            try {
                // Session id is read from the first model of the card's parent. Any failure along
                // that chain leaves it "".
                sessionId = ((PageInfoModel) itemProvider.getParent().getParent().getModel().get(0)).getBase().getSessionId();
            } catch (Exception e) {
            }
            String currentCardId = String.valueOf(cardInfoModel.getId());

            // Card resource defaults to "01" when the card's BI map gives no cardType.
            if (StringUtils.isEmpty(cardType)) {
                cardType = "01";
            }


            String pictype = "";
            JSONObject pingback = null;
            if (itemInfoModel != null) {
                pingback = itemInfoModel.getPingback();
                pictype = SafeJsonUtils.getString(pingback, "pictype", "");
            }

            String titletype = "";
            if (itemInfoModel != null) {
                pingback = itemInfoModel.getPingback();
                titletype = SafeJsonUtils.getString(pingback, "titletype", "");
            }

            // bi_pingback is read from the same item pingback JSON used for pictype and titletype,
            // and stays "" when the item is null.
            String bi_pingback = "";
            if (pingback != null) {
                bi_pingback = pingback.getString("bi_pingback");
            }

            // allitem is the total number of items on the card.
            String allitem = String.valueOf(ListUtils.getCount(items));

            PingBackParams postParams = new PingBackParams();
            postParams.add("t", "21")
                    .add("bstp", bsTp)
                    .add("qtcurl", quotationUrl)
                    .add("block", block)
                    .add("c1", c1)
                    .add("qpid", qpId)
                    .add("tabresource", tabResource)
                    .add("area", area)
                    .add("event_id", eventId)
                    .add("bucket", bucket)
                    .add("count", count)
                    .add("e", "")
                    .add("td", td)
                    .add("line", "1")
                    .add("cardline", "1")
                    .add("allline", "1")
                    .add("cardrank", "1")
                    .add("cardpostlist", cardPostIndex)
                    .add("itemlist", itemQpId)
                    .add("resourcelist", rsource)
                    .add("c1list", c1)
                    .add("session_id", sessionId)
                    .add("cardid", currentCardId)
                    .add("cardresource", cardType)
                    .add("pictype", pictype)
                    .add("titletype", titletype)
                    .add("bi_pingback", bi_pingback)
                    .add("allitem", allitem);

            PingBack.getInstance().postPingBackToLongYuan(postParams.build());
        }
    }

    /**
     * Click pingback with t "20". It is posted to LongYuan, then the same params are extended and
     * posted to the mirror, then the values are saved through PingbackUtils2. Nothing happens when
     * the item data does not convert to EPGData.
     */
    private void postFocusPingback(int position) {
        String rPage = "tab_" + HomePingbackSender.getInstance().getTabTitle();
        String block = "card_" + cardInfoModel.getTitle();
        String rSeat = String.valueOf(position + 1);
        EPGData epgData = null;

        try {
            epgData = items.get(position).getData().toJavaObject(EPGData.class);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.i(TAG, "bulidFullScreenVideoList parse data to EPGData error");
        }
        if (epgData != null) {
            Album album = epgData.toAlbum();

            String c1 = String.valueOf(album.chnId);
            String qpId = album.qpId;
            String tabResource = HomePingbackSender.getInstance().getTabIdString();
            String cardArea = "";
            String cardEventId = "";
            String cardBucket = "";
            String cardType = "";
            String cardsource = "";
            String area = "";
            String eventId = "";
            String bucket = "";
            if (cardInfoModel.getBI_pingback() != null) {
                cardArea = cardInfoModel.getBI_pingback().get("area");
                cardEventId = cardInfoModel.getBI_pingback().get("event_id");
                cardBucket = cardInfoModel.getBI_pingback().get("bucket");
                cardsource = cardInfoModel.getBI_pingback().get("cardname");
                cardType = cardInfoModel.getBI_pingback().get("cardType");
                if (StringUtils.isEmpty(cardArea)) {
                    area = HomePingbackSender.getInstance().getArea();
                    eventId = HomePingbackSender.getInstance().getEventIdJson();
                    bucket = HomePingbackSender.getInstance().getBucket();
                } else {
                    area = cardArea + "," + HomePingbackSender.getInstance().getArea();
                    eventId = cardEventId + "," + HomePingbackSender.getInstance().getEventIdJson();
                    bucket = cardBucket + "," + HomePingbackSender.getInstance().getBucket();
                }
            }
            // Here count is the tab position and e is the event id, unlike the item pingback,
            // which sends the event id as count.
            String count = HomePingbackSender.getInstance().getTabPosition();
            String e = HomePingbackSender.getInstance().getEventId();

            String td = String.valueOf(System.currentTimeMillis() - focusTimeMillis);

            String tm = "0";
            String alltm = "0";
            if (itemProvider != null && itemProvider.getParent() != null) {
                FullScreenPlayCard fullScreenPlayCard = (FullScreenPlayCard) itemProvider.getParent();
                if (fullScreenPlayCard != null) {
                    // Integer division truncates, e.g. 2500 becomes "2". Both values stay "0" when
                    // there is no parent card.
                    tm = String.valueOf(fullScreenPlayCard.getPlayerCount()/1000);
                    alltm = String.valueOf(fullScreenPlayCard.getPlayerIndex()/1000);
                }
            }
            String isad = "0";
            String line = "1";
            String cardline = "1";
            String allline = "1";
            String cardrank = "1";
            String cardpostlist = String.valueOf(position + 1);
            String itemlist = album.qpId;
            String resourcelist = "1"; //推荐来源标识
            String c1list = String.valueOf(album.chnId);

            // session_id here is the card title, not the page session id that the item pingback
            // sends.
            String session_id = cardInfoModel.getTitle();
            String pictype = "";
            String titletype = "";
            String bi_pingback = "";
            if (ListUtils.isLegal(items, position)) {
                ItemInfoModel itemInfoModel = items.get(position);
                CardInfoModel.BI_Item item = null;
                if (itemInfoModel != null && itemInfoModel.getData() != null) {
                    item = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
                }
                if (item != null) {
                    resourcelist = item.rec_source;
                }

                pictype = "";
                titletype = "";
                bi_pingback = "";
                JSONObject pingback = null;
                if (itemInfoModel != null) {
                    pingback = itemInfoModel.getPingback();
                    pictype = SafeJsonUtils.getString(pingback, "pictype", "");
                }

                if (itemInfoModel != null) {
                    pingback = itemInfoModel.getPingback();
                    titletype = SafeJsonUtils.getString(pingback, "titletype", "");
                }

                if (pingback != null) {
                    bi_pingback = pingback.getString("bi_pingback");
                }
            }

            String cardId = String.valueOf(cardInfoModel.getId());
            if (TextUtils.isEmpty(cardType)) {
                cardType = "01";
            }

            PingBackParams postParams = new PingBackParams();
            postParams.add("t", "20")
                    .add("rt", "i")
                    .add("rpage", rPage)
                    .add("block", block)
                    .add("rseat", rSeat)
                    .add("c1", c1)
                    .add("r", qpId)
                    .add("tabresource", tabResource)
                    .add("area", area)
                    .add("event_id", eventId)
                    .add("bucket", bucket)
                    .add("count", count)
                    .add("e", e)
                    .add("td", td)
                    .add("tm", tm)
                    .add("alltm", alltm)
                    .add("isad", isad)
                    .add("line", line)
                    .add("cardline", cardline)
                    .add("allline", allline)
                    .add("cardrank", cardrank)
                    .add("cardpostlist", cardpostlist)
                    .add("itemlist", itemlist)
                    .add("resourcelist", resourcelist)
                    .add("c1list", c1list)
                    .add("session_id", session_id)
                    .add("cardid", cardId)
                    .add("cardresource", cardType)
                    .add("pictype", pictype)
                    .add("titletype", titletype)
                    .add("bi_pingback", bi_pingback);
            PingBack.getInstance().postPingBackToLongYuan(postParams.build());

            // Added only after the LongYuan post is built, so that post lacks these keys. The
            // mirror post carries them with "pt_"-prefixed rpage and "bt_"-prefixed block.
            postParams.add("ce", HomePingbackSender.getInstance().getEventId())
                    .add("tnord", count)
                    .add("rpage", "pt_" + getPingbackTabName(PingBackCollectionFieldUtils.getTabName()))
                    .add("block", "bt_" + block);
            PingBack.getInstance().postQYPingbackToMirror(postParams.build());

            // The stored BI values are cleared before saving, so nothing from an earlier click
            // survives. Column is saved as "".
            PingbackUtils2.clearBiPreference();
            PingbackUtils2.saveRPage(rPage);
            PingbackUtils2.saveBlock(block);
            PingbackUtils2.saveTabResource(tabResource);
            PingbackUtils2.saveBiArea(area);
            PingbackUtils2.saveBiEventId(eventId);
            PingbackUtils2.saveBiBucket(bucket);
            PingbackUtils2.saveCount(count);
            PingbackUtils2.saveLine(line);
            PingbackUtils2.saveCardLine(cardline);
            PingbackUtils2.saveAllLine(allline);
            PingbackUtils2.saveBiCardRank(cardrank);
            PingbackUtils2.saveBiItemList(itemlist);
            PingbackUtils2.saveBiResourceList(resourcelist);
            PingbackUtils2.saveBiC1List(c1list);
            PingbackUtils2.saveSessionId(session_id);
            PingbackUtils2.saveBiCardId(cardId);
            PingbackUtils2.saveBiCardResource(cardType);
            PingbackUtils2.savePicType(pictype);
            PingbackUtils2.saveTitleType(titletype);
            PingbackUtils2.saveBI_Pingback(bi_pingback);
            PingbackUtils2.saveBiCardPostList(cardpostlist);
            PingbackUtils2.saveColumn("");
            PingbackUtils2.saveTabId(String.valueOf(HomePingbackSender.getInstance().getTabId()));
        }
    }

    /**
     * Returns "tab_" plus the name unless the current tab is a HomeTabInfo whose fun type is a BI
     * tab and the name has more than 3 characters. In that case the first 3 characters are
     * dropped: "abcdef" becomes "aitab_def". A null name gives "tab_null".
     */
    private String getPingbackTabName(String tabName) {
        ItemDataSource dataSource = HomePingbackSender.getInstance().getTabInfo();
        if (dataSource == null || !(dataSource instanceof HomeTabInfo)) {
            return "tab_" + tabName;
        }
        HomeTabInfo tabInfo = (HomeTabInfo) dataSource;
        if (tabInfo == null || !HomePingbackSender.getInstance().isBiTab(tabInfo.getFunType()) || StringUtils.isEmpty(tabName) || tabName.length() <= 3) {
            return "tab_" + tabName;
        }
        return "aitab_" + tabName.substring(3, tabName.length());
    }
}
