package com.norlelor.video.lib.share.uikit2.contract;

import android.graphics.Bitmap;

import com.norlelor.uikit.contract.ItemContract;

public class ImageContract {

    /**
     * Exposes the image tag and URL together with a Bitmap that can be set and read back.
     */
    public interface ImagePresenter extends ItemContract.Presenter {

        String getImageTag();

        String getImageUrl();

        boolean isLoaded();

        Bitmap getImage();

        void setImage(Bitmap image);

        boolean isCircleImage2();
    }
}
