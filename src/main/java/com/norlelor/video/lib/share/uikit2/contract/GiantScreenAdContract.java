package com.norlelor.video.lib.share.uikit2.contract;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.uikit.contract.ItemContract;

/**
 * Groups the presenter, view and listener contracts for the giant-screen ad item, so each side
 * depends only on these interfaces.
 */
public class GiantScreenAdContract {

    public enum  JumpType{
        NONE,
        DEFAULT,
        IMAGE,
        H5,
        VIDEO_PLAY,
        PLAY_LIST,
        CAROUSEL
    }


    /**
     * initAd receives the AdView this presenter will drive and returns a boolean the caller can
     * check before using the ad.
     */
    public interface AdPresenter extends ItemContract.Presenter {

        public boolean initAd(Context context, GiantScreenAdContract.AdView adView);

        /**
         * 获取广告的标题
         */
         public String getAdTitle();

        /**
         * 获取跳转链接
         */
         public String getJumpUrl();

        /**
         * 移除广告
         */
         public void clearAd();

         /**
          * Counterpart of startCountDown.
          */
         public void stopCountDown();

        /**
         * 图片广告
         */
         public void showImageAd();

        /**
         * 开始倒计时
         */
         public void startCountDown();

        /**
         * 获取视频播放的进度
         */
         public int getPlayPosition();


         public int getAdDuration();

        /**
         * 当前的覆盖层是否可见
         */
         public boolean isCoverShowing();

         public void reportAdShow();

         public Bitmap getCoverImage();

        public void onTimeChanged(int playTime);

        public void onViewFocus(View focusView, boolean focus);

        public boolean handleKeyEvent(KeyEvent keyEvent);

        boolean isAdAttached();
    }

    /**
     * Callbacks from the ad view to its owner; isInteractive is the only query, and all other
     * methods are notifications.
     */
    public interface AdViewListener {
        void onPlayStarted();

        void onPlayStateChange(boolean isPlaying);

        void onPlayCompleted();

        boolean isInteractive();

        void onViewFocusChange(View v, boolean hasFocus);

        void onViewClick(View v);

        void onAdClick();

        void onKeyEvent(KeyEvent event);

        void onDestroyed();
    }

    /**
     * setView selects the layout through GiantScreenAdType, which has only IMAGE and VIDEO.
     */
    public interface AdView{
        public void setView(final GiantScreenAdType type);

        public FrameLayout getPlayView();

        public void setCountDownSeconds(boolean isShow);

        public void setCoverImage(Drawable drawable);

        public void shakeAlternateTips();

        void showOrHideAdIcon(boolean isShow);

        void changeToImageMode();

        void showFrame();

        String getBgColor();

        boolean isAttached();
    }

    /**
     * Each new value here must be handled by every setView implementation.
     */
    public enum GiantScreenAdType {
        IMAGE,
        VIDEO
    }
}
