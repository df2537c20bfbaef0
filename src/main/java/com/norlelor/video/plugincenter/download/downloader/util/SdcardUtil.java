/*
 * Reports the free bytes on the filesystem that holds a path; when the path does not exist yet, it
 * measures a nearby existing location instead, and any failure gives 0.
 */
package com.norlelor.video.plugincenter.download.downloader.util;

import android.os.Environment;
import android.os.StatFs;

import com.norlelor.basecore.utils.PluginEnv;

import java.io.File;

public class SdcardUtil {
    private static final String TAG = "SdcardUtil";

    public static long getAvailableCapacityInPath(String path) {
        long availableCapacity = 0L;
        try {
            File file = new File(path);
            // A missing path is swapped for the parent of the app's files directory if it lies
            // under that directory, else for external storage when mounted, else for its own
            // parent. If StatFs then fails (for example the parent is null or also absent), the
            // catch returns 0.
            if (!file.exists()) {
                String pluginPathPerfix = PluginEnv.getApplication().getFilesDir().getParent();
                if (path.startsWith(pluginPathPerfix)) {
                    path = pluginPathPerfix;
                } else if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    path = Environment.getExternalStorageDirectory().getPath();
                } else {
                    path = file.getParent();
                }
            }
            StatFs statfs = new StatFs(path);
            long nBlockSize = statfs.getBlockSize();
            long nAvailableBlock = statfs.getAvailableBlocks();
            // The block size is read into a long, so the product is computed in long and cannot
            // overflow int: 4096 × 1000 blocks gives 4,096,000 bytes.
            availableCapacity = nBlockSize * nAvailableBlock;
        } catch (Exception e) {
            e.printStackTrace();
            return availableCapacity;
        }
        return availableCapacity;
    }
}
