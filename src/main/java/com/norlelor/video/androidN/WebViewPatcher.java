package com.norlelor.video.androidN;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * From Android N on, adds the WebView provider APK to the app's shared library files, then has the
 * context's Resources rebuilt.
 */
public class WebViewPatcher {

    private final static String TAG = "WebViewPatcher";

    public void addWebViewAssetPath(Context ctx) {
        // Does nothing below Android N.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }

        try {
            // The shared library list is extended first, before mResources is cleared and
            // recreated below.
            addBrowserApk(ctx);
            // get mResource & mPackageInfo
            // to decide to update the fields or not
            Class<?> contextClass = ctx.getClass();
            // getDeclaredField checks only ctx's own class. A context of another class throws
            // here, and the exception is only logged.
            Field mResourceField = contextClass.getDeclaredField("mResources");
            Field mPackageInfoField = contextClass.getDeclaredField("mPackageInfo");

            mResourceField.setAccessible(true);
            mPackageInfoField.setAccessible(true);

            Object mPackageInfo = mPackageInfoField.get(ctx);
            Class<?> loadedApkClass = mPackageInfo.getClass();

            // mResources is the field of LoadedApk. the field is used to keep
            // every process's Resource
            // we should update the Resource used by host
            Object mResources = null;
            // The hidden LoadedApk.getResources takes an ActivityThread before Android O and no
            // argument from O on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Method mGetResources = loadedApkClass.getDeclaredMethod("getResources", Class.forName("android.app.ActivityThread"));
                Field mResourcesField = loadedApkClass.getDeclaredField("mResources");
                mGetResources.setAccessible(true);
                mResourcesField.setAccessible(true);
                // Clearing the cached field first makes getResources create a new instance instead
                // of returning the old one.
                mResourcesField.set(mPackageInfo, null);
                //mGetResources.invoke will trigger mResourcesField update
                mResources = mGetResources.invoke(mPackageInfo, getActivityThread(ctx));
            } else {
                Method mGetResources = loadedApkClass.getDeclaredMethod("getResources");
                Field mResourcesField = loadedApkClass.getDeclaredField("mResources");
                mGetResources.setAccessible(true);
                mResourcesField.setAccessible(true);
                //add WebView Path to mResource
                //mGetResources.invoke will trigger mResourcesField update
                mResourcesField.set(mPackageInfo, null);
                mResources = mGetResources.invoke(mPackageInfo);
            }
            // update mResources in context.
            mResourceField.set(ctx, mResources);
        } catch (Exception e) {
            // Failures are logged and not rethrown. Steps already done, such as the extended
            // library list or the cleared field, are not undone.
            Log.e(TAG, "addWebViewAssetPath", e);
        }
    }

    /**
     * Prefers the static currentActivityThread and falls back to the context's mLoadedApk. Any
     * failure becomes a RuntimeException without the original cause.
     */
    private Object getActivityThread(Context context)  {
        try {
            final Method currentActivityThreadMethod = Class.forName("android.app.ActivityThread").
                    getMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            Object currentActivityThread = currentActivityThreadMethod.invoke(null);
            if (currentActivityThread == null) {
                // getField finds only public fields, though it includes inherited ones.
                Field mLoadedApkField = context.getClass().getField("mLoadedApk");
                mLoadedApkField.setAccessible(true);
                Object loadedApk = mLoadedApkField.get(context);
                Field mActivityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
                mActivityThreadField.setAccessible(true);
                currentActivityThread = mActivityThreadField.get(loadedApk);
            }
            return currentActivityThread;
        } catch (Throwable e) {
            throw new RuntimeException("Failed to get mActivityThread from context: " + context);
        }
    }

    private void addBrowserApk(Context ctx) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        try {
            String broswerApkPath = getBrowserApkPath(ctx);
            ApplicationInfo appInfo = ctx.getApplicationInfo();
            // A null or empty path leaves the library list unchanged.
            if (broswerApkPath == null || "".equals(broswerApkPath)) {
                return;
            }
            String[] sharedLibraryFiles = appInfo.sharedLibraryFiles;
            // A null list is treated as empty. The new array is one longer with the path last; for
            // example, 2 entries become 3 with the path at index 2. Each call appends again
            // without checking for an existing entry.
            int length = sharedLibraryFiles == null ? 0 : sharedLibraryFiles.length;
            String[] newLibraryFiles = new String[length + 1];
            if (sharedLibraryFiles != null) {
                System.arraycopy(sharedLibraryFiles, 0, newLibraryFiles, 0, length);
            }
            newLibraryFiles[length] = broswerApkPath;
            appInfo.sharedLibraryFiles = newLibraryFiles;
            for (int i = 0; i < appInfo.sharedLibraryFiles.length; i++) {
                Log.i(TAG, "sharedLibraryFile=" + appInfo.sharedLibraryFiles[i]);
            }
        } catch (Exception e) {
            Log.e(TAG, "addBrowserApk", e);
        }
    }

    private String getBrowserApkPath(Context context) {
        String broswerApkPath = "";
        // Below LOLLIPOP_MR1, and on any failure, a fixed system path is used, so the result is
        // never empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {

            try {
                String webviewImplPackageName = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From Android N on, the provider package comes from the global setting
                    // "webview_provider". An unknown package ends in the catch and the fixed path.
                    webviewImplPackageName = Settings.Global.getString(context.getContentResolver(), "webview_provider");
                } else {
                    // Before Android N, the package name is read through WebViewFactory's hidden
                    // static method.
                    Class<?> webviewFactoryClass = Class.forName("android.webkit.WebViewFactory");
                    Method getWebViewPackageNameMethod = webviewFactoryClass.getDeclaredMethod("getWebViewPackageName");
                    getWebViewPackageNameMethod.setAccessible(true);
                    webviewImplPackageName = (String) getWebViewPackageNameMethod.invoke(null);

                }
                Log.i(TAG, "webviewImplPackageName=" + webviewImplPackageName);
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(webviewImplPackageName, PackageManager.GET_META_DATA);
                broswerApkPath = packageInfo.applicationInfo.sourceDir;

            } catch (Exception e) {
                Log.i(TAG, "getBrowseApkPath", e);
                broswerApkPath = "/system/app/WebViewGoogle/WebViewGoogle.apk";
            }
        } else {
            broswerApkPath = "/system/app/WebViewGoogle/WebViewGoogle.apk";
        }
        Log.i(TAG, "broswerApkPath=" + broswerApkPath);
        return broswerApkPath;
    }
}
