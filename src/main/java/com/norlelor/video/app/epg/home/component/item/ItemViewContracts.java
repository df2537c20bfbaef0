package com.norlelor.video.app.epg.home.component.item;

import android.widget.FrameLayout;

import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.ItemDataProvider;

/**
 * Contracts between an item's callback logic and the player view hosting it.
 */
public class ItemViewContracts {
    /**
     * Callback side. It receives the view through bindView, then gets lifecycle calls.
     */
    interface ItemViewCallback extends ItemDataProvider {
        void bindView(ItemPlayerView itemPlayerView);
        void onShow();
        void onRefresh();
        void onReset();
        String getItemId();
        boolean isEnabled();
    }

    /**
     * View side. It toggles title, image, wave button and light effect, and hands out the player
     * container.
     */
    interface ItemPlayerView {
        String getPingBackTD();

        void hideTitle();
        void showTitle(String title);

        void showItemView();
        void fadeOutItemView();

        void hideImageView();
        void showImageView();

        void hideWaveButton();

        void enableOffLightEffect();
        void disableOffLightEffect();

        FrameLayout requirePlayerLayout();
        FrameLayout.LayoutParams getPlayerLayoutParams();

        void removePlayerTask();

        void unbindAnim();
    }
}
