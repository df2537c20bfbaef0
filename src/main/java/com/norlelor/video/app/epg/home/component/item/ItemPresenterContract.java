package com.norlelor.video.app.epg.home.component.item;

import android.widget.TextView;

import com.norlelor.imageprovider.view.GalaImageView;
import com.norlelor.uikit.contract.ItemContract;

import java.util.List;

/**
 * Presenter contract for items showing video info with subscribe and jump actions.
 */
public interface ItemPresenterContract {
    interface  ItemPresenter extends ItemContract.Presenter {
        void query();
        void subscribe(boolean local);
        void setCallback(SubscribeCallback subscribeCallback);
        void clearExtraReasons();
        AlbumItem getVideoInfo();
        void bindTextInfo(TextView textView);
        /**
         * Only declares the loader. Binding the image is a separate call, bindBackgroundImage.
         */
        void loadBackgroundImage(GalaImageView imageVie);

        void bindTextStyle(TextView textView);
        void bindBackgroundImage(GalaImageView galaImageView);

        void bindTags(TextView tagsView);
        List<String> getExtraReasons();

        void onSubscribeClicked(boolean subscribing);
        void onJumpClicked();
    }

    /**
     * Receives a result code together with the local flag for a subscribe attempt.
     */
    interface SubscribeCallback {
        void subscribeCallback(int code, boolean local);
    }
}
