package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model;

/**
 * How the home page's tabs changed since they were last built.
 */
public enum WidgetChangeStatus {
    Default,
    NoData,
    NoChange,
    InitChange,
    CacheInitChange,
    TabDataChange,
    TabLayoutChange,
    TabLayoutChangeManual,
    TabOrderChangeManual,
    TAB_FOCUS_CHANGE_EXCLUSIVE
}
