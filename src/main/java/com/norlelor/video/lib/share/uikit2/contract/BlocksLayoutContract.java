package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.video.albumlist.widget.BlocksView;

public interface BlocksLayoutContract {
    /**
     * onLayoutParamsChanged carries the new params, while onLayoutChanged carries none.
     */
    interface LayoutParamsListener {
        void onLayoutParamsChanged(BlocksView.LayoutParams lp);

        void onLayoutChanged();
    }
}
