/*
 * Interface for showing a feedback dialog. Its Wrapper base returns itself from getInterface and
 * casts a looked-up object back to the controller in asInterface.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.IInterfaceWrapper;

/**
 * Shows the feedback dialog of a screen; the callback, when given, hears how the feedback ended.
 */
public interface FeedbackDialogController extends IInterfaceWrapper {

    /**
     * Callers may pass null for the callback, as GlobalQRFeedbackPanel does, when they need no
     * result.
     */
    void init(Context context, IFeedbackResultCallback callback);

    abstract class Wrapper implements FeedbackDialogController {
        @Override
        public Object getInterface() {
            return this;
        }

        public static FeedbackDialogController asInterface(Object obj) {
            // Null or any other type gives null, so callers check the result before use.
            return obj instanceof FeedbackDialogController ? (FeedbackDialogController) obj : null;
        }
    }
}
