package com.norlelor.video.app.epg.home.component.card;

import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.home.component.item.AlbumItem;
import com.norlelor.video.app.epg.home.component.item.SLVideoInfoItem;
import com.norlelor.video.app.epg.home.component.item.SLVideoItem;
import com.norlelor.video.app.epg.ui.shortvideo.SLVideoUtils;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.logrecord.utils.LogRecordUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.pingback2.ItemPingMapProvider;
import com.norlelor.video.lib.share.uikit2.card.MoreEntryCard;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Card built from one AlbumItem. setModel replaces the model's items with a video item model and
 * an info item model, then binds the album data to the created items.
 */
public class ShortVideoCard extends MoreEntryCard implements ItemPingMapProvider {
    private AlbumItem slVideoItem;
    private final String logTag = LogRecordUtils.buildLogTag(this, "SLVideoCard");

    /**
     * 获取视频专辑数据
     * @return 数据模型
     */
    public Album getAlbum() {
        return slVideoItem != null ? slVideoItem.getAlbum() : null;
    }

    public AlbumItem getSlVideoItem() {
        return slVideoItem;
    }

    @Override
    public void setModel(CardInfoModel cardInfoModel) {
        // Must run before super.setModel, which then receives the model with the rewritten header
        // and body.
        buildItems(cardInfoModel);
        super.setModel(cardInfoModel);

        List<Item> itemList = this.getItems();
        if (ListUtils.isEmpty(itemList)) {
            LogUtils.e(logTag, "items in card is empty");
            return;
        }

        bindItems(itemList);
    }

    @Override
    public int getType() {
        return 142;
    }

    @Override
    public float getItemScale(Item item) {
        // Both short-video items use scale 1. All others use the card default.
        return (!(item instanceof SLVideoItem) && !(item instanceof SLVideoInfoItem))
                ? super.getItemScale(item) : 1.f;
    }

    @Override
    public UserActionPolicy createActionPolicy() {
        return new ShortVideoActionPolicy(this);
    }

    private void buildItems(CardInfoModel cardInfoModel) {
        slVideoItem = SLVideoUtils.buildSLVideoData(cardInfoModel);

        //header和body原有的数据模型清空后，再添加短视频的左右item
        cardInfoModel.getHeader().getItems().clear();
        cardInfoModel.getBody().getItems().clear();
        if (slVideoItem == null) {
            LogUtils.w(logTag, "buildItem: mSlVideoData is null");
            return;
        }

        ItemInfoModel videoModel = new ItemInfoModel();
        videoModel.setType(287);
        // Two body items side by side, 852 and 900 wide (1752 before getPx), both 546 high.
        videoModel.getStyle().setW(ResourceUtil.getPx(852));
        videoModel.getStyle().setH(ResourceUtil.getPx(546));
        cardInfoModel.getBody().getItems().add(videoModel);

        ItemInfoModel infoModel = new ItemInfoModel();
        infoModel.setType(288);
        infoModel.getStyle().setW(ResourceUtil.getPx(900));
        infoModel.getStyle().setH(ResourceUtil.getPx(546));
        cardInfoModel.getBody().getItems().add(infoModel);
    }

    private void bindItems(List<Item> itemList) {
        SLVideoItem videoItem = null;
        SLVideoInfoItem videoInfoItem = null;
        // If several items match, the last of each kind is the one bound.
        for (int i = 0; i < itemList.size(); i++) {
            Item item = itemList.get(i);
            if (item == null) {
                continue;
            }
            if (item instanceof SLVideoItem) {
                videoItem = (SLVideoItem) item;
            } else if (item instanceof SLVideoInfoItem) {
                videoInfoItem = (SLVideoInfoItem) item;
            }
        }
        if (videoItem != null && slVideoItem != null) {
            EPGData epgData = slVideoItem.getEpgData();
            // len is narrowed to int.
            videoItem.setData(SLVideoItem.create(epgData.shortName,
                    epgData.albumPic, (int) epgData.len));
        }
        if (videoInfoItem != null && slVideoItem != null) {
            videoInfoItem.setVideoInfo(slVideoItem);
        }
    }

    @Override
    public HashMap<String, String> buildItemPingMap(int position) {
        // The same map is returned for every position.
        return getPingbackParams();
    }

    private static class ShortVideoActionPolicy extends UserActionPolicy {
        private ShortVideoCard card;
        ShortVideoActionPolicy(ShortVideoCard card) {
            this.card = card;;
        }

        @Override
        public boolean onItemClick(ViewGroup parent, BlocksView.ViewHolder itemHolder) {
            String chnId = card.slVideoItem != null && card.slVideoItem.getEpgData() != null ?
                    String.valueOf(card.slVideoItem.getEpgData().chnId) : "";
            card.postRecommendPingback("win", chnId);
            return false;
        }
    }

    private HashMap<String, String> getPingbackParams() {
        HashMap<String, String> params = null;
        if (slVideoItem != null && slVideoItem.getPingbackJson() != null) {
            params = new HashMap<String, String>();
            JSONObject jsonObject = slVideoItem.getPingbackJson();
            // Only non-null string values are copied. The result is null when there is no item or
            // no JSON.
            for (String key : jsonObject.keySet()) {
                if (jsonObject.getString(key) != null) {
                    params.put(key, jsonObject.getString(key));
                }
            }
        }

        return params;
    }

    public void postRecommendPingback(String rseat, String c1) {
        Map<String, String> params = new HashMap<>();
        params.put("rpage", PingbackPage.ShortVideo.getValue());
        params.put("block", "slcon_recom");
        params.put("rseat", rseat);
        params.put("c1", c1);
        params.put("r", slVideoItem != null ? slVideoItem.getAlbum().qpId : "");

        // Merged after rpage, block, rseat, c1 and r, so same-named JSON keys replace them.
        HashMap<String, String> pingbackExtraParams = getPingbackParams();
        if (pingbackExtraParams != null) {
            params.putAll(pingbackExtraParams);
        }

        PingBackParams pingBack = new PingBackParams();
        // Set after the merge, so t and rt always win over JSON values.
        params.put("t", "20");
        params.put("rt", "i");
        pingBack.add(params);
        PingBack.getInstance().postPingBackToLongYuan(pingBack.build());
    }
}
