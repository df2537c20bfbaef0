package com.norlelor.video.lib.share.plugincentor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import dalvik.system.PathClassLoader;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * provide a method to get plugin's native library directories.
 */
public class PluginNativeLibHelper {

    /**
     * Never throws. Any reflection failure is logged and yields "". On success the result is each
     * directory's absolute path followed by ";", e.g. "/a/lib;/b/lib;", with a trailing separator.
     */
    public String getNativeLibraryDirs() {
        String nativeLibraryDirectories = "";
        try {
            nativeLibraryDirectories = collectNativeLibraryDirs();
        } catch (Exception e) {
            Log.e("PluginProviderHelper", "get native library directories exception = ", e);
        }
        return nativeLibraryDirectories;
    }

    /**
     * Returns the first directory whose path contains "app.player". If none matches, the whole
     * ";"-joined list is returned instead of a single directory. split() drops the trailing empty
     * entry.
     */
    public String getAppPlayerNativeLibraryDir() {
        String nativeLibraryDirectories = getNativeLibraryDirs();
        LogUtils.d("PluginProviderHelper", "getAppPlayerNativeLibraryDirectories(), nativeLibraryDirectories = " + nativeLibraryDirectories);
        String[] path = TextUtils.isEmpty(nativeLibraryDirectories) ? null : nativeLibraryDirectories.split(";");
        if (path != null) {
            for (String aPath : path) {
                if (aPath.contains("app.player")) {
                    return aPath;
                }
            }
        }
        Log.d("PluginProviderHelper", "application native library dir = " + AppRuntimeEnv.get().getApplicationContext().getApplicationInfo().nativeLibraryDir);
        return nativeLibraryDirectories;
    }

    private String collectNativeLibraryDirs() throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        String path = "";
        Object pathList = getPathList(getPathClassLoader());
        // Above API 22 the nativeLibraryDirectories field is a List of File; on 22 and below it is
        // a File array. The cast must match the running release.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<File> nativeLibraryDirectories = (List<File>) getFieldValue(pathList.getClass(), pathList, "nativeLibraryDirectories");
            Log.d("PluginProviderHelper", "get native library dir from list");
            if (nativeLibraryDirectories == null) {
                return path;
            }
            for (File dir : nativeLibraryDirectories) {
                path += dir.getAbsolutePath() + ";";
            }
        } else {
            Log.d("PluginProviderHelper", "get native library dir from array");
            File[] nativeLibraryDirectories = (File[]) getFieldValue(pathList.getClass(), pathList, "nativeLibraryDirectories");
            if (nativeLibraryDirectories == null) {
                return path;
            }
            for (File dir : nativeLibraryDirectories) {
                path += dir.getAbsolutePath() + ";";
            }
        }
        Log.d("PluginProviderHelper", "get native library dir, path = " + path);
        return path;
    }

    /**
     * getDeclaredField does not see inherited fields, so the private pathList field is looked up
     * on BaseDexClassLoader, where it is declared, not on the loader's own class.
     */
    private Object getPathList(Object object) throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException {
        return getFieldValue(Class.forName("dalvik.system.BaseDexClassLoader"), object, "pathList");
    }

    private Object getFieldValue(Class now, Object object, String fieldName) throws IllegalAccessException, NoSuchFieldException {
        Field field = now.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(object);

    }

    private PathClassLoader getPathClassLoader() {
        // Any other loader type throws ClassCastException here. getNativeLibraryDirs catches it
        // and returns "".
        return (PathClassLoader) getClass().getClassLoader();
    }
}
