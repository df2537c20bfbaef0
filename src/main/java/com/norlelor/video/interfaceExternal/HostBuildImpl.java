/*
 * A singleton that answers the module system's GET requests with build values. Most come straight
 * from BuildConfig, while version name and code live in fields that load can overwrite from the
 * PackageManager. getDataFromModule picks the value by action number and always releases the
 * ModuleBean; sendDataToModule only releases it. getHostVersion and getVersionName both read
 * mVersionName, so they return the same text.
 */
package com.norlelor.video.interfaceExternal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.support.annotation.Keep;
import android.util.Log;

import com.norlelor.video.BuildConfig;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IHostBuild;

/**
 * The "HostBuild" module: the build values of the host APK. The version name and code are read
 * from the installed package by load (HostApp's start runs it); until then, or if that fails,
 * BuildConfig's values stand.
 */
@Keep
public class HostBuildImpl extends BaseCommunication<ModuleBean> implements IHostBuild {
    private static final String TAG = "HostBuildImpl";

    /**
     * Defaults used until load succeeds; load also keeps this one when the package's versionName
     * is null.
     */
    private String mVersionName = BuildConfig.VERSION_NAME;
    private String mVersionCode = String.valueOf(BuildConfig.VERSION_CODE);

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call through the holder class, which the class loader
         * initialises once.
         */
        private static final HostBuildImpl INSTANCE = new HostBuildImpl();
    }

    public static HostBuildImpl getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void load(Context context) {
        try {
            // No extra flags: only the basic fields of the package info are needed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                mVersionName = info.versionName;
            }
            // versionCode is an int, so on success this always replaces the default; if the lookup
            // throws, both defaults stay and the error is only logged.
            mVersionCode = String.valueOf(info.versionCode);
        } catch (Exception e) {
            Log.e(TAG, "load", e);
        }
    }

    @Override
    public String getUUID() {
        return BuildConfig.UUID;
    }

    @Override
    public String getHostVersion() {
        return mVersionName;
    }

    @Override
    public String getCustomerPackage() {
        return BuildConfig.APK_CUSTOMER_PACKAGES;
    }

    @Override
    public String getStorePkgName() {
        return BuildConfig.APP_STORE_PKG_NAME;
    }

    @Override
    public String getPackageName() {
        return BuildConfig.APK_PACKAGE_NAME;
    }

    @Override
    public String getPingback() {
        return BuildConfig.APK_PINGBACK_P2;
    }

    @Override
    public String getUIStyle() {
        return BuildConfig.APK_UI_STYLE;
    }

    @Override
    public String getCustomer() {
        return BuildConfig.APK_CUSTOMER;
    }

    @Override
    public String getVersionName() {
        return mVersionName;
    }

    @Override
    public String getVersionCode() {
        return mVersionCode;
    }

    @Override
    public String getApkVersion() {
        return BuildConfig.APK_VERSION;
    }

    @Override
    public String getModuleName() {
        return "HostBuild";
    }

    /**
     * Every action of this module is a GET; the action is the method id of IHostBuild.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            // Action numbers follow the order of the getters above, from 0 for the UUID to 10 for
            // the apk version; any other number gives null.
            switch (moduleBean.getAction()) {
                case 0:
                    // Every value is a String and the cast to V is not checked here, so a caller
                    // that expects another type fails at its own assignment.
                    return (V) getUUID();
                case 1:
                    return (V) getHostVersion();
                case 2:
                    return (V) getCustomerPackage();
                case 3:
                    return (V) getStorePkgName();
                case 4:
                    return (V) getPackageName();
                case 5:
                    return (V) getPingback();
                case 6:
                    return (V) getUIStyle();
                case 7:
                    return (V) getCustomer();
                case 8:
                    return (V) getVersionName();
                case 9:
                    return (V) getVersionCode();
                case 10:
                    return (V) getApkVersion();
                default:
                    return null;
            }
        } finally {
            // The finally block releases the bean after the value is read, on every path,
            // including the default null.
            ModuleBean.release(moduleBean);
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        // Nothing can be sent to this module; the bean is only released and callback is never
        // called.
        ModuleBean.release(moduleBean);
    }
}
