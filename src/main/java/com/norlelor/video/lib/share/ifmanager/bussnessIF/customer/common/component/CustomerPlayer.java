package com.norlelor.video.lib.share.ifmanager.bussnessIF.customer.common.component;

import android.os.Bundle;

/**
 * Returned by CustomerInterface.createSession: the presenter of a phone sign-in page (its
 * CustomerSession), which the page drives through these steps. The names are the ones the page
 * calls and the presenter (epg PhoneLoginPresenter) implements.
 */
public interface CustomerPlayer {
    /** A digit typed on the page's keyboard. */
    void play(String digit);

    void stop();

    void pause();

    void release();

    /** Back to phone entry. */
    void reset();

    /** Refreshes the page from the presenter's state. */
    void update();

    /** Starts with the pingback parameter, whether to toast, and where the user came from. */
    void playWith(String pingbackParam, Boolean showToast, String sourceFrom);

    void open();

    void next();

    void previous();

    void close();

    void load();

    /** Restores the presenter's fields from the saved state. */
    void restore(Bundle data);

    void rewind();

    /** Register (true) or log in (false). */
    void setMuted(boolean state);

    /** Switches the input mode. */
    void seekTo(int inputMode);

    void finish();
}
