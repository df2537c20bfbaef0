package com.norlelor.video.app.player.smallwindow;

import android.content.Context;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.share.module.player.ISupportSmallWindow;
import com.norlelor.video.lib.share.system.preference.SettingsPreferences;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide holder of the small-window flag; the single enum constant gives one lazily created
 * instance.
 */
public enum SupportSmallWindow implements ISupportSmallWindow {
    INSTANCE;
    
    private static final String TAG = "player/SupportSmallWindow";
    private AtomicBoolean mIsNotFirst = new AtomicBoolean(false);
    private AtomicBoolean mIsSupportSmallwindow = new AtomicBoolean(true);
    private Context mContext = AppRuntimeEnv.get().getApplicationContext();

    @Override
    public boolean isSupportSmallWindow() {
        boolean ret = false;
        // Only the first call reads the stored preference. Later calls return the in-memory flag,
        // which keeps the value read first and changes only through setSupportSmallWindow.
        if (this.mIsNotFirst.get()) {
            ret = this.mIsSupportSmallwindow.get();
            LogUtils.d(TAG, "isSupportSmallWindow ret1=", Boolean.valueOf(ret), ",isNotFirst=", this.mIsNotFirst);
        } else {
            // first query reads the persisted setting
            ret = SettingsPreferences.isSupportSmallWindow(this.mContext);
            this.mIsSupportSmallwindow.set(ret);
            LogUtils.d(TAG, "isSupportSmallWindow ret2=", Boolean.valueOf(ret), ",isNotFirst=", this.mIsNotFirst);
            this.mIsNotFirst.set(true);
        }
        return ret;
    }

    /**
     * Runs on a worker thread, so the flag may still hold its old value right after this returns.
     * It also marks the first read as done, so later queries skip the preference.
     */
    public void setSupportSmallWindow(final boolean isSupport) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                SettingsPreferences.setSupportSmallWindow(SupportSmallWindow.this.mContext, isSupport);
                SupportSmallWindow.this.mIsSupportSmallwindow.set(isSupport);
                LogUtils.d(SupportSmallWindow.TAG, "setSupportSmallWindow=", Boolean.valueOf(isSupport), ",isNotFirst=", SupportSmallWindow.this.mIsNotFirst);
                if (!SupportSmallWindow.this.mIsNotFirst.get()) {
                    SupportSmallWindow.this.mIsNotFirst.set(true);
                }
            }
        });
    }
}
