package com.norlelor.video.lib.share.ifmanager.bussnessIF.plugin;

/* shell */
public class BizPluginServiceStub {
}
