/*
 * Declares the two sides of the focused play item. The view offers the player container and its
 * layout params, plus switches for the title, the image, the light effect and the animations. The
 * presenter is bound to a view through bindView, starts and stops playback, and answers theme,
 * video and pingback queries.
 */
package com.norlelor.video.app.epg.home.component.item;

import android.widget.FrameLayout;

import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.ItemDataProvider;

/**
 * The focused play item (type 270) and its view: while the item has focus it plays its
 * background video inside the view.
 */
public class FocusedPlayContract {

    public interface ItemPlayerView {
        FrameLayout requirePlayerLayout();

        FrameLayout.LayoutParams getPlayerLayoutParams();

        void showItemView();

        void fadeOutItemView();

        void removePlayerTask();

        void showTitle(String title);

        void hideTitle();

        void showImageView();

        void hideImageView();

        void enableOffLightEffect();

        void disableOffLightEffect();

        void hideWaveButton();

        void unbindAnim();

        String getPingBackTD();
    }

    /**
     * The presenter is also an ItemDataProvider, so it serves the item's data as well as driving
     * playback.
     */
    public interface Presenter extends ItemDataProvider {
        void bindView(ItemPlayerView view);

        void startPlayback();

        void stopPlayback();

        void resetScale();

        String getThemeName();

        boolean hasBackgroundVideo();

        String getPingBackTd();
    }
}
