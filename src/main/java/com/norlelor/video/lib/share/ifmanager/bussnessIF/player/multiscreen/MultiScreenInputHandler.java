package com.norlelor.video.lib.share.ifmanager.bussnessIF.player.multiscreen;

import com.norlelor.video.lib.share.multiscreen.coreservice.model.MSMessage;
import com.norlelor.video.lib.share.sdk.player.IEventInput;

/**
 * Adds a state and remote-key handling to IEventInput.
 */
public interface MultiScreenInputHandler extends IEventInput {
    public int getState();
    public void setState(int state);
    public boolean handleKey(MSMessage.KeyKind key);
}
