package com.norlelor.video.lib.share.system.preference;

/* shell */
public class SettingsPreferences {
}
