/*
 * A ProjectConfig that changes only isSkyworthVersion, to true; every other setting comes from
 * ProjectConfig unchanged.
 */
package com.norlelor.video.app.epg.project.config.skyworth;

import com.norlelor.video.lib.share.project.ProjectConfig;

/**
 * The config of Skyworth devices; a model's DeviceConfig overrides what differs on it.
 */
public class ConfigSkyworthBase extends ProjectConfig {
    @Override
    public boolean isSkyworthVersion() {
        return true;
    }
}
