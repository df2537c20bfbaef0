package com.norlelor.video.player.feature.airecognize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.download.DownloaderAPI;
import com.norlelor.download.base.FileRequest;
import com.norlelor.download.base.IDownloader;
import com.norlelor.download.base.IFileCallback;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;

/**
 * Preloads the fixed guide images listed in a JSON config into the "aiRadarFixedGuideImg" download
 * folder. It finds them again through the URL saved under each config key in the
 * "airecognize_shared" preference.
 */
public class AIRadarFixedGuideConfigUtils {

    /**
     * Keys with no matching constant are dropped before any download. The enum constant itself is
     * the request cookie, so the callback can recover the config key from it.
     */
    private static void preloadFixedGuideImg(String configKey, String url) {

        AIRadarFixedGuideImgEnum type = AIRadarFixedGuideImgEnum.getConfigEnumFromKey(configKey);
        LogUtils.d("AIRadarFixedGuideConfigUtils", ">>preloadFixedGuideImg configKey = ",
                configKey, " type = ", type, " url = ", url);
        if (type == null) {
            return;
        }
        FileRequest fileRequest = new FileRequest(url, type);
        fileRequest.setSaveFolderName("aiRadarFixedGuideImg");
        DownloaderAPI.getDownloader().loadFile(fileRequest, new GuideImgLoadCallback());
    }

    /**
     * 预下载全部图片.
     */
    public static void preloadFixedImgFromConfigJson(String jsonConfig) {
        LogUtils.d("AIRadarFixedGuideConfigUtils", ">>preloadFixedImgFromConfigJson jsonConfig = ", jsonConfig);
        // A null or empty config does nothing: the cache is not cleared and no image is
        // downloaded.
        if (!StringUtils.isEmpty(jsonConfig)) {
            JSONObject object = JSON.parseObject(jsonConfig);

            // The comparison and clear must come before the downloads start. Otherwise the clear
            // could delete files that were just fetched for the new config.
            boolean updated = checkConfigUpdate(object);
            if (updated) {
                clearFixedGuideImgCache();
            }

            AIRadarFixedGuideImgEnum[] imageTypes = AIRadarFixedGuideImgEnum.values();
            for (AIRadarFixedGuideImgEnum imageType : imageTypes) {

                // Without H5 card collect support, the two h5 player images are never downloaded.
                // checkConfigUpdate skips their keys as well.
                if (!FunctionModeTool.get().isSupportH5CardCollect()) {
                    String key = imageType.getConfigKey();
                    if ("h5PlayerCharacterFixedGuideLeftImg".equals(key) || "h5PlayerCharacterFixedGuideRightImg".equals(key)) {
                        continue;
                    }
                }
                // A key absent from the JSON yields null, and that image is skipped.
                String url = object.getString(imageType.getConfigKey());
                if (!StringUtils.isEmpty(url)) {
                    //下载图片, cookie为type
                    preloadFixedGuideImg(imageType.getConfigKey(), url);
                }
            }
        }
    }

    public static void clearFixedGuideImgCache() {
        DownloaderAPI.getDownloader().removeFilesInFolder("aiRadarFixedGuideImg");
    }

