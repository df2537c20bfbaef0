package com.norlelor.video.app.player.airecognize;

import android.view.KeyEvent;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor;
import com.norlelor.video.share.player.framework.OverlayContext;

public class AIRecognizeVoiceController implements KeyEventInterceptor {
    private OverlayContext overlayContext;
    private int voicePosition;
    private String voiceTvId;

    public AIRecognizeVoiceController(OverlayContext overlayContext) {
        this.overlayContext = overlayContext;
    }

    /**
     * Snapshots position and tvId for voice recognition. Both are reset first so a stale value
     * never survives. They stay 0 and null unless the player is playing or paused, the position is
     * above 0 and a video exists.
     */
    private void preVoiceRecognize() {
        this.voicePosition = 0;
        this.voiceTvId = null;
        PlayerStatus playerStatus = this.overlayContext.getPlayerManager().getStatus();
        LogUtils.d("AIRecognizeVoiceController", "preVoiceRecognize() playerStatus=", playerStatus);
        if (playerStatus == PlayerStatus.PLAYING || playerStatus == PlayerStatus.PAUSE) {
            int position = this.overlayContext.getPlayerManager().getCurrentPosition();
            LogUtils.d("AIRecognizeVoiceController", "preVoiceRecognize(),position=", Integer.valueOf(position));
            if (position > 0) {
                IVideo video = this.overlayContext.getPlayerManager().getVideo();
                if (video == null) {
                    LogUtils.w("AIRecognizeVoiceController", "preVoiceRecognize video is null");
                    return;
                }
                this.voicePosition = position;
                this.voiceTvId = video.getTvId();
            }
        }
    }

    @Override // com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor
    public boolean onInterceptKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() != 0) {
        }
        return false;
    }

    @Override // com.norlelor.video.player.feature.ui.overlay.KeyEventInterceptor
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP. On key down the snapshot is taken and
        // overlay 7 is hidden if it is showing. The event is never consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            preVoiceRecognize();
            if (this.overlayContext.isShowing(7)) {
                this.overlayContext.hideOverlay(7);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            LogUtils.d("AIRecognizeVoiceController", "AIRecognize voice prepare at:", Long.valueOf(System.currentTimeMillis()));
        }
        return false;
    }
}
