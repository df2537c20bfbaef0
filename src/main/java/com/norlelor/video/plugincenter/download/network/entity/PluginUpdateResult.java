/*
 * Bare holder whose single public list stays null until something assigns it.
 */
package com.norlelor.video.plugincenter.download.network.entity;

import com.norlelor.video.module.plugincenter.bean.download.PluginBundle;

import java.util.List;

/**
 * A plugin-upgrade answer: the plugins offered.
 */
public class PluginUpdateResult {
    public List<PluginBundle> bundles;
}
