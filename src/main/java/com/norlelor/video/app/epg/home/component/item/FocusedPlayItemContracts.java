package com.norlelor.video.app.epg.home.component.item;

import android.widget.FrameLayout;

import com.norlelor.video.app.epg.home.component.play.FocusedPreviewPlayer;
import com.norlelor.video.lib.share.uikit2.view.standard.wrapper.ItemDataProvider;

/**
 * The focused play item contract.
 */
public class FocusedPlayItemContracts {

    /**
     * The View.
     */
    interface View2 {

        /**
         * 播放前的动画.
         */
        void doAnimationBeforeStartPlay();

        /**
         * 播放结束.
         */
        void doOnPlayerStoped(boolean released);

        /**
         * Get the play extra info.
         *
         * @return playerExtraInfo
         */
        FocusedPreviewPlayer.PlayerExtraInfo getPlayerExtraInfo();

        /**
         * Get the layout to attach player.
         *
         * @return layout
         */
        FrameLayout getPlayerLayout();

        /**
         * Get the layoutParams to attach player.
         *
         * @return params
         */
        FrameLayout.LayoutParams getPlayerLayoutParams();

    }

    /**
     * The Presenter.
     */
    interface Presenter extends ItemDataProvider {
        /**
         * The presenter also serves as an ItemDataProvider, so an implementation supplies item
         * data besides driving the bound view.
         */
        void bindView(final View2 view);

        String getPingBackTd();
        
        /**
         * Every method here except bindView takes no arguments. Only getPingBackTd returns a
         * value.
         */
        void hasBackgroundVideo();

        void getThemeName();

        void resetScale();

    }
}
