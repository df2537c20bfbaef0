package com.norlelor.video.app.albumdetail.ui.card;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.lib.share.uikit2.contract.BlocksLayoutContract;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Fixed height from dimen_210dp until the layout reports a size through onLayoutParamsChanged.
 */
public class KnowledgeInfoItem extends Item implements BlocksLayoutContract.LayoutParamsListener {
    private boolean mHeightReported;
    private int mReportedHeight;

    public KnowledgeInfoItem() {
    }

    public int getType() {
        return 2032;
    }

    public int getWidth() {
        return -1;
    }

    public int getHeight() {
        if (mHeightReported) {
            return mReportedHeight;
        }
        return ResourceUtil.getDimen(R.dimen.dimen_210dp);
    }

    /**
     * A layout change asks the parent card to refresh; this needs a parent assigned.
     */
    @Override
    public void onLayoutChanged() {
        this.getParent().notifyCardUpdate();
    }

    @Override
    public void onLayoutParamsChanged(BlocksView.LayoutParams params) {
        this.setWidth(params.width);
        this.setHeight(params.height);
        mReportedHeight = params.height;
        mHeightReported = true;
    }
}
