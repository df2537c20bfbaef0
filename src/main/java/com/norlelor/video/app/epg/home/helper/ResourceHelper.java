package com.norlelor.video.app.epg.home.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norlelor.video.app.epg.home.data.hdata.task.ResModeChangeTask;
import com.norlelor.video.job.JobScheduler;
import com.norlelor.video.job.JobTask;
import com.norlelor.video.lib.framework.core.cache.Cache;
import com.norlelor.video.lib.framework.core.cache.WeakReferenceCache;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.dynamic.DynamicResConstants;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;

/**
 * Singleton that decides whether downloadable resources need fetching again, records the result of
 * each download, and loads bitmaps from local folders.
 */
public class ResourceHelper {
    private static ResourceHelper instance = null;
    private ResModeChangeTask resModeChangeTask = null;

    private final Cache<Bitmap> bitmapCache = new WeakReferenceCache<>();

    private ResourceHelper() {
    }

    public static ResourceHelper getInstance() {
        if (instance == null) {
            synchronized (ResourceHelper.class) {
                if (instance == null) {
                    instance = new ResourceHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true unless the last gift download succeeded, its directory exists and the stored
     * app version matches the running one.
     */
    public boolean shouldDownloadUserGift() {
        AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "Resource");
        File file = new File(DynamicResConstants.NEW_USER_GIFT_DIR);
        // prev_version is shared with the mode-change check, so saving either status rewrites the
        // version that both checks compare against; a save that changes it clears the other status.
        String prevVersion = preference.get("prev_version", "");
        String currentVersion = Project.getInstance().getBuild().getVersionString();
        boolean isDownloadSuccess = preference.getBoolean("user_gift_status", false);
        boolean isFileExist = file.exists();
        // Despite its name, this is true when the stored and current versions are equal.
        boolean versionChanged = prevVersion.equals(currentVersion);
        LogUtils.d("ResourceHelper", new Object[]{"isDownloadResUserGift: isSuccess -> ", Boolean.valueOf(isDownloadSuccess), ", fileExists -> ", Boolean.valueOf(isFileExist), ", isVersionChange -> ", Boolean.valueOf(versionChanged)});
        return (isDownloadSuccess && isFileExist && versionChanged) ? false : true;
    }

    /**
     * Same rule as the gift check, with one more condition: the resource URL from the dynamic data
     * model must also equal the one stored at the last successful download.
     */
    public boolean shouldDownloadModeChange() {
        AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "Resource");
        File file = new File(DynamicResConstants.EPG_MODE_CHANGE_DIR);
        String prevVersion = preference.get("prev_version", "");
        String currentVersion = Project.getInstance().getBuild().getVersionString();
        String prevUrl = preference.get("prev_url", "");
        String currentUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getHomeModeResource();
        boolean isDownloadSuccess = preference.getBoolean("mode_change_status", false);
        boolean isFileExist = file.exists();
        boolean versionSame = prevVersion.equals(currentVersion);
        // Despite its name, this is true when the stored and current URLs are equal.
        boolean urlChanged = prevUrl.equals(currentUrl);
        LogUtils.i("ResourceHelper", new Object[]{"isDownloadResModeChange: isSuccess -> ", Boolean.valueOf(isDownloadSuccess), ", fileExists -> ", Boolean.valueOf(isFileExist), ", isVersionSame -> ", Boolean.valueOf(versionSame), ", isUrlChange -> ", Boolean.valueOf(urlChanged)});
        return (isDownloadSuccess && isFileExist && versionSame && urlChanged) ? false : true;
    }

    public Bitmap getLocalBitmap(String folder, String resourceName) {
        return getLocalBitmap(folder, resourceName, true);
    }

    /**
     * Returns null on an empty folder or name, a missing file or a decode exception. With isCache
     * true, a cached bitmap for the same path is returned without reading the file.
     */
    public Bitmap getLocalBitmap(String folder, String resourceName, boolean isCache) {
        if (StringUtils.isEmpty(folder) || StringUtils.isEmpty(resourceName)) {
            LogUtils.w("ResourceHelper", "getLocalBitmap, resourceName or folder is empty.");
            return null;
        }
        // Example: folder "/a" and name "b.png" give "/a" + separator + "b.png", which is also the
        // cache key.
        String picPath = folder + File.separator + resourceName;
        LogUtils.d("ResourceHelper", new Object[]{"getLocalBitmap: resourcePath -> ", picPath});
        Bitmap cachePic;
        if (isCache) {
            cachePic = this.bitmapCache.get(picPath);
            if (cachePic != null) {
                return cachePic;
            }
        }
        if (new File(picPath).exists()) {
            try {
                cachePic = BitmapFactory.decodeFile(picPath);
                if (isCache) {
                    this.bitmapCache.put(picPath, cachePic);
                }
                return cachePic;
            } catch (Exception e) {
                LogUtils.e("ResourceHelper", "getLocalBitmap: decode fail.", e);
                return null;
            }
        }
        LogUtils.d("ResourceHelper", new Object[]{"getLocalBitmap: ", picPath, ", this picture doesn't exist."});
        return null;
    }

    /**
     * Decodes as RGB_565 instead of the default config. The rules for null returns and caching are
     * the same as in getLocalBitmap.
     */
    public Bitmap getLocalBitmap565(String folder, String resourceName, boolean isCache) {
        if (StringUtils.isEmpty(folder) || StringUtils.isEmpty(resourceName)) {
            LogUtils.w("ResourceHelper", "getLocalBitmap_565, resourceName or folder is empty.");
            return null;
        }
        String picPath = folder + File.separator + resourceName;
        LogUtils.d("ResourceHelper", new Object[]{"getLocalBitmap_565: resourcePath -> ", picPath});
        Bitmap cachePic;
        if (isCache) {
            // The "565" suffix keeps this decode apart from the default-config bitmap cached under
            // the bare path.
            cachePic = this.bitmapCache.get(picPath+"565");
            if (cachePic != null) {
                return cachePic;
            }
        }
        if (new File(picPath).exists()) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                cachePic = BitmapFactory.decodeFile(picPath, options);
                if (isCache) {
                    this.bitmapCache.put(picPath+"565", cachePic);
                }
                return cachePic;
            } catch (Exception e) {
                LogUtils.e("ResourceHelper", "getLocalBitmap_565: decode fail.", e);
                return null;
            }
        }
        LogUtils.d("ResourceHelper", new Object[]{"getLocalBitmap_565: ", picPath, ", this picture doesn't exist."});
        return null;
    }

