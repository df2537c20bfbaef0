package com.norlelor.video.app.epg.safemode;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.system.preference.AppPreference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Deletes a fixed set of app-private paths under the cache root. It runs once per level and tracks
 * that with the preference "clear_cache_<level>".
 */
public class CrashStrategy {

    private List<String> relativePaths = new CopyOnWriteArrayList<>();
    private List<String> absolutePaths = new CopyOnWriteArrayList<>();
    private List<String> excludedNames = new CopyOnWriteArrayList<>(); //不需要删除的目录或者文件
    private String cacheRoot = null;
    protected Context context;
    protected AppPreference preference;

    public CrashStrategy(Context context, AppPreference preference) {
        this.context = context;
        this.preference = preference;
    }

    /**
     * Levels are cumulative: 10 also adds the level-1 paths, and 100 adds all three groups. A
     * level below 1 adds nothing.
     */
    public CrashStrategy(Context context, AppPreference preference , int level) {
        this(context, preference);
        if(level >=1){
            this.addRelativePath("databases/IMsg.db");
            this.addRelativePath("databases/gift.db");
            this.addRelativePath("files/keyboardDictionary.txt");
            this.addRelativePath("files/resource");
        }

        if(level >=10){
            this.addRelativePath("files/config/dynamic_config_epg.json");
            this.addRelativePath("files/deviceMemoryLevel");
            this.addRelativePath("files/galafont");
            this.addRelativePath("files/lowMemModel");
            this.addRelativePath("files/screensaveradfiles");
            this.addRelativePath("files/screensaverfiles");
            this.addRelativePath("files/theme");
            this.addRelativePath("files/webcache");
        }

        if(level >= 100){
            this.addRelativePath("databases/local_cache.db");
            this.addRelativePath("files/cacert_b.pem");
            this.addRelativePath("files/home");
        }
    }


    /**
     * The flag is saved only after clearing finishes, so a crash during clearing leads to another
     * attempt next time.
     */
    public void dealCrash(boolean async) {
        boolean hasClearedCache = hasClearedCache();
        LogUtils.i("SafeMode/CrashStrategy", "onDealCrash, async: ", async, ", has clear cache: ", hasClearedCache);

        if (!hasClearedCache) {
            if (async) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        clearCaches();
                        saveClearFlag(true);
                    }
                });
            } else {
                clearCaches();
                saveClearFlag(true);
            }
        }
    }

    protected void clearCaches() {
        clearAllCaches();
    }

    private void clearAllCaches() {
        LogUtils.i("SafeMode/CrashStrategy", "clearAllCaches");
        long start = System.currentTimeMillis();
        List<String> paths = getAllCachePaths();
        for (String path : paths) {
            deleteFile(path);
        }

        long end = System.currentTimeMillis();
        long all = end - start;
        LogUtils.i("SafeMode/CrashStrategy", "clearAllCaches, all time: ", all);
    }

    public int getLevel() {
        return 0;
    }

    /**
     * Level 0 never saves a flag, so hasClearedCache() stays false for it.
     */
    public void saveClearFlag(boolean hasClear) {
        if (getLevel() > 0) {
            preference.save("clear_cache_" + getLevel(), hasClear);
        }
    }

    public boolean hasClearedCache() {
        return preference.getBoolean("clear_cache_" + getLevel(), false);
    }


    public void addRelativePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            relativePaths.add(path);
        }
    }

    /**
     * Excluded names are matched against the path relative to the root without a leading slash.
     * For example, "<root>/files/home" becomes "files/home". The length check stops substring()
     * from running past the end when the path is the root itself.
     */
    protected void deleteFile(String path) {
        //打印所有删除的文件
        if(path.length()>getCacheRoot().length() && excludedNames.contains(path.substring(getCacheRoot().length()+1))) {
            LogUtils.i("SafeMode/CrashStrategy", "delFolder filter: path -> ", path);
        } else {
            try {
                File file = new File(path);
                if (file.exists()) {
                    clearDirectory(path);

                    file.delete();
                    LogUtils.i("SafeMode/CrashStrategy", "deleteAllFile: path -> ", file.getAbsolutePath());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Deletes files directly, and empties and then deletes subdirectories recursively. Returns
     * true only if at least one subdirectory was found.
     */
    protected boolean clearDirectory(String path) {
        boolean flag = false;
        if(path.length()>getCacheRoot().length() && excludedNames.contains(path.substring(getCacheRoot().length()+1))) {
            LogUtils.i("SafeMode/CrashStrategy", "deleteAllFile filter: path -> ", path);
        }else{
            // path may or may not end with a separator
            File _file = new File(path);
            if(_file.exists() && _file.isDirectory()){
                flag = false;
                String[] tempList = _file.list();
                File temp = null;
                for (int i = 0; i < tempList.length; i++) {
                    if (path.endsWith(File.separator)) {
                        temp = new File(path + tempList[i]);
                    } else {
                        temp = new File(path + File.separator + tempList[i]);
                    }
                    if (temp.isFile()) {
                        LogUtils.i("SafeMode/CrashStrategy", "deleteAllFile: path -> ", temp.getAbsolutePath());
                        temp.delete();
                    }
                    if (temp.isDirectory()) {
                        clearDirectory(path + File.separator + tempList[i]);// 先删除文件夹里面的文件
                        deleteFile(path + File.separator + tempList[i]);
                        flag = true;
                    }
                }
            }
        }
        return flag;
    }

    public List<String> getAllCachePaths() {
        List<String> allPaths = new ArrayList<>();
        allPaths.addAll(absolutePaths);

        for (String path : relativePaths) {
            String absolutePath = toAbsolutePath(path);
            allPaths.add(absolutePath);
        }

        return allPaths;
    }

    /**
     * For example, "files/theme" becomes "/data/data/<package>/files/theme".
     */
    public String toAbsolutePath(String relativePath) {
        return getCacheRoot() + "/" + relativePath;
    }

    /**
     * Computed lazily from the package name and then cached.
     */
    public String getCacheRoot() {
        if (cacheRoot == null) {
            cacheRoot = "/data/data/" + context.getPackageName();
        }
        return cacheRoot;
    }

}
