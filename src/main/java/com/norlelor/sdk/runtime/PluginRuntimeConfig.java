package com.norlelor.sdk.runtime;

import android.content.Context;

import com.norlelor.sdk.plugin.AbsPluginProvider;

import java.lang.reflect.Method;

// Obtains the plugin provider reflectively through its static instance() method.
public class PluginRuntimeConfig extends RuntimeConfig {

    private AbsPluginProvider provider;

    /**
     * The class is looked up through this class's own loader without being initialized, and its
     * static instance() is invoked. On any failure the trace is printed and provider stays null.
     */
    protected PluginRuntimeConfig() {
        try {
            ClassLoader classLoader = getClass().getClassLoader();
            Class pluginProvider = Class.forName("com.norlelor.video.plugin.PluginProvider", false, classLoader);
            Method instance = pluginProvider.getMethod("instance");
            provider = (AbsPluginProvider) instance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These overrides read from the plugin provider instead of the parameter passed to init2.
     */
    @Override
    public Context getContext() {
        return provider.getContext();
    }

    @Override
    public String getNativeLibPath() {
        return provider.getLibDir();
    }

    @Override
    public String getPluginVersion() {
        return provider.getVersionName();
    }
}
