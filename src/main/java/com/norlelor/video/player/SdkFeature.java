/*
 * Plugin feature singleton whose getPlayerSdkInstance hands out PlayerSdkImpl.obtain(). Only the
 * context, provider and type from the first instance call are used; later arguments are ignored.
 */
package com.norlelor.video.player;

import android.content.Context;

import com.norlelor.sdk.player.ISdkFeature;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.plugin.AbsFeature;
import com.norlelor.sdk.plugin.AbsPluginProvider;

public class SdkFeature extends AbsFeature implements ISdkFeature {
    private static SdkFeature sInstance;
    private SdkFeature(Context context, AbsPluginProvider provider, int featureId) {
        super(context, provider, featureId);
    }

    public static synchronized SdkFeature instance(Context context, AbsPluginProvider provider, int type) {
        if (sInstance == null) {
            sInstance = new SdkFeature(context, provider, type);
        }
        return sInstance;
    }

    @Override
    public PlayerSdk getPlayerSdkInstance() {
        return PlayerSdkImpl.obtain();
    }
}
