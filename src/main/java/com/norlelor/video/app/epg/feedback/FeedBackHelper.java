package com.norlelor.video.app.epg.feedback;

import android.content.Context;

import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;

/**
 * Sends a user's feedback from a screen (menu, settings, a page's "trouble feedback" action, the
 * feedback key sequence). showQRDialog shows the result with the QR code of the feedback's page,
 * else as a toast.
 */
public class FeedBackHelper {

    public static void showFeedback(Context context, NewFeedbackEntry entry, NewFeedbackType type,
                                    Boolean showQRDialog, IFeedbackResultCallback.SourceType sourceType) {
        FeedbackDialogControllerImpl controller = new FeedbackDialogControllerImpl();
        controller.init(context, null);
        controller.sendFeedback(entry, type, Boolean.TRUE.equals(showQRDialog), sourceType);
    }
}