    /**
     * Creates the task once and reuses it. A new job is queued only while that task reports it is
     * not downloading.
     */
    public void startDownload() {
        if (this.resModeChangeTask == null) {
            this.resModeChangeTask = new ResModeChangeTask();
        }
        LogUtils.d("ResourceHelper", new Object[]{"startDownload: mResModeChangeTask.isRunning() -> ", Boolean.valueOf(this.resModeChangeTask.isDownloading())});
        if (!this.resModeChangeTask.isDownloading()) {
            JobScheduler.getInstance().enqueue(JobTask.create(this.resModeChangeTask));
        }
    }

    /**
     * Also saves the current app version, which is the value shouldDownloadUserGift compares
     * against.
     */
    public void saveUserGiftStatus(boolean isDownloadSuccess) {
        AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "Resource");
        if (!Project.getInstance().getBuild().getVersionString().equals(preference.get("prev_version", ""))) {
            // The mode-change status belongs to the older version, so clear it before the shared version is rewritten.
            preference.save("mode_change_status", false);
        }
        preference.save("prev_version", Project.getInstance().getBuild().getVersionString());
        preference.save("user_gift_status", isDownloadSuccess);
    }

    public void saveModeChangeStatus(boolean isDownloadSuccess, String url) {
        AppPreference preference = AppPreference.get(AppRuntimeEnv.get().getApplicationContext(), "Resource");
        if (!Project.getInstance().getBuild().getVersionString().equals(preference.get("prev_version", ""))) {
            // The gift status belongs to the older version, so clear it before the shared version is rewritten.
            preference.save("user_gift_status", false);
        }
        preference.save("prev_version", Project.getInstance().getBuild().getVersionString());
        // A failure stores an empty URL. Its false status already makes the next check return
        // true.
        preference.save("prev_url", isDownloadSuccess ? url : "");
        preference.save("mode_change_status", isDownloadSuccess);
    }
}
