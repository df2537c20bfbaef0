package com.norlelor.video.lib.share.uikit2.data.data.Model;

/**
 * Plain data for one settings entry. buildSettingCard reads type to skip some entries.
 */
public class SettingModel {
    public String img;
    public String name;
    public int type;
}
