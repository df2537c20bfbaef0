package com.norlelor.video.app.epg.ui.ucenter.account.login;

import android.content.Intent;

/**
 * Package-private, so only classes in this login package can call it.
 */
class LoginResultHelper {
    public static void handleResult(Intent data) {
    }
}
