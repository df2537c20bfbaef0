package com.norlelor.video.app.albumdetail.ui.card;

import com.norlelor.video.albumlist.widget.BlocksView;

public class CardContract2 {
    public interface ItemUpdateListener {
        void bindHost(CardContract2.CardMarker host);

        void notifyDataChanged();

        void setViewLayoutParams(BlocksView.LayoutParams layoutParams);
    }

    /**
     * Empty marker type, used only as the argument to bindHost.
     */
    public interface CardMarker {
    }
}
