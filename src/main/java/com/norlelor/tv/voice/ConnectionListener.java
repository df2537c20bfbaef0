/*
 * The callback pair through which VoiceClient reports a successful connect, or a disconnect
 * together with its reason code.
 */
package com.norlelor.tv.voice;

/**
 * Told when a {@link VoiceClient} gets or loses its connection to the voice service.
 */
public interface ConnectionListener {

    void onConnected();

    /** code: {@link VoiceClient#ERROR_NO_SERVICE} or {@link VoiceClient#ERROR_RELEASED}. */
    void onDisconnected(int code);
}
