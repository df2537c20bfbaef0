package com.norlelor.video.app.epg.ads.exit.exitoperate;

import android.graphics.Bitmap;

import com.norlelor.video.app.epg.ads.exit.ExitCallback;
import com.norlelor.video.app.epg.ads.exit.ExitResultCallback;

/**
 * Contract for the exit-dialog operation image. The view receives its presenter through onResult.
 */
public interface ExitOperateContract {

    interface Presenter extends ExitCallback {
        void onAdClicked();

        /**
         * Read by the view to decide tips and focusability.
         */
        boolean isJumpEnabled();
    }

    interface View2 extends ExitResultCallback<Presenter> {
        void initView();

        void showImage(Bitmap bitmap);
    }
}
