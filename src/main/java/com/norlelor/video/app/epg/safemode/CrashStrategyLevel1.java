package com.norlelor.video.app.epg.safemode;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Uses the level-1 paths. getLevel() must match the constructor's level so the flag key fits.
 */
public class CrashStrategyLevel1 extends CrashStrategy {

    public CrashStrategyLevel1(Context context, AppPreference preference) {
        super(context, preference, 1);
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
    }

    @Override
    public int getLevel() {
        return 1;
    }

}
