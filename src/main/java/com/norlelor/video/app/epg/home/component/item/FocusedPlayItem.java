package com.norlelor.video.app.epg.home.component.item;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.app.epg.home.component.play.FocusedPlayer;
import com.norlelor.video.app.epg.home.data.pingback.HomePingbackSender;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.pingback.PingBackCollectionFieldUtils;
import com.norlelor.video.lib.share.pingback2.PingbackUtils2;
import com.norlelor.video.lib.share.sdk.player.PlayerReleaseListener;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract;
import com.norlelor.video.lib.share.uikit2.item.StandardItem;
import com.norlelor.video.lib.share.utils.SafeJsonUtils;

import java.util.Map;

/**
 * 预览播控网格视图
 */
public class FocusedPlayItem extends StandardItem implements FocusedPlayContract.Presenter {

    private static final String TAG = "FocusedPlayItem";

    /**
     * The item player view.
     */
    private FocusedPlayContract.ItemPlayerView view;

    /**
     * The focused player.
     */
    private FocusedPlayer focusedPlayer;

    @Override
    public void bindView(@NonNull FocusedPlayContract.ItemPlayerView view) {
        this.view = view;
    }

    /**
     * Maps the background-video JSON, not the item data, to the album to play. It is null when the
     * model, its data or that JSON is missing, and a null album stops the start path.
     */
    private Album generatePlayerAlbum() {
        LogUtils.i(TAG, "generatePlayerParam");
        Album playerAlbum = null;
        if (getModel() != null && getModel().getData() != null) {
            JSONObject jsonObject = getBackgroundVideoData(getModel());
            if (jsonObject != null) {
                EPGData epgData = jsonObject.toJavaObject(EPGData.class);
                if (epgData != null) {
                    playerAlbum = epgData.toAlbum();
                }
            }
        }
        return playerAlbum;
    }

    /**
     * "aiPlayJump" items use the whole data object as the video. Every other type reads the nested
     * "backgroundVideo" object and gets null when it is absent.
     */
    private JSONObject getBackgroundVideoData(ItemInfoModel item) {
        JSONObject result = null;
        if (item == null) {
            return result;
        }

        String dataType = item.getData_type();
        if ("aiPlayJump".equals(dataType)) {
            result = item.getData();
        } else if ("standard".equals(dataType)) {
            result = SafeJsonUtils.getJSONObject(item.getData(), "backgroundVideo", null);
        } else {
            result = SafeJsonUtils.getJSONObject(item.getData(), "backgroundVideo", null);
        }
        return result;
    }

    private String getPingbackSourceTag() {
        // "aiPlayJump" items get the trip tag and other items get the wd tag. With no model the
        // tag is an empty string.
        return getModel() != null ? "aiPlayJump".equals(getModel().getData_type()) ? "首页_trip" : "首页_wd" : "";
    }

    private String getVideoTitle() {
        LogUtils.i(TAG, "getVideoTitle");
        Album album = mapToAlbum();
        return album != null ? album.shortName : "";
    }

    /**
     * These are empty strings rather than numbers once the player has been stopped or was never
     * made.
     */
    public String getPlayerDuration() {
        return focusedPlayer == null ? "" : String.valueOf(focusedPlayer.getDuration());
    }

    public String getPlayerPosition() {
        return focusedPlayer == null ? "" : String.valueOf(focusedPlayer.getCurrentPosition());
    }

    @Override
    public void resetScale() {
        if (getModel() != null) {
            getModel().getStyle().setScale(1);
        }
    }

    @Override
    public String getThemeName() {
        return getTheme();
    }

    /**
     * The item is enabled only when it carries preview-video data.
     */
    @Override
    public boolean hasBackgroundVideo() {
        return getBackgroundVideoData(getModel()) != null;
    }

