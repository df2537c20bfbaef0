package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.setting;

/* shell */
public class SystemInfo {
}
