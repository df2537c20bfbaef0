package com.norlelor.video.app.epg.ads.startup.operate;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.ads.model.StartOperateImageModel;
import com.norlelor.video.app.epg.home.data.provider.HomeDataProvider;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.File;

/**
 * The start-screen operate image: its entry and the local image file, kept on disk so the
 * loading screen can show it before any request returns.
 */
public class StartOperateImageRepository {
    private static final String TAG = "StartOperateImageRepository";
    private static final String CACHE_KEY = "home/home_cache/start_operate_image.dem";
    private static final StartOperateImageRepository instance = new StartOperateImageRepository();

    public static StartOperateImageRepository getInstance() {
        return instance;
    }

    /**
     * Null when none is stored or its file is gone.
     */
    public StartOperateImageModel getModel() {
        StartOperateImageModel model = CacheHelper.getDiskCache().get(CACHE_KEY, StartOperateImageModel.class);
        if (model == null || StringUtils.isEmpty(model.getImagePath())
                || !new File(model.getImagePath()).exists()) {
            return null;
        }
        return model;
    }

    /**
     * Downloads the entry's image and stores it as the model; a failed download keeps the old
     * one.
     */
    public void save(EPGData epgData) {
        String url = epgData.pic;
        String path = StringUtils.isEmpty(url) ? null : HomeDataProvider.downloadImage(url);
        LogUtils.i(TAG, "save, path = ", path);
        if (!StringUtils.isEmpty(path)) {
            StartOperateImageModel model = new StartOperateImageModel();
            model.setImagePath(path);
            model.setEpgData(epgData);
            CacheHelper.getDiskCache().put(CACHE_KEY, model);
        }
    }

    public void clear() {
        CacheHelper.getDiskCache().remove(CACHE_KEY);
    }
}
