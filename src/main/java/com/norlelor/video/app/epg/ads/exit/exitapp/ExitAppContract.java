package com.norlelor.video.app.epg.ads.exit.exitapp;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.ads.exit.ExitCallback;
import com.norlelor.video.app.epg.ads.exit.ExitResultCallback;

/**
 * Contract between the exit-app ad presenter and its view. The view receives its presenter through
 * onResult.
 */
public interface ExitAppContract {

    interface Presenter extends ExitCallback {
        /**
         * Called when the focusable ad content is clicked.
         */
        void jumpToActivity();
    }

    interface View2 extends ExitResultCallback<Presenter> {
        void initView();

        void showImage(Bitmap bitmap);

        void showQr(String qrTitle, String qrDesc, Bitmap qrBitmap);

        void setTipsVisible(boolean visible);

        void setLabelVisible(boolean visible);

        void setContentFocusable(boolean focusable);
    }
}
