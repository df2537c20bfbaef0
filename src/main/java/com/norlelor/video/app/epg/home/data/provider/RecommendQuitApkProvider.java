package com.norlelor.video.app.epg.home.data.provider;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class RecommendQuitApkProvider {
    private static final RecommendQuitApkProvider instance = new RecommendQuitApkProvider();
    private final String tag = "RecommendQuitApkProvider";

    public static RecommendQuitApkProvider getInstance() {
        return instance;
    }

    private RecommendQuitApkProvider() {
    }

    public void deleteQuitApkCache() {
        // A missing file is not an error here, since File.delete just returns false and the result
        // is ignored.
        new File(AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + "home/home_cache/recommend_list_quit_apk.dem").delete();
    }
}
