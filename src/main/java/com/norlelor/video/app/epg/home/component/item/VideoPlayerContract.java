package com.norlelor.video.app.epg.home.component.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

import com.norlelor.uikit.item.Item;

/**
 * Splits the inline player into a controller that drives playback and visibility, and the view it
 * is attached to through setPlayerView.
 */
public interface VideoPlayerContract {

    public interface PlayerController {
        String getTheme();

        void setPlayerView(PlayerView playerView);

        void setPlaying(boolean playing);

        void setVisible(boolean visible, boolean animate);

        /**
         * Like setVisible, but with an extra force flag.
         */
        void setVisibleAll(boolean visible, boolean animate, boolean force);

        void setFocusable(boolean isFocusable);

        void hidePlayer();

        void pausePlayer();

        String getVideoName();

        void releasePlayer();

        void resetPlayer();

        void resumePlayer();

        void showCover2();

        void showPlayer();

        int getPosition();

        void startPlayer();

        void stopPlayer();

        void hideCover2();

        Item getItem();
    }

    /**
     * View side of the player: it hosts the video frame and manages the cover image, title and
     * play icon shown around playback.
     */
    public interface PlayerView {
        FrameLayout getVideoShowInView();

        Context getViewContext();

        void hideAndRemoveVideo();

        void hideCover(boolean animate);

        void hideTitleAndPlayIcon();

        boolean isDefaultOrNoneShowing();

        boolean isInFocused();

        void setCoverBitmap(Bitmap bitmap);

        void setPlayIcon(Drawable drawable);

        void setSingleDefaultCover();

        void setTextChainDefaultCover();

        void setTitle(CharSequence title);

        void setTitleBackground(Drawable drawable);

        void setTitleColor(int color);

        void showCover();

        void showTitleAndPlayIcon();

        void showVideo();
    }
}
