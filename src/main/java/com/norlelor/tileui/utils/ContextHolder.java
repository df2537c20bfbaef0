package com.norlelor.tileui.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.norlelor.tileui.protocol.TypefaceProvider;

public class ContextHolder {
    private static Context context;
    private static float density;
    private static String packageName;
    private static TypefaceProvider hostProvider;

    /**
     * The scale is screen width divided by 1920: 1280px gives 0.667, 3840px gives 2.0. Until init
     * runs, density is 0 and every dp conversion yields 0.
     */
    public static void init(Context appContext) {
        context = appContext;
        // scale relative to a 1920px wide design
        density = getResources().getDisplayMetrics().widthPixels / 1920f;
    }

    public static Context getContext() {
        // Only throws in debug mode. Otherwise it returns null, and getResources fails on the null
        // context.
        if (context == null && DebugUtils.isEnabled()) {
            throw new IllegalStateException("sContext is null, call init(appContext) in onCreate() of application before use GhostCtx");
        }
        return context;
    }

    public static Resources getResources() {
        return getContext().getResources();
    }

    public static float getDensity() {
        return density;
    }

    public static String getPackageName() {
        // Resolved from the context once, then reused.
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    public static void setHostProvider(TypefaceProvider provider) {
        hostProvider = provider;
    }

    public static TypefaceProvider getHostProvider() {
        return hostProvider;
    }
}
