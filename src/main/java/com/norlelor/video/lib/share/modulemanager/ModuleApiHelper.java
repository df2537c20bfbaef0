package com.norlelor.video.lib.share.modulemanager;

/* shell */
public class ModuleApiHelper {
}
