/*
 * Measures the data partition with a new StatFs on each call. Both sizes are a block count times
 * the block size, returned as decimal text.
 */
package com.norlelor.video.app.player.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * The size of the device's internal storage and how much of it is free, in bytes, as text.
 */
public class RomInfoUtils {
    public static String getRomSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // For 1000 blocks of 4096 bytes this gives "4096000".
        return String.valueOf(stat.getBlockCountLong() * stat.getBlockSizeLong());
    }

    public static String getRomRemainSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getAvailableBlocksLong() * stat.getBlockSizeLong());
    }
}
