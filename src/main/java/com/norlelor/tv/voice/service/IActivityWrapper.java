/*
 * Pairs a real Activity with its vocal, so VoiceManager can match pause calls against the activity
 * and take its actions from the vocal.
 */
package com.norlelor.tv.voice.service;

import android.app.Activity;

/**
 * An object standing for an activity in the voice service (for example a page proxy of the
 * home activity): the activity and the voice actions to use while it is shown.
 */
public interface IActivityWrapper {

    Activity getDelegateActivity();

    IVocal getVocal();
}
