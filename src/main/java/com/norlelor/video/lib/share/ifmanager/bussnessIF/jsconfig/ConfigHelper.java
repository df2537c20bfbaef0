package com.norlelor.video.lib.share.ifmanager.bussnessIF.jsconfig;

/* shell */
public class ConfigHelper {
}
