package com.norlelor.video.player.feature.interact.util;

import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

public class DeviceUtils2 {
    /**
     * 在MB i.e. 1024 * 1024
     */
    public static int getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        long availableSize = availableBlocks * blockSize;
        Log.d("DevicesUtils@", "getAvailableInternalMemorySize: blockSize -> " + blockSize
                + ", availableBlocks -> " + availableBlocks + ", availableSize -> " + availableSize);
        // Integer division by 1024*1024 truncates. For example, 1000 blocks of 4096 bytes is
        // 4,096,000 bytes, which gives 3 MB.
        return (int) (availableSize / (1024 * 1024));
    }
}
