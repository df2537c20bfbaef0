/*
 * Supplies the current action list; VoiceManager tries these before the global actions, in the
 * returned order.
 */
package com.norlelor.tv.voice.service;

import java.util.List;

/**
 * Something on screen (an activity, a page) that reacts to voice: the voice actions it offers
 * now. Asked again for every event.
 */
public interface IVocal {

    List<AbsVoiceAction> getSupportedVoices();
}
