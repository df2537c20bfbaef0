package com.norlelor.video.lib.share.ifmanager.bussnessIF.player;

import android.content.Context;

import com.norlelor.tv.voice.service.AbsVoiceAction;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.CommandRegistry;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.DlnaKeyEvent;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen.MultiScreenInputHandler;
import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.player.VoiceActionProvider;

import java.util.List;

/**
 * Connects voice commands and DLNA key events to the playback controller and multi-screen handlers
 * set on it.
 */
public interface VoiceDlnaController {
    void bindContext(Context context);

    void release();

    void setPlaybackController(PlaybackController controller);

    void setMultiScreenListener(MultiScreenInputHandler handler);

    void setMultiScreenCallback(CommandRegistry callbacks);

    void setVoiceActionProvider(VoiceActionProvider helper);

    void setVoiceEnabled(boolean enabled);

    boolean isSupportedKey(int keyCode);

    boolean checkPosition(long position);

    boolean dispatchDlnaKey(DlnaKeyEvent event, MSMessage.KeyKind keyKind);

    boolean handleVoiceCommand(String command);

    List<AbsVoiceAction> filterVoiceActions(List<AbsVoiceAction> actions);

    List<AbsVoiceAction> mapVoiceActions(List<AbsVoiceAction> actions);

    /**
     * Returns a long, while PlaybackController.getPosition returns an int.
     */
    long getCurrentTime();

    void clearVoiceState();

    int getVoiceState();
}
