package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.os.Bundle;

/**
 * Returned by CustomerInterface.createSession.
 */
public interface CustomerPlayer {
    void play(String str);

    void stop();

    void cancel();

    void init(Bundle bundle);

    void onDestroy();

    void onPause();

    void onResult(String str, Boolean bool, String str2);

    void onResume();

    void onStart();

    void pause();

    void refresh();

    void release();

    void reset();

    void resume();

    void retry();

    void setEnabled(boolean z);

    /**
     * State is a raw int; no valid range is defined here.
     */
    void setState(int i);
}
