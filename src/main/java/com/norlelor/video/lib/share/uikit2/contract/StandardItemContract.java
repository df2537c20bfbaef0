/*
 * Pairs a presenter, which extends the UI kit's item presenter, with a callback that the item's
 * view implements. The presenter receives the callback through bindView and then pushes image
 * results, the live corner and the playing mark into it. In the other direction, the callback
 * reports the image tile's size and whether it is round, which a loader needs to fetch the
 * picture.
 */
package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.norlelor.uikit.contract.ItemContract;
import com.norlelor.uikit.model.ItemInfoModel;

/**
 * The standard item (a picture with texts and corners) and its view: the item hands the view its
 * model and images and tells it when a live program starts, plays and ends.
 */
public interface StandardItemContract {

    interface StandardItemPresenter extends ItemContract.Presenter {
        /** The view to tell about live corners and the playing mark. */
        void bindView(StandardItemCallback callback);

        /**
         * clearImage and reloadImage let the view drop the picture and ask for it again without
         * rebinding the item.
         */
        void clearImage();

        void reloadImage();

        /** The focus frame's resource name of the item. */
        String getFocusRes();

        /** Whether the item's data can't be shown. */
        boolean invalid();
    }

    /** The standard item's view: where its image goes, and its live corner and playing mark. */
    interface StandardItemCallback {
        /**
         * The two overloads let a loader deliver either a decoded bitmap or a drawable.
         */
        void onLoadImageSuccess(Bitmap bitmap);

        void onLoadImageSuccess(Drawable drawable);

        /**
         * The failure path is separate from setDefaultImage, so a view can tell a failed load
         * apart from an item that has no picture.
         */
        void onLoadImageFail();

        void setDefaultImage();

        /**
         * The width and height are the size a loader can request the picture at, so it isn't
         * fetched larger than the tile.
         */
        int getImageViewWidth();

        int getImageViewHeight();

        boolean isCircleImage();

        /** Shows the live corner's text in its colors (normal and focused). */
        void showLiveCorner(String liveKeyValue, String liveKeyFontColor, String liveKeyFontFocusColor);

        void updatePlayingGifUI();

        ItemInfoModel getItemInfoModel();

        View getView();
    }
}
