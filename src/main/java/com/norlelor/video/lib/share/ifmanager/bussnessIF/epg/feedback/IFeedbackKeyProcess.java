/*
 * Interface that takes each key event together with its activity. Its Wrapper base returns itself
 * from getInterface and casts a looked-up object back to this type in asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.app.Activity;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Watches the keys of a screen for the feedback key sequence.
 */
public interface IFeedbackKeyProcess extends IInterfaceWrapper {

    /**
     * Called with every key event to watch; what a matched sequence triggers is up to the
     * implementer.
     */
    void dispatchKeyEvent(KeyEvent event, Activity activity);

    abstract class Wrapper implements IFeedbackKeyProcess {
        @Override
        public Object getInterface() {
            return this;
        }

        public static IFeedbackKeyProcess asInterface(Object obj) {
            // Null or any other type gives null.
            return obj instanceof IFeedbackKeyProcess ? (IFeedbackKeyProcess) obj : null;
        }
    }
}
