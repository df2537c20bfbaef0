package com.norlelor.video.lib.share.uikit2.cache;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class CacheDirectory
{
    /**
     * An absolute path under the app's files directory, ending in a separator. Its relative part
     * is the same folder prefix that diskKey uses.
     */
    public static String cacheDir = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "home/home_cache/";
}
