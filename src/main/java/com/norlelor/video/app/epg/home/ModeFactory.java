package com.norlelor.video.app.epg.home;

import com.norlelor.video.app.epg.home.childmode.ChildModeActivityProxy;
import com.norlelor.video.app.epg.home.childmode.PluginChildModeActivityProxy;
import com.norlelor.video.app.epg.home.eldermode.ElderModeActivityProxy;

public class ModeFactory {
    /**
     * "normal_type", null and any unknown string all fall through to the normal proxy.
     */
    public static BaseHomeProxy createModePage(String type) {
        if ("child_type".equals(type)) {
            return new ChildModeActivityProxy();
        }
        if ("elder_type".equals(type)) {
            return new ElderModeActivityProxy();
        }
        if ("plugin_child_type".equals(type)) {
            return new PluginChildModeActivityProxy();
        }
        if ("loading".equals(type)) {
            return new LoadingHomeProxy();
        }
        return new NormalModeActivityProxy();
    }
}
