package com.norlelor.video.lib.share.modulemanager.creator;

import com.norlelor.video.lib.share.modulemanager.api.IScreenSaverOperate;
import com.norlelor.video.lib.share.screensaver.ScreenSaverOperateImpl;

public class ScreenSaverCreator {

    /**
     * Returns the implementation's singleton directly, with no ModuleManager lookup.
     */
    public static IScreenSaverOperate getIScreenSaver(){
        return ScreenSaverOperateImpl.getInstance();
    }
}
