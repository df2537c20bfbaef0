/*
 * Acts only for the SHOW_QR kind: it sets the hint text, then gives the exception to the panel,
 * whose returned image is passed back. Any other kind, or a missing panel, leaves everything
 * untouched.
 */
package com.norlelor.video.lib.share.albumlist;

import android.content.Context;
import android.graphics.Bitmap;

import com.gitvfoxconn.video.R;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.ErrorKind;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.GlobalQRFeedbackPanel;

/** Fills a page's error panel for a failed load. */
class NoResultViewFactory {

    /** Returns the QR code shown, or null when the panel shows none. */
    static Bitmap create(Context context, GlobalQRFeedbackPanel panel, ErrorKind kind, ApiException e) {
        if (panel == null || kind != ErrorKind.SHOW_QR) {
            return null;
        }
        panel.setQRText(context.getString(R.string.share_feedback_error_hint));
        return panel.setQRExcetion(e);
    }
}
