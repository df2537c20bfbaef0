package com.norlelor.video.app.albumdetail.ui.card;

import android.app.Activity;
import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.actionpolicy.UserActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.data.HighLightResult;
import com.norlelor.video.app.albumdetail.utils.AlbumListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HighlightCard extends Card {
    private List<AlbumItemData> dataList = new ArrayList<>();
    private HighlightItem highlightItem;

    public UserActionPolicy createActionPolicy() {
        return null;
    }

    public void updateAlbum(Album album) {
        if (this.highlightItem != null) {
            this.highlightItem.updateAlbum(album);
        }

    }

    /**
     * All data is held by a single HighlightItem, so the count is 1 when there is data and 0
     * otherwise.
     */
    public int getItemCount() {
        return this.dataList.size() > 0 ? 1 : 0;
    }

    public int getType() {
        return 131;
    }

    /**
     * Highlight data is fetched synchronously while the model is set. The body is cleared when the
     * fetch fails or yields no entries, so the card shows nothing.
     */
    public void setModel(CardInfoModel model) {
        LogUtils.d("HighlightCard", "parserItems start");
        super.setModel(model);
        HighLightResult result = this.requestHighLightResult(model);
        // convertData returns true on failure, so this branch is the error path. dataList is left
        // untouched here.
        if (this.convertData(model, result)) {
            LogUtils.e("HighlightCard", "convertData failed, do not show card ");
            this.getBody().clear();
        } else {
            LogUtils.d("HighlightCard", new Object[]{"after convertData, data size = ", this.dataList.size()});
            if (this.dataList.size() > 0) {
                if (this.highlightItem == null) {
                    this.highlightItem = new HighlightItem();
                }

                // The service manager must be set before setDataList. That supplies the context
                // the item uses when setDataList builds the adapter.
                this.highlightItem.setServiceManager(this.getServiceManager());
                this.highlightItem.setDataList(this.dataList);
                this.highlightItem.assignParent(this);
                this.setItem(this.highlightItem);
                this.setAllLine(1);
            } else {
                this.getBody().clear();
                LogUtils.e("HighlightCard", "mDataList.size() is 0");
            }
        }

    }

    /**
     * Fills the data list from the result; returns true when there is nothing to show.
     */
    private boolean convertData(CardInfoModel model, HighLightResult result) {
        boolean failed = false;
        // Treated as a failure when there is no result or it carries an error flag.
        if (result != null && !result.failed) {
            List<Album> albums = result.albums;
            List<ItemInfoModel> itemInfoModels = result.cardInfos;
            // These defaults are used when model is null.
            float scale = 1.0F;
            String cardId = "";
            if (model != null) {
                scale = model.getBody().getStyle().getScale();
                cardId = String.valueOf(model.getId());
            }

            // The list is replaced only on success.
            this.dataList.clear();
            List<AlbumItemData> items = AlbumListUtils.createItemModels(albums, itemInfoModels, scale, cardId);
            this.dataList.addAll(items);
        } else {
            LogUtils.e("HighlightCard", "result is null");
            failed = true;
        }

        return failed;
    }

    private HighLightResult requestHighLightResult(CardInfoModel model) {
        Context context = this.getContext();
        // A non-Activity context is passed on as null; casting null to Activity is legal.
        if (!(context instanceof Activity)) {
            context = null;
        }

        return DetailViewModelProvider.getHighLightViewModel((Activity) context).requestHighLightResultSync(model);
    }
}
