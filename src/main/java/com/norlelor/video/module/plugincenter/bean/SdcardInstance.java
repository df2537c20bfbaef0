/*
 * A PluginConfigurationInstance whose only change is that canOffLine returns false, so it is never
 * taken off line.
 */
package com.norlelor.video.module.plugincenter.bean;

import org.json.JSONObject;

/**
 * sd卡插件实例: a plugin configured from the sdcard. It stays in the list when the server list no
 * longer names it.
 */
public class SdcardInstance extends PluginConfigurationInstance {

    protected SdcardInstance(CertainPlugin certainPlugin, JSONObject jsonObject) {
        super(certainPlugin, jsonObject);
    }

    @Override
    public boolean canOffLine() {
        return false;
    }
}
