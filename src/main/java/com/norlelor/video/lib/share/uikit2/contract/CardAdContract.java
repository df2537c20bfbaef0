package com.norlelor.video.lib.share.uikit2.contract;

import android.content.Context;

import com.norlelor.uikit.contract.ItemContract;

public class CardAdContract {

    /**
     * Marker type with no methods; bindAd accepts it so the presenter does not depend on a
     * concrete view class.
     */
    public interface CardAdView {

    }

    public interface CardAdPresenter extends ItemContract.Presenter {

        boolean bindAd(Context context, CardAdView adView);

        void startAd();

        void resumeAd();

        void pauseAd();

        void stopAd();

        void hideAd();

        void dismissAd();

        void reloadAd();

        void updateAd();

        void recycleAd();
    }
}
