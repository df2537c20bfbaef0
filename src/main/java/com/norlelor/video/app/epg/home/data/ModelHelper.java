package com.norlelor.video.app.epg.home.data;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.epg.home.component.item.corner.CornerHelper;
import com.norlelor.video.lib.share.home.data.ItemData;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.IModelHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.ItemDataSource;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.TabModel;
import com.gitvfoxconn.video.R;

/**
 * Turns tab models into the tab bar's HomeTabInfo and item models into the ItemData the cards
 * bind. Other models give null.
 */
public class ModelHelper extends IModelHelper.Wrapper {

    @Override
    public ItemDataSource convertToDataSource(Object model) {
        if (model instanceof TabModel) {
            return convertTab((TabModel) model);
        }
        if (model instanceof ItemModel) {
            return convertItem((ItemModel) model);
        }
        return null;
    }

    @Override
    public ItemModel convertAlbumToItemModel(Album album) {
        if (album == null) {
            return null;
        }
        ItemModel item = new ItemModel();
        item.setTitle(album.name);
        return item;
    }

    private HomeTabInfo convertTab(TabModel model) {
        HomeTabInfo info = new HomeTabInfo();
        info.setTitle(model.getTitle());
        info.setName(model.getTitle());
        info.setTabId(model.getId());
        info.setChannelId(model.getChannelId());
        info.setGroupId(model.getResourceGroupId());
        info.setIcon(model.getDefaultImage());
        info.setFocusTab(model.isFocusTab());
        info.setVipTab(model.isVipTab());
        info.setAdTab(model.isAdTab());
        info.setLookTab(model.isLookTab());
        info.setChangeStatus(model.getWidgetChangeStatus());
        info.setBizType(model.getTabBizType());
        info.setFunType(model.getTabFunType());
        info.setBusinessType(model.getTabBusinessType());
        info.setShowFeedback(model.getShowFeedback() == 1);
        info.setEnabled(true);
        return info;
    }

    /**
     * The corner fields come from the item's label first; a pay mark set on the item itself wins
     * over the label's.
     */
    private ItemData convertItem(ItemModel model) {
        ItemData data = new ItemData();
        data.setTitle(model.getTitle());
        data.setWidth(model.getWidth());
        data.setHigh(model.getHigh());
        data.isPlaying = model.isPlaying();
        data.desL1RBString = model.getDesL1RBString();
        CornerHelper.applyCorner(data, model);
        if (!TextUtils.isEmpty(model.mVipUrl)) {
            data.vipUrl = model.mVipUrl;
        }
        // A knowledge item reads its corner size from these two fields and its container
        // background from rankLevel.
        data.layoutType = model.mVipWidth;
        data.displayMode = model.mVipHeight;
        data.rankLevel = R.drawable.share_knowledge_item_bg;
        return data;
    }
}
