package com.norlelor.video.app.epg.safemode;

import android.content.Context;

import com.norlelor.video.lib.share.system.preference.AppPreference;

/**
 * Uses the level-1 and level-10 paths. getLevel() must match the constructor's level, 10.
 */
public class CrashStrategyLevel2 extends CrashStrategy {

    public CrashStrategyLevel2(Context context, AppPreference preference) {
        super(context, preference, 10);
    }

    @Override
    public void clearCaches() {
        super.clearCaches();
    }

    @Override
    public int getLevel() {
        return 10;
    }

}
