/*
 * Lists what a host page forwards to an embedded album detail: the Activity lifecycle steps from
 * onCreate to onDestroy, activity results, key events and visibility changes. Voice actions are
 * fetched on demand, so the list can differ from call to call.
 */
package com.norlelor.video.lib.share.albumdetail.api.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.norlelor.tv.voice.service.AbsVoiceAction;

import java.util.List;

/**
 * The album detail page shown inside another page (e.g. a home tab): the host forwards its
 * lifecycle, results and keys, and shows or hides it.
 */
public interface AlbumDetailView {
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void setVisible(boolean visible);

    /** Handles a key; true when it was used. */
    boolean onKeyEvent(KeyEvent event);

    /** The voice commands the page understands now. */
    List<AbsVoiceAction> getVoiceActions();
}
