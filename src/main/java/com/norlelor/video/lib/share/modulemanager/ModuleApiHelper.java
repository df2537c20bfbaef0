package com.norlelor.video.lib.share.modulemanager;

/** The module apis of ModuleApiProvider, under the name the home pages use. */
public class ModuleApiHelper extends ModuleApiProvider {
}
