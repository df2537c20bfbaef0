package com.norlelor.video.app.epg.safemode;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Uses every path group. getLevel() must match the constructor's level, 100, for the flag key.
 */
public class CrashStrategyLevel3 extends CrashStrategy {

    public CrashStrategyLevel3(Context context, AppPreference preference) {
        super(context, preference, 100);
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
    }

    @Override
    public int getLevel() {
        return 100;
    }

}
