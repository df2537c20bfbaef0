package com.norlelor.video.lib.share.tileui;

import android.content.Context;
import com.norlelor.tileui.style.StylePool;
import com.norlelor.video.lib.share.flatbuffers.loader.ItemStyleLoader;

public class StyleLoadCallback implements StylePool.Loader {

    private static class InstanceHolder {
        static StyleLoadCallback INSTANCE = new StyleLoadCallback();
    }

    public static StyleLoadCallback getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Ignores the context, the pool and isReload, so a first load and a reload both run the same
     * item style initialisation.
     */
    @Override
    public void load(Context appContext, StylePool stylePool, boolean isReload) {
        ItemStyleLoader.getInstance().initItemStyle();
    }
}
