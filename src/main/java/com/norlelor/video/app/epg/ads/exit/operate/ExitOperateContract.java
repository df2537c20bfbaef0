package com.norlelor.video.app.epg.ads.exit.operate;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norlelor.video.app.epg.ads.exit.ExitCallback;
import com.norlelor.video.app.epg.ads.exit.ExitResultCallback;

/**
 * Pairs the exit-dialog operate detail view with its presenter. The presenter hands itself to the
 * view through onResult, and the view calls back into it for play clicks and key events.
 */
public interface ExitOperateContract {

    interface ExitOperatePresenter extends ExitCallback {

        /**
         * 处理按钮点击
         */
        void onPlayClick();

        /**
         * 处理按鍵事件
         */
        void onKeyEvent(ViewGroup parent, View v, KeyEvent event);
    }

    interface ExitOperateView extends ExitResultCallback<ExitOperatePresenter> {

        /**
         * 初始化控件
         */
        void initViews();

        /**
         * Called from the UI thread after the image loads. It may arrive before or after the text
         * fields are filled.
         */
        void setAlbumImage(Bitmap bitmap);

        /**
         * 设置文本标题
         *
         * @param title
         */
        void setTitle(String title);

        /**
         * 显示详情页面
         */
        void showDetail();

        void setScore(String score);

        void setRecommend(String recommend);

        /**
         * 绑定按键监听
         */
        void bindListeners();

        void setPlayCount(String text);

    }
}
