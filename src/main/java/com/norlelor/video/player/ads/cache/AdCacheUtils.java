package com.norlelor.video.player.ads.cache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.norlelor.sdk.ext.FileHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.File;

public class AdCacheUtils {

    public static final int RESULT_NONE = 0;
    public static final int RESULT_SDCARD = 1;
    public static final int RESULT_DATA = 2;
    public static final int RESULT_UNAVAILABLE = 3;

    /**
     * Sums only the lengths of direct children; nested files are not counted. A missing or
     * unlistable directory gives 0.
     */
    public static long getDirectorySize(String directory) {
        long filesize = 0;

        File file = new File(directory);
        if (file.exists()) {
            File[] childFile = file.listFiles();
            if (childFile != null) {
                for (int i = 0; i < childFile.length; i++) {
                    filesize += childFile[i].length();
                }
            }
        }

        return filesize;
    }

    /**
     * Returns 0 when StatFs throws, for example on a missing path. Callers then see no free space
     * instead of an exception.
     */
    public static long getAvailableSize(String pathName) {
        long size = 0;
        try {
            StatFs statFs = new StatFs(pathName);
            // getAvailableBytes exists only from API 18. Older devices multiply blocks by block
            // size, with both cast to long first so the product cannot overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                size = statFs.getAvailableBytes();
            } else {
                size = (long)statFs.getAvailableBlocks() * (long)statFs.getBlockSize();
            }
        } catch (Exception e) {

        }
        LogUtils.i("AdCacheUtils", "getFreeSize = " + size);
        return size;
    }

    /**
     * Space the cache already holds counts as reusable. For example, 30 MB cached plus 20 MB free
     * passes a 50 MB minimum. minFreeSize is in bytes.
     */
    public static boolean isStorageEnough(String dir, long minFreeSize) {
        long cachedFileSize = getDirectorySize(dir);
        long freeSize = getAvailableSize(dir);
        LogUtils.i("AdCacheUtils", "isStorageEnough: cachedFileSize " + cachedFileSize + ", freeSize=" +  freeSize);
        return ((cachedFileSize + freeSize) >= minFreeSize);
    }

    /**
     * The returned File may still not exist if mkdirs failed, so callers check exists().
     */
    public static File ensureDirectory(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(dirPath);
    }

    public static boolean fileExists(String fileName) {
        boolean fileExist = new File(fileName).exists();
        LogUtils.i("AdCacheUtils", "checkExist: return " + fileExist + ", fileName=" + fileName);
        return fileExist;
    }

    public static String getFileNameFromUrl(String url) {
        String name = "";
        if (StringUtils.isEmpty(url)) {
            return name;
        }

        int startPos = url.lastIndexOf("/");
        int endPos = url.lastIndexOf("?");

        if (endPos == -1 && startPos > 0) {
            name = url.substring(startPos + 1);
        } else if ((endPos > startPos) && startPos >= 0 && endPos >= 0) {
            name = url.substring(startPos + 1, endPos);
        }

        return name;
    }

    public static String resolveCacheDir(Context context, int result, String pathSuffix) {
        String adCacheDirPath;
        // The external directory is created on every call, even for results that then return null.
        String sdcardAdCacheDir = Environment.getExternalStorageDirectory().toString() + pathSuffix;
        File file = ensureDirectory(sdcardAdCacheDir);
        switch (result) {
            case RESULT_NONE:
            case RESULT_UNAVAILABLE:
                return null;
            case RESULT_SDCARD:
                // Only non-removable external storage is accepted. Choosing one location deletes
                // the cache directory on the other, so only one of them holds cached ads.
                if (file.exists() && !Environment.isExternalStorageRemovable()) {
                    adCacheDirPath = sdcardAdCacheDir;
                    FileHelper.deleteFile(context.getFilesDir().getAbsolutePath() + pathSuffix);
                } else {
                    adCacheDirPath = null;
                }
                return adCacheDirPath;
            case RESULT_DATA:
                adCacheDirPath = context.getFilesDir().getAbsolutePath() + pathSuffix;
                ensureDirectory(adCacheDirPath);
                if (new File(adCacheDirPath).exists()) {
                    adCacheDirPath = context.getFilesDir().getAbsolutePath() + pathSuffix;
                    FileHelper.deleteFile(sdcardAdCacheDir);
                } else {
                    adCacheDirPath = null;
                }
                return adCacheDirPath;
            default:
                return null;
        }
    }

    /**
     * Order of preference: fixed external storage with enough room, then internal storage with
     * enough room, then fixed external storage even when short of space. Any exception gives
     * RESULT_UNAVAILABLE. minFreeMBytes becomes bytes in long arithmetic, so 100 becomes
     * 104,857,600.
     */
    public static int detectCacheLocation(Context context, String pathSuffix, long minFreeMBytes) {
        int result = RESULT_UNAVAILABLE;
        try {
            String sdcardAdCacheDir = Environment.getExternalStorageDirectory().toString() + pathSuffix;
            boolean sdcardDirExists = AdCacheUtils.ensureDirectory(sdcardAdCacheDir).exists();
            boolean sdcardRemovable = Environment.isExternalStorageRemovable();
            boolean sdcardStorageEnough = AdCacheUtils.isStorageEnough(sdcardAdCacheDir, minFreeMBytes * 1024 * 1024);

            LogUtils.i("AdCacheUtils", "foundCacheDir : sdcardFile = " + sdcardAdCacheDir + " ,sdcardDirExists = " + sdcardDirExists + " ,sdcardRemovable = " + ("" + sdcardRemovable) + " ,sdcardStorageEnough = " + sdcardStorageEnough);

            if (sdcardDirExists && !sdcardRemovable && sdcardStorageEnough) {
                result = RESULT_SDCARD;
                // Drops the internal copy so a switch to external storage leaves no stale cache
                // behind.
                FileHelper.deleteFile(context.getFilesDir().getAbsolutePath() + pathSuffix);
            } else {
                String dataAdCacheDir = context.getFilesDir().getAbsolutePath() + pathSuffix;
                boolean dataDirExists = AdCacheUtils.ensureDirectory(dataAdCacheDir).exists();
                boolean dataStorageEnough = AdCacheUtils.isStorageEnough(dataAdCacheDir, minFreeMBytes * 1024 * 1024);
                LogUtils.i("AdCacheUtils", "foundCacheDir : dataPath = " + dataAdCacheDir + " ,dataDirExists = " + dataDirExists + " ,dataStorageEnough = " + dataStorageEnough);

                if (dataDirExists && dataStorageEnough) {
                    result = RESULT_DATA;
                    // Drops the external copy for the same reason when internal storage is chosen.
                    FileHelper.deleteFile(sdcardAdCacheDir);
                } else if (sdcardDirExists && !sdcardRemovable) {
                    // the fixed sdcard stays in use even when its free space is short
                    result = RESULT_SDCARD;
                }
            }
        } catch (Exception e) {
            result = RESULT_UNAVAILABLE;
        }

        return result;
    }
}
