/*
 * Plain data holder: platModel, chipVer, osVer and mac are each a PluginPlatmodel device
 * condition, and dependencies lists the plugins it relies on.
 */
package com.norlelor.video.module.plugincenter.bean.download;

import java.util.List;

/**
 * One plugin of a plugin-upgrade answer.
 */
public class PluginBundle {
    public int action;
    public String uri;
    public String pkg;
    public String icon;
    public String version;
    public String option;
    public String md5;
    public String url;
    public PluginPlatmodel platModel;
    public PluginPlatmodel chipVer;
    public PluginPlatmodel osVer;
    public PluginPlatmodel mac;
    public List<PluginDependency> dependencies;
}
