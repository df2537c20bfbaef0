package com.norlelor.video.app.albumdetail.ui.card;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.protocol.ServiceManager;
import com.norlelor.video.app.albumdetail.actor.HighLightAdapter;
import com.norlelor.video.app.albumdetail.data.AlbumItemData;
import com.norlelor.video.app.albumdetail.policy.HighLightActionPolicy;
import com.norlelor.video.app.albumdetail.policy.LayerActionPolicy;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the card's data and lazily builds the adapter from it.
 */
public class HighlightItem extends Item implements HighlightContract.HighlightItemContract {
    private HighLightAdapter adapter;
    private Context context;
    /**
     * 数据
     */
    private List<AlbumItemData> dataList;
    private LayerActionPolicy actionPolicy;
    private ServiceManager serviceManager;
    private HighlightContract.FocusPositionListener focusCallback;

    public HighlightItem() {
        this.dataList = new ArrayList<>();
    }

    /**
     * The action policy is rebuilt on every assignParent, so it always wraps the current parent.
     */
    public void assignParent(Card card) {
        super.assignParent(card);
        this.actionPolicy = new HighLightActionPolicy(this.getParent());
    }

    @Override
    public HighLightAdapter getAdapter() {
        LogUtils.i("HighlightItem", new Object[]{"getAdapter, mIpRecommendAdapter = ", this.adapter});
        // Built with the current context field, which stays null until setServiceManager runs.
        if (this.adapter == null) {
            this.adapter = new HighLightAdapter(this.context, this.dataList);
            this.adapter.setShouldLoadMore(true);
        }

        return this.adapter;
    }

    public int getWidth() {
        return -1;
    }

    public int getHeight() {
        return ResourceUtil.getDimen(R.dimen.dimen_133dp);
    }

    public int getType() {
        return 2035;
    }

    public void setDataList(List<AlbumItemData> list) {
        LogUtils.i("HighlightItem", new Object[]{"setDataList, mAdapter = ", this.adapter});
        // The entries are copied into this item's own list. That same list is what the adapter is
        // built with or handed to.
        this.dataList.clear();
        this.dataList.addAll(list);
        if (this.adapter != null) {
            this.adapter.setData(this.dataList);
            LogUtils.i("HighlightItem", "setDataList, mAdapter not null, setData and notifyDataSetChanged");
        } else {
            this.adapter = new HighLightAdapter(this.context, this.dataList);
        }

        // The load-more flag is set again on every data update.
        this.adapter.setShouldLoadMore(true);
    }

    /**
     * manager must be non-null. The context is read from it and used later to build the adapter.
     */
    public void setServiceManager(ServiceManager manager) {
        this.serviceManager = manager;
        this.context = this.serviceManager.getService(Context.class);
    }

    /**
     * Does nothing until the adapter exists. After the update, the listener receives the adapter's
     * selected position.
     */
    public void updateAlbum(Album album) {
        if (this.adapter != null) {
            this.adapter.updateEpisodeVideo(album);
            if (this.focusCallback != null) {
                this.focusCallback.setFocusPosition(this.adapter.getSelectedPosition());
            }
        }

    }

    @Override
    public ActionPolicy getActionPolicy() {
        return this.actionPolicy;
    }

    @Override
    public void setFocusCallback(HighlightContract.FocusPositionListener listener) {
        this.focusCallback = listener;
    }
}
