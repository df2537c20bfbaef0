package com.norlelor.video.player.Tip;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.norlelor.sdk.runtime.RuntimeConfig;

/**
 * The static scale reads the display through RuntimeConfig, so its context must be set before this
 * class is first used.
 */
public class DimenUtils {
   
    // Scale of the current screen width relative to a 1920-pixel-wide layout.
    private static float densityScale = DimenUtils.getResources().getDisplayMetrics().widthPixels / 1920.0f;

    /**
     * Rounds half up after scaling. A 1280-wide screen gives a scale of 0.667, so 30 becomes
     * floor(20.0 + 0.5) = 20.
     */
    public static int scaleToScreen(int value) {
        return (value == 0) ? 0 : ((int)Math.floor(((double)(((float)value) * DimenUtils.densityScale)) + 0.5));
    }

    private static int reservedA = 0;
    private static int reservedB = 0;
    private static final SparseIntArray intCache = new SparseIntArray(30);
    private static final SparseIntArray dimenCache = new SparseIntArray(80);
    private static final SparseIntArray dimenPixelCache = new SparseIntArray(45);
    private static final SparseArray<String> stringCacheA = new SparseArray(12);
    private static final SparseArray<String> stringCacheB = new SparseArray(12);

    public static int getCachedDimension(int resId) {
        int result = 0;
        if(resId != 0) {
            // Integer.MIN_VALUE marks a missing entry, and resource ID 0 returns 0 without a
            // lookup. Values are cached for the life of the process.
            result = DimenUtils.dimenCache.get(resId, 0x80000000);
            if(result == 0x80000000) {
                // getDimension is truncated to int here, while getDimensionPixelSize below rounds.
                result = (int)DimenUtils.getResources().getDimension(resId);
                DimenUtils.dimenCache.put(resId, result);
            }
        }

        return result;
    }

    public static int getCachedDimensionPixelSize(int resId) {
        int result = 0;
        if(resId != 0) {
            result = DimenUtils.dimenPixelCache.get(resId, 0x80000000);
            if(result == 0x80000000) {
                result = DimenUtils.getResources().getDimensionPixelSize(resId);
                DimenUtils.dimenPixelCache.put(resId, result);
            }
        }

        return result;
    }

    public static Resources getResources() {
        return DimenUtils.getContext().getResources();
    }

    public static Context getContext() {
        return RuntimeConfig.getInstance().getContext();
    }
}
