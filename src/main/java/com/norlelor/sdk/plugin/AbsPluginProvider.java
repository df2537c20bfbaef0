/*
 * Base class a plugin extends: subclasses supply its identity strings and feature list, while the
 * base keeps the context and the native library directory.
 */
package com.norlelor.sdk.plugin;

import android.content.Context;

import java.util.List;

/**
 * What a plugin tells the host about itself, and its start: the host calls initialize with the
 * plugin's context and native library directory, then onInitialize creates the features.
 */
public abstract class AbsPluginProvider {
    private Context mContext;
    private String mLibDir;

    /**
     * Final, so every subclass gets the same order: context and directory are stored before
     * onInitialize runs, so getContext and getLibDir already answer inside it. Before initialize
     * both return null.
     */
    public final void initialize(Context context, String libDir) {
        mContext = context;
        mLibDir = libDir;
        onInitialize();
    }

    public Context getContext() {
        return mContext;
    }

    public String getLibDir() {
        return mLibDir;
    }

    protected abstract void onInitialize();

    public abstract String getDescription();

    public abstract List<IFeature> getFeatures();

    public abstract String getId();

    public abstract String getName();

    public abstract String getVersionName();
}
