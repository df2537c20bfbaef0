/*
 * Base for the features a plugin offers: the subclass constructor passes in the context, the
 * provider offering it and the feature id, all final and so fixed for the feature's life.
 */
package com.norlelor.sdk.plugin;

import android.content.Context;

/**
 * A feature of a plugin: the context it runs in, the plugin providing it and its feature id.
 */
public abstract class AbsFeature implements IFeature {
    protected final Context mContext;
    protected final AbsPluginProvider mProvider;
    protected final int mFeatureId;

    protected AbsFeature(Context context, AbsPluginProvider provider, int featureId) {
        mContext = context;
        mProvider = provider;
        mFeatureId = featureId;
    }
}