    /**
     * Starts the focused preview. Each guard returns quietly: feature off, no bound view, no
     * playable album, or a player already playing. The last check keeps a second player from being
     * stacked over a running one.
     */
    @Override
    public void startPlayback() {
        LogUtils.i(TAG, "startPlayer");
        if (!FunctionModeTool.get().isSupportItemFocusedPlay()) {
            return;
        }
        if (view == null) {
            LogUtils.w(TAG, "#startPlayer, mView == null");
            return;
        }

        Album playerAlbum = generatePlayerAlbum();
        if (playerAlbum == null) {
            LogUtils.w(TAG, "#startPlayer, playerAlbum == null");
            return;
        }

        if (focusedPlayer != null && focusedPlayer.isPlaying()) {
            LogUtils.w(TAG, "focusedPlayer is playing");
            return;
        }

        // The off-light effect is turned off before the player attaches, and every stop path turns
        // it back on.
        view.disableOffLightEffect();

        FrameLayout parent = view.requirePlayerLayout();
        FrameLayout.LayoutParams layoutParams = view.getPlayerLayoutParams();
        focusedPlayer = new FocusedPlayer(getContext(), parent, layoutParams);
        // Both this onStop and the release listener below restore the view the same way stopPlayback
        // does. The item returns to its normal look whichever way playback ends.
        focusedPlayer.setCallback(new FocusedPlayer.PlayCallback() {
            @Override
            public void onRendering() {
                LogUtils.i(TAG, "onPlayerStart");
                if (view != null) {
                    view.hideWaveButton();
                    view.showTitle(getVideoTitle());
                    view.showImageView();
                    view.fadeOutItemView();
                }
            }

            @Override
            public void onStop() {
                LogUtils.i(TAG, "onPlayerStop");
                if (view != null) {
                    view.showItemView();
                    view.unbindAnim();
                    view.hideTitle();
                    view.hideImageView();
                    view.removePlayerTask();
                    view.enableOffLightEffect();
                }
            }
        });

        // Pingback fields are saved before startPlay, so the play session reports this item's card
        // and position.
        savePingBackParamForPlayer();
        focusedPlayer.startPlay(playerAlbum, new PlayerReleaseListener() {
            @Override
            public void onRelease() {
                LogUtils.i(TAG, "onPlayerRelease");
                if (view != null) {
                    view.showItemView();
                    view.unbindAnim();
                    view.hideTitle();
                    view.hideImageView();
                    view.removePlayerTask();
                    view.enableOffLightEffect();
                }
            }
        }, getPingbackSourceTag());
    }

    /**
     * Stopping the item also tears down any preview through stopPlayback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopPlayback();
    }

    /**
     * Stops and drops the player, then restores the view. This also works when no player exists.
     * Clearing the reference means the next start builds a new player.
     */
    @Override
    public void stopPlayback() {
        LogUtils.i(TAG, "stopPlayer");
        if (focusedPlayer != null) {
            focusedPlayer.stopPlay();
        }
        focusedPlayer = null;
        if (view != null) {
            view.showItemView();
            view.unbindAnim();
            view.hideTitle();
            view.hideImageView();
            view.removePlayerTask();
            view.enableOffLightEffect();
        }
    }

