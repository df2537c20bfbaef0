/*
 * Decides whether a player error ends a preview by handing it unchanged to the helper's
 * isVipVideoAuthError2 check, with no other test applied.
 */
package com.norlelor.video.app.epg.web.subject.control;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.app.player.error.ErrorHelper;

/**
 * Tells the errors that end a preview (the video needs a VIP right the user lacks) from the others.
 */
class PreviewErrorUtil {
    static boolean isPreviewError(ISdkError error) {
        return ErrorHelper.isVipVideoAuthError2(error);
    }
}
