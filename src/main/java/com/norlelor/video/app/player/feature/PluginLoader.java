package com.norlelor.video.app.player.feature;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog PluginLoadListener shows while the player is being initialized. Back cancels
 * it; the context it was made for tells whether it can be reused.
 */
class PluginLoader extends ProgressDialog {
    private final Context context;

    PluginLoader(Context context) {
        super(context);
        this.context = context;
        setCancelable(true);
    }

    boolean isSameContext(Context context) {
        return this.context == context;
    }
}