    private void savePingBackParamForPlayer() {
        LogUtils.i(TAG, "savePingBackParamForPlayer");

        Page page = null;
        if (getParent() != null) {
            page = getParent().getParent();
        }
        String rpage = "tab_" + HomePingbackSender.getInstance().getTabName();
        ItemInfoModel itemInfoModel = getModel();
        CardInfoModel cardInfoModel = getParent() != null && getParent().getModel() != null ? getParent().getModel() : null;

        Album album = mapToAlbum();
        String t = null;
        if (cardInfoModel != null) {
            t = "card_" + PingbackUtils2.getCardShowBlockValue(cardInfoModel);
        } else {
            t = "";
        }
        String r = HomePingbackSender.getInstance().getTabIdString();
        String bi_r = "";

        String bi_a = "";
        String bi_ce = "";
        String bi_bu = "";
        String bi_card_name = "";
        String bi_ch = "";

        if (cardInfoModel != null) {
            Map<String, String> bi_pingback = cardInfoModel.getBI_pingback();

            // Each BI field joins the card value and the tab value with a comma, as in "x,y". A
            // key missing from the map turns its half into "null".
            if (bi_pingback != null) {
                // 卡片页面数据
                // 区域
                bi_a = bi_pingback.get("area") + "," + HomePingbackSender.getInstance().getArea();
                // 引导路径
                bi_ce = bi_pingback.get("event_id") + "," + HomePingbackSender.getInstance().getEventIdJson();
                // 桶的信息
                bi_bu = bi_pingback.get("bucket") + "," + HomePingbackSender.getInstance().getBucket();
                // 卡片名称
                bi_card_name = bi_pingback.get("cardname");
                // 卡片来源
                bi_ch = bi_pingback.get("cardType");
            }
        }


        String n = PingBackCollectionFieldUtils.getTabIndex();
        HomePingbackSender.getInstance().getTabInfo();
        // Row and line values are 1-based, so index 0 is saved as "1". Without a page or parent,
        // "1" is used.
        String c = page != null ? "" + (PingbackUtils2.getLine(page, getParent(), this) + 1) : "1";
        String line = String.valueOf(getLine() + 1);
        String allLine = getParent() != null ? String.valueOf(getParent().getAllLine()) : "1";
        String bi_card_rank = PingbackUtils2.getCardRank(getParent());
        String bi_item_list = album != null ? album.qpId : "";
        String bi_card_post_list = PingbackUtils2.getCardPostListValueForClick(getParent(), this);
        String bi_resource_list = "";
        CardInfoModel.BI_Item bi_item = null;
        if (itemInfoModel != null && itemInfoModel.getData() != null) {
            bi_item = itemInfoModel.getData().getObject("BI_item", CardInfoModel.BI_Item.class);
        }

        // With no BI_item in the data, the source category defaults to "1".
        if (bi_item != null) {
            // 来源分类
            bi_resource_list = bi_item.rec_source;
        } else {
            // 来源分类
            bi_resource_list = "1";
        }


        String bi_c1_list = album != null ? String.valueOf(album.chnId) : "";
        String sessionId = cardInfoModel != null ? cardInfoModel.getTitle() : "";
        String biCardId = cardInfoModel != null ? String.valueOf(cardInfoModel.getId()) : "";
        String biPicType = "";
        String biTitleType = "";
        String bi_pingback = "";

        JSONObject pingback = null;
        // pictype, titletype and bi_pingback are all read from the same item pingback object. Each
        // falls back to empty when there is no item model.
        if (itemInfoModel != null) {
            pingback = itemInfoModel.getPingback();
            biPicType = SafeJsonUtils.getString(pingback, "pictype", "");
        }
        if (itemInfoModel != null) {
            pingback = itemInfoModel.getPingback();
            biTitleType = SafeJsonUtils.getString(pingback, "titletype", "");
        }
        if (pingback != null) {
            bi_pingback = pingback.getString("bi_pingback");
        }

        // clearBiPreference runs before the saves below, so every field is written again for this
        // item.
        PingbackUtils2.clearBiPreference();
        // 保存pageid(R)
        PingbackUtils2.saveRPage(rpage);
        // 保存分区
        PingbackUtils2.saveBlock(t);
        // 保存r(R)
        PingbackUtils2.saveTabResource(r);
        //保存区域信息
        PingbackUtils2.saveBiArea(bi_a);
        // 保存引导路径
        PingbackUtils2.saveBiEventId(bi_ce);
        // 保存桶的信息
        PingbackUtils2.saveBiBucket(bi_bu);
        // 保存cont(N)
        PingbackUtils2.saveCount(n);
        // 保存c(M)
        PingbackUtils2.saveLine(c);
        // 保存xl
        PingbackUtils2.saveCardLine(line);
        // 保存al
        PingbackUtils2.saveAllLine(allLine);
        // 保存排行
        PingbackUtils2.saveBiCardRank(bi_card_rank);
        // 保存bi_card_post_list
        PingbackUtils2.saveBiCardPostList(bi_card_post_list);
        //保存bi_item_list
        PingbackUtils2.saveBiItemList(bi_item_list);
        // 保存来源分类
        PingbackUtils2.saveBiResourceList(bi_resource_list);
        // 保存C1
        PingbackUtils2.saveBiC1List(bi_c1_list);
        // 保存会话id
        PingbackUtils2.saveSessionId(sessionId);
        // 保存卡片id
        PingbackUtils2.saveBiCardId(biCardId);
        // 保存卡片来源
        PingbackUtils2.saveBiCardResource(bi_ch);
        // 保存卡片名称
        PingbackUtils2.saveBiCardName(bi_card_name);
        // 保存图的类型
        PingbackUtils2.savePicType(biPicType);
        // 保存标题类型
        PingbackUtils2.saveTitleType(biTitleType);
        // 保存BI需求映射信息
        PingbackUtils2.saveBI_Pingback(bi_pingback);

        PingbackUtils2.saveColumn("");
        PingbackUtils2.saveTabId(String.valueOf(HomePingbackSender.getInstance().getTabId()));
    }

    @Override
    public StandardItemContract.StandardItemPresenter getItemData() {
        return this;
    }

    /**
     * Maps the item's whole data, not the background video. The title and pingback fields come
     * from here, so they can differ from what is playing.
     */
    private Album mapToAlbum() {
        LogUtils.i(TAG, "mappingItemModelData2Album");
        Album coverAlbum = null;
        if (getModel() != null && getModel().getData() != null) {
            JSONObject jsonObject = getModel().getData();
            if (jsonObject != null) {
                EPGData epgData = jsonObject.toJavaObject(EPGData.class);
                if (epgData != null) {
                    coverAlbum = epgData.toAlbum();
                }
            }
        }
        return coverAlbum;
    }

    /**
     * This is empty when no view is bound.
     */
    public String getPingBackTd() {
        return view == null ? "" : view.getPingBackTD();
    }
}
