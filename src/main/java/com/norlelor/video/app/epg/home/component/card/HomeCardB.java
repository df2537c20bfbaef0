package com.norlelor.video.app.epg.home.component.card;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItem2;
import com.norlelor.video.app.epg.home.component.item.PlayEventListener;
import com.norlelor.video.app.epg.home.component.item.SmallWindowItemInfoModel;
import com.norlelor.video.app.epg.home.component.item.SmallWindowSourceItem;
import com.norlelor.video.app.epg.home.component.item.ViewAttachListener;
import com.norlelor.video.app.epg.home.component.item.SourceData;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.app.epg.home.setting.EpgItemConverter;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.model.player.AlbumDetailPlayParamBuilder;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.pingback.PingbackPageHelper;
import com.norlelor.video.lib.share.pingback2.BIValueMapBuilder;
import com.norlelor.video.lib.share.pingback2.PingbackMapProvider;
import com.norlelor.video.lib.share.uikit2.WeakHolder;
import com.norlelor.video.lib.share.uikit2.actionpolicy.CardActionPolicy;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs a SmallWindowItem2 player window with a SmallWindowSourceItem list. Both items share one
 * list of SourceData that is built from the model. The card also supplies the BI maps used for its
 * pingbacks.
 */
public class HomeCardB extends MoreEntryCard implements PingbackMapProvider {

    private SmallWindowItem2 windowItem;
    private SmallWindowSourceItem playlistItem;
    private boolean isStarted = false;
    private Handler handler = new Handler();

    /**
     * Runs only through schedulePingback, after a 500 ms delay. Any exception while gathering
     * fields is caught and printed, so that one report is dropped and the main thread keeps
     * running.
     */
    private Runnable pingbackTask=new Runnable() {
        @Override
        public void run() {
            try {
                Map<String, String> properties = new HashMap<String, String>();
                // The block name is "card_" plus block_title when a BI map exists, otherwise
                // "card_" plus the card title.
                String blockName = getModel().getBI_pingback() != null ? "card_" + getModel().getBI_pingback().get("block_title") : "card_" + getModel().getTitle();
                String qipu_id = (windowItem != null) ? windowItem.getSelectedElement().getEpgData().qipuId + "" : "";
                String tabresource = HomePingbackSender.getInstance().getTabIdString();
                String tabposition = HomePingbackSender.getInstance().getTabPosition();
                String event_id = HomePingbackSender.getInstance().getEventId();
                // cardline carries the source count of the list, or "0" when the card has no list
                // item.
                String cardlineorder = (playlistItem != null) ? playlistItem.getSourceCount() + "" : "0";
                String allline = getAllLine() + "";
                // This is "2" when the selected element has kvPairs, "1" when it has none, and
                // empty when there is no window item.
                String resourcelist = (windowItem != null) ? (windowItem.getSelectedElement().getEpgData().kvPairs != null ? "2" : "1") : "";

                // The session id comes from the base of the parent's first page model. It falls
                // back to "0" when there is no parent, no page model or no base.
                String session_id = getParent() != null && !ListUtils.isEmpty(getParent().getModel()) && ((PageInfoModel)getParent().getModel().get(0)).getBase() != null ? ((PageInfoModel)getParent().getModel().get(0)).getBase().getSessionId() : "0";
                String cardid = getModel().getId() + "";
                String cardresource = getModel().getBI_pingback() != null ? (String) getModel().getBI_pingback().get("cardresource") : "";
                properties.put("qtcurl", "card_wzlplay");
                properties.put("block", blockName);
                properties.put("qpid", qipu_id);
                properties.put("tabresource", tabresource);
                properties.put("count", tabposition);
                properties.put("e", event_id);
                properties.put("cardline", cardlineorder);
                properties.put("allline", allline);
                properties.put("resourcelist", resourcelist);
                properties.put("session_id", session_id);
                properties.put("cardid", cardid);
                properties.put("cardresource", cardresource);
                properties.put("t", "21");
                PingBack.getInstance().postPingBackToLongYuan(properties);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The hex identity hash keeps the logs of several instances apart.
     */
    private final String logTag = "SmallWindowCard@" + Integer.toHexString(hashCode());
    /**
     * Cleared and refilled by EpgItemConverter.buildItems on every setModel. The same list
     * instance is handed to both the window and the list item.
     */
    private final ArrayList<SourceData> items = new ArrayList<>();



    @Override
    public UserActionPolicy createActionPolicy() {
        // Created once on first use, then reused.
        if (mActionPolicy == null) {
            mActionPolicy = new SmallWindowActionPolicy(this);
        }
        return mActionPolicy;
    }

    /**
     * Scrap is skipped only on a repeated start that already has data and whose model does not
     * need modifying. A first start, an empty card or a modified model all let the items rebuild.
     */
    @Override
    public void onStart() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "start");
        }
        boolean shouldSkipScrap = false;

        CardInfoModel model = getModel();
        if (model != null) {
            boolean needModify = model.isNeedModify();
            Log.d(logTag, "card = " + this + " item size = " + items.size() + " needModify = " + needModify);
            if (isStarted && items.size() > 0 && !needModify) {
                shouldSkipScrap = true;
            }
        }

        LogUtils.d(logTag, "shouldSkipScrap=", shouldSkipScrap);
        if (windowItem != null) {
            windowItem.setFlagged(shouldSkipScrap);
        }
        if (playlistItem != null) {
            playlistItem.setFlagged(shouldSkipScrap);
        }
        // Set after the decision above, so the very first start never skips scrap.
        isStarted = true;
    }

