/*
 * A screen-less activity that drives one APK install and reports the outcome as a broadcast. The
 * package name and file path come from intent extras read in onNewIntent. tryInstall starts the
 * system installer for a result, and onActivityResult turns the result code into a success or
 * failure broadcast and then finishes. A missing package name, a missing path, a file that does
 * not exist or an installer exception ends the activity at once. All of these except the missing
 * package name also send a failure broadcast.
 */
package com.norlelor.video.lib.share.appdownload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.norlelor.video.lib.share.apkinstall.ApkInstaller;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.helper.PackageInstallBroadcasts;

import java.io.File;

public class EmptyActivity extends QBaseActivity
{
    /**
     * Request code that lets onActivityResult tell the installer's result apart from other
     * results.
     */
    private final static int REQUEST_INDEX = 0xb1;
    private String packageName;
    private String dataPath;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sends the launch intent through onNewIntent, so a first launch and a relaunch of an
        // existing instance take the same path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        if (intent != null)
        {
            String pkg = intent.getStringExtra("extra-args-intent-package");
            String path = intent.getStringExtra("extra-args-intent-data");
            // Without a package name, no broadcast can name the app, so the activity finishes
            // silently.
            if (!TextUtils.isEmpty(pkg))
            {
                packageName = pkg;
                dataPath = path;
                // True means the installer has been started, so the activity must stay alive to
                // receive its result.
                if (tryInstall(path))
                {
                    return;
                }
            }
        }
        finish();
    }

    private boolean tryInstall(String path)
    {
        if (TextUtils.isEmpty(path))
        {
            PackageInstallBroadcasts.sendInstallFailedBroadcast(this, packageName);
            return false;
        }
        File file = new File(path);
        if (!file.exists())
        {
            PackageInstallBroadcasts.sendInstallFailedBroadcast(this, packageName);
            return false;
        }
        try
        {
            ApkInstaller.installForResult(this, file, REQUEST_INDEX);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            PackageInstallBroadcasts.sendInstallFailedBroadcast(this, packageName);
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are ignored and do not finish the activity.
        if (requestCode == REQUEST_INDEX)
        {
            // Any code other than RESULT_OK, including a user cancel, is reported as a failed
            // install.
            if (resultCode == Activity.RESULT_OK)
            {
                PackageInstallBroadcasts.sendInstallSuccessBroadcast(this, packageName);
            }
            else
            {
                PackageInstallBroadcasts.sendInstallFailedBroadcast(this, packageName);
            }
            finish();
        }
    }
}
