package com.norlelor.video.plugincenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.lang.reflect.Field;

public class ReflectAcceleratorExtend {
    private static final String TAG = "BussinessReflector";
    private static Class sContextImplClass = null;

    /**
     * Points both the base context and the activity at the application's Resources through their
     * private mResources fields. Errors are only logged, so the first field may be replaced while
     * the second is not.
     */
    public void updateResources(Activity activity) {
        final Resources resources = activity.getApplication().getResources();
        Log.d(TAG, "resources = " + resources);
        final Class contextImpl = activity.getBaseContext().getClass();
        Log.d(TAG, "contextImpl = " + contextImpl);
        try {
            final Field mResources = contextImpl.getDeclaredField("mResources");
            mResources.setAccessible(true);
            mResources.set(activity.getBaseContext(), resources);

            final Field mResources1 = ContextThemeWrapper.class.getDeclaredField("mResources");
            mResources1.setAccessible(true);
            mResources1.set(activity, resources);
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "attachBaseContext", e);
        }
    }

    public void setNullThemeToContextImpl(Context context) {
        try {
            // The ContextImpl class is looked up once and cached in a static field.
            if (sContextImplClass == null) {
                sContextImplClass = Class.forName("android.app.ContextImpl");
            }
            // Unlike updateResources, any failure here is rethrown as IllegalStateException. The
            // context must be a ContextImpl instance.
            final Field mTheme = sContextImplClass.getDeclaredField("mTheme");
            mTheme.setAccessible(true);
            mTheme.set(context, null);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public void setNullThemeToContextThemeWrapper(Context context) {
        try {
            // The context must extend ContextThemeWrapper, or the set call throws.
            final Field mTheme = ContextThemeWrapper.class.getDeclaredField("mTheme");
            mTheme.setAccessible(true);
            mTheme.set(context, null);
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }
}
