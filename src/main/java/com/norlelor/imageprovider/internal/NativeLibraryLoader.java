package com.norlelor.imageprovider.internal;

import android.annotation.SuppressLint;
import android.content.Context;

import java.lang.reflect.Method;

public class NativeLibraryLoader {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private NativeLibraryLoader() {
    }

    public static void initialize(Context appContext) {
        // Storing the application context keeps the static field from holding a shorter-lived
        // context.
        NativeLibraryLoader.appContext = appContext.getApplicationContext();
    }

    private static Context resolveContext() {
        // Without initialize(), the current application is looked up by reflection and cached. Any
        // failure becomes an IllegalStateException.
        if (appContext == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method m = activityThread.getDeclaredMethod("currentApplication");
                appContext = (Context) m.invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException(
                        "GalaLibraryLoader not initialized. "
                                + "Call GalaLibraryLoader.initialize() before using library classes.", e);
            }
        }
        return appContext;
    }

    public static void loadLibrary(Context ctx, String libName) {
        try {
            // The fallback runs only when the system loader fails. A null ctx is resolved first,
            // and that step may throw.
            System.loadLibrary(libName);
        } catch (UnsatisfiedLinkError err) {
            if (ctx == null) {
                ctx = resolveContext();
            }
            NativeLibraryFallback.loadLibrary(ctx, libName);
        }
    }
}
