package com.norlelor.video.app.epg.uikit.contract;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.video.app.epg.home.data.CardData;
import com.norlelor.video.app.epg.uikit.view.barrage.BarrageLayout;

import java.util.List;

/**
 * Contract between the background ad presenter, which loads images and data, and the view that
 * shows them.
 */
public class BgAdContract {
    public interface BgAdPresenter extends ItemContract.Presenter {
        void setData(CardData cardData);

        void bindView(BgAdView bgAdView);

        void startLoading();

        void release();

        Drawable getBgFocusDrawable();

        Drawable getBgDrawable();

        String getBgUrl();
    }

    public interface BgAdView {
        /**
         * Callbacks through which the view receives the downloaded focus and plain background
         * bitmaps.
         */
        void downloadBgFocusSuccess(BitmapDrawable bitmapDrawable);

        void downloadBgSuccess(BitmapDrawable bitmapDrawable);

        BarrageLayout getBarrageLayout();

        int getBgHeight();

        int getBgWidth();

        Context getContext();

        void requestDataSuccess(List<CardData> list);

        void startDefault();
    }
}
