/*
 * Turns a bare file name into a full path under a download directory that is chosen at call time.
 * The directory is external storage when it can be written and has enough room, and otherwise the
 * app's private files directory.
 */
package com.norlelor.video.lib.share.appdownload;

import android.os.Environment;
import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;

public class DownloadPathUtils
{
    /**
     * The minimum free space left after the reserve (50 MiB) and the reserve itself (100 MiB),
     * both in bytes.
     */
    private static long minFreeBytes = 50 * 1024 * 1024;
    private static long reserveBytes = 100 * 1024 * 1024;

    public static String resolvePath(String path)
    {
        if (!StringUtils.isEmpty(path))
        {
            // Null, an empty string and any string containing a slash are all returned unchanged.
            if (!path.contains("/"))
            {
                return getDownloadDir() + "/" + path;
            }
        }
        return path;
    }

    private static String getDownloadDir()
    {
        String appDownDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // External storage is used only if the spare quantity minus the reserve exceeds the
        // minimum, so in bytes more than 150 MiB must be free. For example, 140 MiB free leaves 40
        // MiB, which is at most 50, so the private directory is chosen.
        if (!FileUtil.sdcardCanWrite() || minFreeBytes >= (DeviceUtils.getSDCardSpareQuantity() - reserveBytes))
        {
            appDownDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath();
            Log.d("DownloadUtils", "check mem dir data/data/***/ successfully.");
        }
        else
        {
            Log.d("DownloadUtils", "check sdcard successfully.");
        }
        return appDownDir;
    }
}
