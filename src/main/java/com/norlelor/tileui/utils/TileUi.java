package com.norlelor.tileui.utils;

import android.content.Context;

import com.norlelor.tileui.protocol.ResourceProvider;
import com.norlelor.tileui.protocol.TypefaceProvider;
import com.norlelor.tileui.style.DelegatingResourceProvider;
import com.norlelor.tileui.style.StylePool;

/**
 * Entry point. init must run before any resource or dp helper is used.
 */
public class TileUi {
    public static void init(Context context) {
        ContextHolder.init(context);
    }

    public static void addStyleListener(StylePool.Loader loader) {
        StylePool.getInstance().setLoader(loader);
    }

    /**
     * After this, runtime exceptions caught by the utilities are rethrown. The debug line prints
     * only if setLogEnabled(true) was called earlier.
     */
    public static void openDebug() {
        DebugUtils.enable();
        TileLog.logDebug("openDebug run in debug mode");
    }

    public static void setLogEnabled(boolean enabled) {
        TileLog.setDebugEnabled(enabled);
    }

    /**
     * The overlay setters take effect only once openDebug has been called.
     */
    public static void setDebugBorderEnabled(boolean enabled) {
        DebugUtils.setBorderEnabled(enabled);
    }

    public static void setDebugTextEnabled(boolean enabled) {
        DebugUtils.setTextEnabled(enabled);
    }

    public static void setDebugLineEnabled(boolean enabled) {
        DebugUtils.setLineEnabled(enabled);
    }

    public static void clearStyleCache() {
        StylePool.getInstance().clear();
    }

    public static void setHostProvider(TypefaceProvider provider) {
        ContextHolder.setHostProvider(provider);
    }

    public static void registerEventHandler(ResourceProvider provider) {
        DelegatingResourceProvider.getInstance().setDelegate(provider);
    }
}
