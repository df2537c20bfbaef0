package com.norlelor.video.app.epg.project.config.skyworth.i71s;

import com.norlelor.video.app.epg.project.config.skyworth.ConfigSkyworthBase;

public class DeviceConfig extends ConfigSkyworthBase
{
    @Override
    public boolean shouldChangeSurfaceFormat() {
        // This device model always asks for the surface format to be changed, overriding the base
        // config.
        return true;
    }
}
