/*
 * Listeners join and leave through register and unRegister; start and stop are the two events
 * passed on to them.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver;

/** Tells the listeners when the screen saver shows (start) and goes (stop). */
public interface IScreenSaverStatusDispatcher {

    interface IStatusListener {
        void onStart();

        void onStop();
    }

    void register(IStatusListener listener);

    void unRegister(IStatusListener listener);

    void start();

    void stop();
}