    @Override
    public void onStop() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "stop");
        }
        // Stopping always clears skip-scrap on both items.
        if (windowItem != null) {
            windowItem.setFlagged(false);
        }
        if (playlistItem != null) {
            playlistItem.setFlagged(false);
        }
    }

    @Override
    public void setModel(CardInfoModel model) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "parserItems" + model);
        }

        // Drop the old items and data before the new model is applied. Otherwise a model lacking
        // one of the items would keep a stale reference.
        windowItem = null;
        playlistItem = null;
        items.clear();

        super.setModel(model);

        List<Item> list = getItems();
        if (list == null) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "items of small window card is null.");
            }
        } else {
            // Data is built only when the card has an item list.
            EpgItemConverter.buildItems(this, items);
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "build small window data, size is " + items.size());
            }

            // Only the first item of each type is used; any later duplicates are ignored.
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (windowItem == null && (item instanceof SmallWindowItem2)) {
                    windowItem = (SmallWindowItem2) item;
                } else if (playlistItem == null && (item instanceof SmallWindowSourceItem)) {
                    playlistItem = (SmallWindowSourceItem) item;
                }
            }

            // 小窗加视频列表
            if (windowItem != null && playlistItem != null) {
                // With both items present, the window starts without home focus at position 0.
                // Play events select the matching source in the list. List events select in the
                // window and forward clicks to the action policy.
                windowItem.assignParent(this);
                windowItem.setHomeFocus(false);
                windowItem.setStatListener(new SmallWindowPlayListener(playlistItem));
                windowItem.setDataList(items);
                windowItem.setPosition(0);

                playlistItem.assignParent(this);
                playlistItem.setListener(new SmallWindowSourceListener(windowItem, getActionPolicy()));
                playlistItem.setSources(items);
            }
            // 一个大窗
            else if (windowItem != null) {
                // With a window alone, it takes home focus and position 1.
                windowItem.assignParent(this);
                windowItem.setHomeFocus(true);
                windowItem.setDataList(items);
                windowItem.setPosition(1);
            }
            else if (playlistItem != null) {
                // do nothing at present
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (LogUtils.mIsDebug) {
            LogUtils.d(logTag, "onDestroy");
        }
        super.onDestroy();
    }

    @Override
    public int getType() {
        return 120;
    }


    /**
     * Routes scroll and click events of this card to its window item.
     */
    class SmallWindowActionPolicy extends CardActionPolicy {
        SmallWindowActionPolicy(Card card) {
            super(card);
        }

        @Override
        public void onScrollStart(ViewGroup parent) {
            super.onScrollStart(parent);
            // Scroll start and stop go to the first SmallWindowItem2 of the card, if any, after
            // the base policy has run.
            SmallWindowItem2 item = getFirstSmallWindowItem();
            if (item != null) {
                item.scrollStart();
            }
        }

        @Override
        public void onScrollStop(ViewGroup parent) {
            super.onScrollStop(parent);
            SmallWindowItem2 item = getFirstSmallWindowItem();
            if (item != null) {
                item.scrollEnd();
            }
        }

        @Override
        public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder holder) {
            // The clicked item is resolved through this card.
            // The method always returns true, so the click counts as consumed even when nothing
            // handled it.
            Item item = HomeCardB.this.getItem(holder.getLayoutPosition());
            List<Item> list = HomeCardB.this.getItems();
            if (item != null && list != null) {
                int viewPosition = list.indexOf(item);
                if (viewPosition >= 0) {
                    ItemInfoModel model = item.getModel();
                    if (model instanceof SmallWindowItemInfoModel) {
                        SmallWindowItemInfoModel infoModel = (SmallWindowItemInfoModel) model;
                        // The data index is read before locking. The child click then runs under
                        // the model's read lock, which is released in finally even if handling
                        // throws.
                        int dataPosition = infoModel.getSelectedIndex();
                        try {
                            infoModel.lockRead();
                            handleItemChildClick(parent, viewPosition, dataPosition, item, infoModel);
                        } finally {
                            infoModel.unlockRead();
                        }
                    } else if (item instanceof SmallWindowSourceItem
                            || item instanceof SmallWindowItem2) {
                        if (LogUtils.mIsDebug) {
                            LogUtils.d(logTag, "onItemClick, should never happened.");
                        }
                    } else {
                        // Items of any other kind fall back to the base click handling.
                        super.onItemClick(parent, holder);
                    }
                }
            }

            return true;
        }

        /**
         * Opens either the related album or the default action for the selected element. Elements
         * without EPG data are ignored.
         */
        void handleItemChildClick(@NonNull ViewGroup parent, int itemPosition, int dataPosition, @NonNull Item item,
                                         @NonNull SmallWindowItemInfoModel model) {
            if (LogUtils.mIsDebug) {
                LogUtils.d(logTag, "onItemChildClick window item position is " + itemPosition
                        + ", data item position is " + dataPosition);
            }

            SourceData data = model.getSelectedElement();
            if (data == null || data.getEpgData() == null) {
                return;
            }

            // window type 1 reports only the item position, others append the data position
            boolean fullScreen = (item instanceof SmallWindowItem2)
                    && (((SmallWindowItem2) item).getPosition() == 1);
            // Both positions are 1-based. For example, item 0 with data 2 gives "1_3", but only
            // "1" for window type 1.
            String pos = (itemPosition + 1) + (fullScreen ? "" : ("_" + (dataPosition + 1)));
            boolean intercept = false;

            Album relatedNudge = null;
            EPGData epgData = data.getEpgData();
            // When a relation qpid exists, the album detail page opens for that related id and the
            // click pingback is sent here. The default dispatch below is skipped.
            if (EpgItemConverter.hasRelationQpid(epgData)) {
                intercept = true;

                String relatedQpid = String.valueOf(epgData.kvPairs.relation_qpid);
                relatedNudge = new Album();
                relatedNudge.tvQid = relatedQpid;
                relatedNudge.qpId = relatedQpid;

                String fc = PingbackPageHelper.getBuySource(parent.getContext());
                String tabSource = PingBackUtils.getTabSrc();
                AlbumDetailPlayParamBuilder builder = new AlbumDetailPlayParamBuilder();
                builder.setAlbumInfo(relatedNudge);
                builder.setFrom("card_wzlplay");
                builder.setBuySource(fc);
                builder.setTabSource(tabSource);
                builder.setIsComplete(false);
                GetInterfaceTools.getPlayerProvider().getPlayerPageProvider().startAlbumDetailPlayerPage(parent.getContext(),builder);

                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "start action to album detail, related_id is " + relatedNudge.tvQid);
                }

                sendItemClickPingback(parent, itemPosition, pos, item);
            }

            if (!intercept) {
                dispatchItemClick(parent, itemPosition, pos, item);
                if (LogUtils.mIsDebug) {
                    LogUtils.d(logTag, "start action by default logic.");
                }
            }
        }

        @Override
        public void onItemFocusChanged(ViewGroup parent, BlocksView.ViewHolder holder, boolean hasFocus) {
            LogUtils.d(logTag, "item focus changed " + hasFocus);
            // The window item learns of the focus change before the base policy.
            Item item = HomeCardB.this.getItem(holder.getLayoutPosition());
            if (item instanceof SmallWindowItem2) {
                ((SmallWindowItem2) item).setPlaying(hasFocus);
            }
            super.onItemFocusChanged(parent, holder, hasFocus);
        }
    }

    /**
     * Holds the window item weakly, so this listener does not keep it alive.
     */
    private static class SmallWindowSourceListener extends WeakHolder<SmallWindowItem2>
            implements ViewAttachListener {
        private final UserActionPolicy actionPolicy;
        private SmallWindowSourceListener(SmallWindowItem2 item, UserActionPolicy actionPolicy) {
            super(item);
            this.actionPolicy = actionPolicy;
        }

        @Deprecated
        @Override
        public void onViewAttached(ViewGroup view, int position) {
            // An attached view is treated as a click on its holder, but only when its parent is a
            // BlocksView.
            if (actionPolicy != null && view != null) {
                ViewParent parent = view.getParent();
                if (parent instanceof BlocksView) {
                    BlocksView blocksView = (BlocksView) parent;
                    BlocksView.ViewHolder holder = blocksView.getViewHolder(view);
                    if (holder != null) {
                        actionPolicy.onItemClick(blocksView, holder);
                    }
                }
            }
        }

        @Override
        public void onViewDetached(ViewGroup view, int position) {
            // Selects the matching entry in the window, saves click BI info and schedules the
            // delayed report. The window item's parent is cast to this card type.
            SmallWindowItem2 item = getRef();
            if (item != null) {
                item.selectItem(position, false, false);
                if (LogUtils.mIsDebug) {
                    LogUtils.d("SmallWindowSourceListenerImpl", "onSourceItemFocused, index is " + position);
                }

                GetInterfaceTools.getIClickPingbackUtils().saveBIInfoForClick(new HashMap<>(1), item);

                HomeCardB card = (HomeCardB) item.getParent();
                card.schedulePingback();
            }
        }
    }

    /**
     * Holds the list item weakly, so this listener does not keep it alive.
     */
    private static class SmallWindowPlayListener extends WeakHolder<SmallWindowSourceItem>
            implements PlayEventListener {
        private SmallWindowPlayListener(SmallWindowSourceItem item) {
            super(item);
        }

        @Override
        public void onPlayEvent(int windowType, int currentPosition, int videoState) {
            SmallWindowSourceItem item = getRef();
            if (item != null) {
                // Either of these two state values counts as playing. Only then does the list
                // selection follow the current position.
                boolean playing = (videoState == 268435456)
                        || (videoState == 16);
                if (playing) {
                    item.selectSource(currentPosition);
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d("SmallWindowItemPlayListenerImpl", "onPlayerWindow showing, index is " + currentPosition
                            + " videoState is " + videoState);
                }
            }
        }
    }

    /**
     * Returns the first SmallWindowItem2, or null when the list is empty or has none.
     */
    private SmallWindowItem2 getFirstSmallWindowItem() {
        List<Item> list = getItems();
        if (!ListUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                Item item = list.get(i);
                if (item instanceof SmallWindowItem2) {
                    return (SmallWindowItem2) item;
                }
            }
        }

        return null;
    }

    @Override
    public float getItemScale(Item item) {
        // A window item takes the base scale only for window types 0 or 1 while isOffline() is
        // true. Every other case stays at 1.0.
        boolean isThirdAppState = EpgItemConverter.isOffline();
        if (item instanceof SmallWindowItem2) {
            SmallWindowItem2 window = (SmallWindowItem2) item;
            boolean shouldScaleSmallWindow = ((window.getPosition() == 1)
                    || (window.getPosition() == 0)) && isThirdAppState;

            if (shouldScaleSmallWindow) {
                return super.getItemScale(item);
            }
        }

        return 1.0F;
    }

    public void schedulePingback(){
        // Removing the pending task first means a burst of calls within 500 ms yields one report,
        // taken with the state after the last call.
        handler.removeCallbacks(pingbackTask);//缓存上报任务
        handler.postDelayed(pingbackTask,500);
    }

    @Override
    public Map<String, String> getCommonMap() {
        // Keys are preset to empty, so they are present even when no source adds values.
        Map<String, String> map = new HashMap<>();
        map.put("cardpostlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");

        // With a list item, every visible source from the first to the last visible position
        // (inclusive) is added at its own index. Otherwise only the window's selected source is
        // added.
        if (playlistItem != null) {
            final int firstIdx = playlistItem.getFirstVisiblePosition();
            final int lastIdx = playlistItem.getLastVisiblePosition();
            for (int i = firstIdx; i <= lastIdx; i++) {
                SourceData source = playlistItem.getSource(i);
                if (source != null && source.getModel2() != null) {
                    BIValueMapBuilder.buildBIValueMap(i, source.getModel2(), map);
                }
            }
        } else if (windowItem != null) {
            int pos = windowItem.getSelectedIndex();
            SourceData source = windowItem.getSelectedElement();
            if (source != null && source.getModel2() != null) {
                BIValueMapBuilder.buildBIValueMap(pos, source.getModel2(), map);
            }
        }

        return map;
    }

    @Override
    public Map<String, String> getExtraMap() {
        // Describes only the window's selected source, even when a list item exists.
        Map<String, String> map = new HashMap<>();
        map.put("cardpostlist", "");
        map.put("itemlist", "");
        map.put("resourcelist", "");
        map.put("c1list", "");
        if (windowItem != null) {
            int pos = windowItem.getSelectedIndex();
            SourceData source = windowItem.getSelectedElement();
            if (source != null && source.getModel2() != null) {
                BIValueMapBuilder.buildBIValueMap(pos, source.getModel2(), map);
            }
        }
        return map;
    }
}
