/*
 * Serializable data holder with a fixed serialVersionUID; the bounds and the listed values are all
 * strings.
 */
package com.norlelor.video.module.plugincenter.bean.download;

import java.io.Serializable;
import java.util.List;

/**
 * A device condition of a plugin: the device value named by type must lie between minVer and
 * maxVer, or be one of vals.
 */
public class PluginPlatmodel implements Serializable {
    private static final long serialVersionUID = 5480126874133601225L;

    public String type;
    public String minVer;
    public String maxVer;
    public List<String> vals;
}
