package com.norlelor.video.app.player.ui.overlay;

import android.view.KeyEvent;

import com.norlelor.sdk.player.ScreenMode;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.VideoSource;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.player.feature.ui.overlay.OverlayKeyManager;
import com.norlelor.video.share.player.framework.EventReceiver;
import com.norlelor.video.share.player.framework.OverlayContext;
import com.norlelor.video.share.player.framework.event.OnInteractBlockPlayEvent;
import com.norlelor.video.share.player.framework.event.state.NormalState;

/**
 * Handles Back. If an insert video is playing it skips that video; otherwise it returns to
 * windowed mode when the player supports a window.
 */
public class PlayerBackKeyController implements KeyEventInterceptor {
    private OverlayContext mOverlayContext;
    private boolean mInsertPlaying = false;
    private final String logTag = "Player/Ui/PlayerBackKeyController@" + Integer.toHexString(hashCode());

    private final EventReceiver<OnInteractBlockPlayEvent> insertBlockReceiver = new EventReceiver<OnInteractBlockPlayEvent>() {
        @Override
        public void onReceive(OnInteractBlockPlayEvent event) {
            // Only INSERT videos change the flag. For them, any state other than BEGIN clears it.
            if (event.getVideo().getVideoSource() == VideoSource.INSERT) {
                if (event.getState() == NormalState.BEGIN) {
                    mInsertPlaying = true;
                } else {
                    mInsertPlaying = false;
                }
            }
        }
    };

    public PlayerBackKeyController(OverlayContext overlayContext) {
        this.mOverlayContext = overlayContext;
        mOverlayContext.registerReceiver(OnInteractBlockPlayEvent.class, insertBlockReceiver);
        OverlayKeyManager.getInstance().registerKeyController("KEY_BACK", this);
    }

    @Override
    public boolean onInterceptKeyEvent(KeyEvent keyEvent) {
        boolean ret = false;
        // Claims only the first ACTION_DOWN (action 0) of Back (key code 4). Repeats and every
        // other key are left alone.
        if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN) && (keyEvent.getRepeatCount() == 0)) {
            if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean ret = false;
        // Skipping the insert takes precedence over switching the screen mode.
        if (mInsertPlaying) {
            LogUtils.d(logTag, "mInsertPlaying");
            ret = true;
            mOverlayContext.getPlayerManager().skipInsertMedia();
        } else if (mOverlayContext.getPlayerManager().isSupportWindowScreen()){
            LogUtils.d(logTag, "isSupportWindowScreen");
            ret = true;
            mOverlayContext.getPlayerManager().changeScreenMode(ScreenMode.WINDOWED);
        }
        // Returns false when neither case applies, so Back stays unhandled here.
        return ret;
    }
}
