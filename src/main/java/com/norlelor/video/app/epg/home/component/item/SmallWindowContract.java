package com.norlelor.video.app.epg.home.component.item;

import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.uikit2.contract.BlocksAdapterContract;

/**
 * Contracts between a small-window presenter and the scroll controller that moves focus and
 * reports visible positions.
 */
public class SmallWindowContract {
    public interface ScrollController {
        void setFocusPosition(int position, boolean animate);

        int findFirstVisibleItemPosition();

        int findLastVisibleItemPosition();
    }

    public interface Presenter extends BlocksAdapterContract.BlocksAdapterHolder {
        int getSelectedIndex();

        Item asItem();

        void setPresenter(ScrollController controller);
    }
}
