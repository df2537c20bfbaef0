/*
 * Hands the caller the voice service's keyword filter during registration.
 */
package com.norlelor.video.lib.share.voice2;

import com.norlelor.tv.voice.service.Filter;

/**
 * Told by {@link VoiceManager#register} the synonym filter voice keywords are matched with, so
 * the caller can load its synonym groups into it.
 */
public interface VoiceCallback {
    /**
     * Called once per VoiceManager.register, before any action group is added.
     */
    void onFilter(Filter filter);
}
