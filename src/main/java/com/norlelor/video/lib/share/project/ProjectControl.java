/*
 * Holds the app's runtime switches. Some are fixed answers and the carousel switch follows the
 * build's flag. The new-user flag is kept in memory only and is false until setNewUser is called.
 * The dialog and network settings action are built or returned fresh for each caller.
 */
package com.norlelor.video.lib.share.project;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.norlelor.video.lib.share.common.widget.GlobalDialog;

/**
 * Project-wide switches of the running app.
 */
public class ProjectControl {

    private final ProjectBuild mBuild;
    /**
     * Not persisted, so a restart returns it to false.
     */
    private boolean mIsNewUser;
    private Drawable mBackgroundDrawable;

    public ProjectControl(ProjectBuild build) {
        mBuild = build;
    }

    public boolean isNewUser() {
        return mIsNewUser;
    }

    public void setNewUser(boolean isNewUser) {
        mIsNewUser = isNewUser;
    }

    public boolean isOpenAnimation() {
        return true;
    }

    public boolean isOpenCarousel() {
        // Tracks the build flag, so it is on only when the build sets carousel support to "true".
        return mBuild.isSupportCarousel();
    }

    public boolean disableGifAnimForDetailPage() {
        return false;
    }

    public Drawable getBackgroundDrawable() {
        return mBackgroundDrawable;
    }

    public GlobalDialog getGlobalDialog(Context context) {
        // A new dialog on every call, bound to the given context.
        return new GlobalDialog(context);
    }

    public String getNetWorkSettingAction() {
        // The system Wi-Fi and wireless settings screen.
        return Settings.ACTION_WIRELESS_SETTINGS;
    }
}