    /**
     * 是否需要更新图片.
     */
    private static boolean checkConfigUpdate(JSONObject object) {
        // Returns true at the first key whose saved URL differs from the config value. A URL is
        // saved only after a successful download, so an image that failed to download keeps
        // reporting a change, and the folder is cleared again on the next call.
        boolean updated = true;
        LogUtils.d("AIRadarFixedGuideConfigUtils", ">>checkConfigUpdate ");

        AppPreference sharePreference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(),
                "airecognize_shared");
        AIRadarFixedGuideImgEnum[] imageTypes = AIRadarFixedGuideImgEnum.values();
        for (AIRadarFixedGuideImgEnum imageType : imageTypes) {
            String newUrl = object.getString(imageType.getConfigKey());
            if (StringUtils.isEmpty(newUrl) || (!FunctionModeTool.get().isSupportH5CardCollect()
                    && (imageType == AIRadarFixedGuideImgEnum.PLAYER_FROM_H5_CHARACTER_FIXED_GUIDE_LEFT_IMG
                    || imageType == AIRadarFixedGuideImgEnum.PLAYER_FROM_H5_CHARACTER_FIXED_GUIDE_RIGHT_IMG))) {
                continue;
            }
            String oldUrl = sharePreference.get(imageType.getConfigKey(), "");
            if (!StringUtils.equals(oldUrl, newUrl)) {
                return updated;
            }
        }
        updated = false;
        LogUtils.d("AIRadarFixedGuideConfigUtils", "<< checkConfigUpdate return false");
        return updated;
    }

    /**
     * 获取固定图片的本地路径.
     *
     * @param type 固定图片的type
     */
    public static String getImgPreloadPath(AIRadarFixedGuideImgEnum type) {

        // A null type gives an empty path.
        LogUtils.d("AIRadarFixedGuideConfigUtils", ">>getImgProloadPath type = ", type);
        if (type == null) {
            return "";
        }

        IDownloader downloader = DownloaderAPI.getDownloader();
        AppPreference sharePreference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(),
                "airecognize_shared");
        // This is the URL saved by the last successful download. The path is returned only if that
        // file still exists, so after clearFixedGuideImgCache this returns "" even though the
        // preference still holds the URL.
        String url = sharePreference.get(type.getConfigKey());
        if (!StringUtils.isEmpty(url)) {
            String path = downloader.getFilePathFromUrl(url, "aiRadarFixedGuideImg");
            if (!StringUtils.isEmpty(path)) {

                File file = new File(path);
                if (file.exists()) {
                    return path;
                }
            }
        }
        return "";
    }

    /**
     * Returns false and leaves the view unchanged when there is no cached file or decoding gives
     * no bitmap. Returns true only after the bitmap is set.
     */
    public static boolean setFixedGuideImage(ImageView imageView, AIRadarFixedGuideImgEnum type) {
        String path = getImgPreloadPath(type);
        Bitmap bitmap = null;

        if (!StringUtils.isEmpty(path)) {
            if (new File(path).exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                try {
                    bitmap = BitmapFactory.decodeFile(path, options);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }

        if (bitmap == null) {
            return false;
        }
        imageView.setImageBitmap(bitmap);
        return true;
    }

    static class GuideImgLoadCallback implements IFileCallback {

        GuideImgLoadCallback() {

        }

        /**
         * Saving the URL here is what marks a key as downloaded. Both checkConfigUpdate and
         * getImgPreloadPath depend on it.
         */
        @Override
        public void onSuccess(FileRequest fileRequest, String localPath) {

            // The cookie is always the enum constant passed in preloadFixedGuideImg.
            AIRadarFixedGuideImgEnum type = (AIRadarFixedGuideImgEnum)fileRequest.getCookie();
            LogUtils.i("AIRadarFixedGuideConfigUtils", ">>loadImage --- succ type = ", type);
            String configKey = type.getConfigKey();
            String url = fileRequest.getUrl();
            if (!StringUtils.isEmpty(configKey)) {
                AppPreference sharePreference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(),
                        "airecognize_shared");
                sharePreference.save(configKey, url);

            }
            LogUtils.i("AIRadarFixedGuideConfigUtils", "<<loadImage --- succ");
        }

        @Override
        public void onFailure(FileRequest fileRequest, Exception ex) {
            // Nothing is saved on failure, so getImgPreloadPath keeps returning "" for this type.
            AIRadarFixedGuideImgEnum type = (AIRadarFixedGuideImgEnum)fileRequest.getCookie();
            LogUtils.i("AIRadarFixedGuideConfigUtils", ">>loadImage --- fail type = ", type);
        }
    }


    /**
     * Each config key serves both as the JSON field name and as the preference key for the
     * downloaded URL.
     */
    public enum AIRadarFixedGuideImgEnum {

        NORMAL_CHARACTER_FIXED_GUIDE_LEFT_IMG {
            @Override
            public String getConfigKey() {
                return "normalCharacterFixedGuideLeftImg";
            }
        },
        NORMAL_CHARACTER_FIXED_GUIDE_RIGHT_IMG {
            @Override
            public String getConfigKey() {
                return "normalCharacterFixedGuideRightImg";
            }
        },

        VIRTUAL_CHARACTER_FIXED_GUIDE_LEFT_IMG {
            @Override
            public String getConfigKey() {
                return "virtualCharacterFixedGuideLeftImg";
            }
        },
        VIRTUAL_CHARACTER_FIXED_GUIDE_RIGHT_IMG {
            @Override
            public String getConfigKey() {
                return "virtualCharacterFixedGuideRightImg";
            }
        },

        PLAYER_FROM_H5_CHARACTER_FIXED_GUIDE_LEFT_IMG {
            @Override
            public String getConfigKey() {
                return "h5PlayerCharacterFixedGuideLeftImg";
            }
        },
        PLAYER_FROM_H5_CHARACTER_FIXED_GUIDE_RIGHT_IMG {
            @Override
            public String getConfigKey() {
                return "h5PlayerCharacterFixedGuideRightImg";
            }
        };

        /**
         * Every constant overrides this, so the empty default is not returned by any shown
         * constant.
         */
        public String getConfigKey() {
            return "";
        }

        /**
         * Returns null when no constant's key matches.
         */
        public static AIRadarFixedGuideImgEnum getConfigEnumFromKey(String key) {
            for (AIRadarFixedGuideImgEnum imgEnum : AIRadarFixedGuideImgEnum.values()) {
                if (StringUtils.equals(key, imgEnum.getConfigKey())) {
                    return imgEnum;
                }
            }
            return null;
        }
    }
}
