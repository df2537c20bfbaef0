/*
 * Builds a new PathClassLoader with an empty path and the original's parent, moves the original's
 * pathList into it, then points the package info of the application's base context and the calling
 * thread's context loader at it. Every private field is reached by name through ShareReflectUtil,
 * and any failure is logged without being rethrown.
 */
package com.norlelor.video.androidN;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Field;

/**
 * On Android N (API 24 and 25) classes compiled ahead into the app image stay bound to the
 * original class loader, so dex files added later may clash with them. The application gets a new
 * PathClassLoader that takes over the original's dex path list, and the package info and the
 * thread hand out that loader from then on. Other API levels keep the original loader.
 */
public class AndroidNPatcher {
    private static final String TAG = "AndroidNPatcher";

    public static void replaceClassloader(Application application, PathClassLoader original) {
        // Any other API level returns at once with no change.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.N && Build.VERSION.SDK_INT != Build.VERSION_CODES.N_MR1) {
            return;
        }
        try {
            // The empty path means the new loader's dex list comes only from the pathList moved
            // over below.
            PathClassLoader classLoader = (PathClassLoader) ShareReflectUtil
                    .findConstructor(original, String.class, ClassLoader.class)
                    .newInstance("", original.getParent());
            // The dex path list moves over, and its defining context points at the new loader.
            Object pathList = ShareReflectUtil.findField(original, "pathList").get(original);
            ShareReflectUtil.findField(pathList, "definingContext").set(pathList, classLoader);
            ShareReflectUtil.findField(classLoader, "pathList").set(classLoader, pathList);

            Context base = (Context) ShareReflectUtil.findField(application, "mBase").get(application);
            Object packageInfo = ShareReflectUtil.findField(base, "mPackageInfo").get(base);
            Field classLoaderField = ShareReflectUtil.findField(packageInfo.getClass(), "mClassLoader");
            classLoaderField.set(packageInfo, classLoader);
            // Only the calling thread's context loader changes; other threads keep theirs.
            Thread.currentThread().setContextClassLoader(classLoader);
            Log.d(TAG, "replaced classloader -> " + classLoader);
        } catch (Throwable e) {
            // The original loader stays in place.
            Log.e(TAG, "replaceClassloader", e);
        }
    }
}
