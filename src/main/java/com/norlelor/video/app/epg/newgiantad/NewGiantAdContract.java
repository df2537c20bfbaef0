package com.norlelor.video.app.epg.newgiantad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norvabex.ads.constants.AdEvent;

import java.util.Map;

/**
 * Groups the presenter and view interfaces of the giant-screen ad so each side depends only on the
 * other's interface.
 */
public class NewGiantAdContract {
    public interface AdPresenter {
        void destroy();
        JumpType getJumpType();
        boolean isPaused();
        void pause();
        void release();
        void start2();
        void sendEvent(int event, Map<String, Object> data);
        boolean isCountingDown();
        boolean isPlaying();

        void setPaddingTop(int paddingTop);

        boolean isSpotLight();

        String getAdTag();

        String getBlock();

        boolean isSpotLightMode();

        void onAdEvent2(AdEvent event);

        String getClickUrl();

        String getStatusText();

        int hideCoverImage2();

        int initViewVisibility();

        boolean switchToImageMode2();
    }

    public interface AdView {
        void attachPlayer(TipView tipView);

        void attachPresenter(AdPresenter adPresenter);

        ViewGroup getPlayLayout();

        void hideCoverImage();

        boolean isVisible();

        void onStart();

        void onStop(boolean userStop, int curPos);

        Context provideContext();

        void showCoverImage(Bitmap bitmap);

        void startCountDown();

        void stopCountDown();

        void switchToImageMode();

        void updatePlayPosition(long position);
    }

    /**
     * NONE means no jump target. NewGiantAdData.canJump and NewGiantScreenAdJumpModel.enableJump
     * both treat it as "cannot jump".
     */
    public enum JumpType {
        NONE, DEFAULT, IMAGE, H5, VIDEO_PLAY, PLAY_LIST, CAROUSEL
    }
}
