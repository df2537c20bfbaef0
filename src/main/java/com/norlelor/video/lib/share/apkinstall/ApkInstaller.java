/*
 * Builds an ACTION_INSTALL_PACKAGE intent for a local apk file and starts it for a result, so the
 * calling activity learns whether the install went through.
 */
package com.norlelor.video.lib.share.apkinstall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/** Hands an apk to the system's package installer. */
public class ApkInstaller {

    /** Opens the installer for the apk; the activity hears the result under requestCode. */
    public static void installForResult(Activity activity, File apk, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Asks the installer to report success or failure back to onActivityResult.
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
