package com.norlelor.video.app.tob.voice.duer;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tv.voice.VoiceEvent;
import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerStatus;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlaybackController;

/**
 * This action never handles events, since its dispatch returns false. It only supplies the
 * playback-state payload that RecDuerService looks up on the current activity.
 */
public class RegisterClientContextAction extends AbsVoiceAction {
    private PlaybackController playerProvider;

    public RegisterClientContextAction(VoiceEvent event) {
        super(event);
    }

    public void setPlayerProvider(PlaybackController playerProvider) {
        this.playerProvider = playerProvider;
    }

    @Override
    protected boolean dispatchVoiceEvent(VoiceEvent event) {
        return false;
    }

    @Override
    public String registerVoiceEvent() {
        LogUtils.d("RegisterClientContextAction", "registerVoiceEvent");
        JSONObject payload = new JSONObject();
        // With no player, no video or an empty tvId the result is "{}", which reportPlaybackState
        // treats as nothing to report.
        if (playerProvider == null || playerProvider.getVideo() == null || playerProvider.getVideo().getTvId() == null
                || "".equals(playerProvider.getVideo().getTvId())) {
            return payload.toJSONString();
        }

        int position = playerProvider.getPosition();
        payload.put("playerActivity", statusToString(playerProvider.getStatus()));
        payload.put("status", "FOREGROUND");
        // "source" is left out when the video has no album, so readers of the payload must accept
        // it without that key.
        if (playerProvider.getVideo().getAlbum() != null) {
            Album currAlbum = playerProvider.getVideo().getAlbum();
            JSONObject source = new JSONObject();
            source.put("videoId", currAlbum.qpId);
            source.put("duration", currAlbum.len);
            source.put("videoName", currAlbum.name);
            source.put("offsetInSeconds", position / 1000);

            payload.put("source", source);
        }

        return payload.toJSONString();
    }

    /**
     * PAUSE is reported as "PAUSED", and any status not listed here is reported as "PLAYING".
     */
    private String statusToString(PlayerStatus status) {
        String result;
        switch (status) {
            case PLAYING:
                result = "PLAYING";
                break;
            case PAUSE:
                result = "PAUSED";
                break;
            case STOP:
                result = "STOPPED";
                break;
            default:
                result = "PLAYING";
                break;
        }
        return result;
    }


}
