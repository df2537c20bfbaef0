package com.norlelor.video.app.epg.ads.exit;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.home.data.model.ExitOperateImageModel;

public interface ExitDialogContract {

    /**
     * Each on...Show method stores the given model for later click pingbacks and posts a show
     * pingback.
     */
    interface Presenter extends ExitCallback {
        void onAdShow(ExitPingbackModel pingbackModel);

        void onOperateShow(ExitPingbackModel pingbackModel);

        void onOperateDetailShow(ExitPingbackModel pingbackModel);

        void onPointShow(ExitPingbackModel pingbackModel); //积分页

        void onGiftTomorrowShow(ExitPingbackModel pingbackModel); //领取明天会员页

        void onNoDataPageShow(ExitPingbackModel pingbackModel); //非以上页面的无数据展示

        /**
         * Counts dialog creations; loadData picks first-exit or repeat-exit logic from that count,
         * so call this first.
         */
        void onDialogCreate(ExitPingbackModel pingbackModel);

        void onAutoStartPicShow(ExitPingbackModel pingbackModel);

        void toggleAutoStart();

        void onDismiss();

        void dispatchKeyEvent(ViewGroup layout, View focus, KeyEvent event);

        void loadData();

        void postRequestAdEvent();

        void postOperateDataEvent();

        void postOperateDetailDataEvent();

        void setOperateImageModel(ExitOperateImageModel exitOperateImageModel);

        ExitOperateImageModel getOperateImageModel();

        void sendClickPingback(String value);

        void setPropagandaShown(boolean propagandaShown);

        boolean isAutoStartEnabled();
    }

    /**
     * The presenter passes itself to onResult from its constructor.
     */
    interface ExitDialogView extends ExitResultCallback<Presenter> {
        void showPropaganda(Bitmap bitmap);

        void setPropagandaVisible(boolean visible);

        void showGiftImage(Bitmap bitmap);

        void setGiftVisible(boolean visible);

        void setAutoStartChecked(boolean checked);

        void dismiss2();
    }
}
