package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

/**
 * @name 适老化模式-时移-Player-contract层
 *
 */
public interface PlayerContract {

    /**
     * Presenter side of the small-window player. The view is passed in through setPlayerView, not
     * created here.
     */
    public interface PlayerPresenter {
        void prepareVideo(IVideo video);
        void playVideo(IVideo video);
        void setScreenMode(ScreenMode screenmode);
        void setPlayerView(PlayerContract.PlayerView playerView);

        void onShow2();
        void onHide();
        void onStart2();
        void onResume();
        void onPause();
        void onDestroy5();

        void onPlayStart();
        void onComplete();
        void onFocus();
        void onLoseFocus();
        void onCoverShow();
        void onCoverHide();
        void release();

        Item getItem();
    }

    /**
     * View side driven by the presenter: cover, play icon, playback state and focus styles.
     */
    public interface PlayerView {
        void setTitle(CharSequence sceneName);

        /**
         * Container that receives the player's video view.
         */
        FrameLayout getVideoShowInView();
        /**
         * 得到播放器容器的Location坐标
         */
        void getLocation(int[] outLocation);
        /**
         * 得到播放器容器的宽度
         */
        int getPlayerContainerWidth();
        /**
         * 得到播放器容器的高度
         */
        int getPlayerContainerHeight();
        /**
         * 清除播放器所在容器里面所有的View
         */
        void removeAllViewsInPlayerContainer();
        /**
         * 显示封面墙
         */
        void showCover();
        /**
         * Reports the current cover state, so callers can check it before showing or hiding the
         * cover.
         */
        boolean isCoverAttached();
        /**
         * 隐藏封面墙
         */
        void hideCover();

        void showDefaultCover();

        /**
         * Sets a cover image together with the URL it was loaded from.
         */
        void setCoverBitmap(Bitmap oriBitmap, String url);

        /**
         * 显示播放图标
         */
        void showPlayIcon();
        /**
         * 隐藏播放图标
         */
        void hidePlayIcon();

        void hideFirstAnim();
        /**
         * 开始播放
         */
        void onPlaying();
        /**
         * 停止播放
         */
        void onStopped();
        void onError();

        /**
         * 不在播放状态，显示焦点样式
         */
        void showFocusStyle();
        /**
         * 失去焦点，显示常规样式
         */
        void showNormalStyle();

        Context getViewContext();
    }
}
