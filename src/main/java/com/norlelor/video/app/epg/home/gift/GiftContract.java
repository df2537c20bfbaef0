package com.norlelor.video.app.epg.home.gift;

import android.widget.FrameLayout;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.actionbar.ActionBarPresenter;
import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;

public interface GiftContract {
    /**
     * Presenter for the top bar gift entry; its lifecycle comes from BaseLifeCycleComponent.
     */
    abstract class GiftPresenter extends BaseLifeCycleComponent {
        public abstract void startGift(FrameLayout container, ActionBarPresenter actionBarPresenter);

        public abstract GiftFocusSource getView();

        public abstract GiftActivityDetailResult getGiftDetail();

        public abstract IPromotionManagerApi.GiftToolbarMessage getPromotionData();

        /**
         * Resource promotion from the last top bar task, or null if none was chosen.
         */
        public abstract EPGData getResPromotionData();
    }

    /**
     * View side of the gift entry, driven by the presenter.
     */
    interface GiftFocusSource {
        void initView(FrameLayout container, ActionBarPresenter actionBarPresenter);

        /**
         * The presenter passes the gift event's isTaken value as isPrefer.
         */
        void showNewUserGift(IPromotionManagerApi.GiftToolbarMessage promotionData, boolean isPrefer);

        void showGift();

        void hideGift();

        void showGiftStatus(int status);

        void refreshVip();

        boolean isGiftShowing();

        void hideTarget();

        /**
         * Index and location accessors are what the presenter exposes for focus handling.
         */
        int getGiftIndex();

        int getResPromotion();

        int[] getIconLocation();

        int getView();

        boolean isGiftAvailable();

        void setGiftStatus(int giftStatus);

        void setTargetPromotion(PromotionItem targetPromotionBean);

        void showTargetPromotion();

        void setResPromotion(EPGData resPromotion);

        void release();

        void onResume();

        void onPause();

        boolean isSettingVisible();

        int savedFocusRight();
    }
}
