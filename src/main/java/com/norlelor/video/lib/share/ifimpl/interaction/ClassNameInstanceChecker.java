package com.norlelor.video.lib.share.ifimpl.interaction;

import android.support.v4.util.ArrayMap;

public abstract class ClassNameInstanceChecker {
    public static ArrayMap<String, String> classNames;

    static {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        classNames = arrayMap;
        arrayMap.put("SettingConfigTOB", "com.norlelor.video.lib.share.SettingConfigTOB");
        classNames.put("PlayRecordWatchTrack", "com.norlelor.video.lib.share.watchtrack.PlayRecordWatchTrack");
        classNames.put("HomeActivity", "com.norlelor.video.app.epg.HomeActivity");
        classNames.put("AlbumDetailActivity", "com.norlelor.video.app.albumdetail.AlbumDetailActivity");
        classNames.put("PlayerActivity", "com.norlelor.video.app.player.PlayerActivity");
    }

    /**
     * Resolves the class by short key at run time, so no compile-time reference is needed. An
     * unknown key, an unloadable class or a null instance all yield false.
     */
    public static boolean isInstanceByName(Object instance, String className) {
        try {
            Class clz = Class.forName(classNames.get(className));
            return clz.isInstance(instance);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
