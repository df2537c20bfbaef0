/*
 * Gives device-dependent behaviour its defaults. The flags return false and the start-up and
 * screen-on hooks do nothing. The player loading view is inflated from the shared layout, and the
 * multi-screen name is the device model.
 */
package com.norlelor.video.lib.share.project;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import com.gitvfoxconn.video.R;

/**
 * Device-specific behaviour; a device's own config overrides what differs on it.
 */
public class ProjectConfig {

    public boolean isSkyworthVersion() {
        return false;
    }

    public boolean shouldChangeSurfaceFormat() {
        return false;
    }

    public void onScreenOnEvent(Context context) {
    }

    public void initHomeStart(Activity activity) {
    }

    public void initHomeEnd() {
    }

    public View getPlayerLoadingView(Context context) {
        // A new view on each call, inflated with no parent, so the caller must add it to its own
        // layout.
        return LayoutInflater.from(context).inflate(R.layout.share_player_loading_view, null);
    }

    /** The name this device shows to phones that cast to it. */
    public String getMultiScreenName() {
        // The manufacturer's model string as the system reports it, e.g. as shown in the device
        // settings.
        return Build.MODEL;
    }
}
