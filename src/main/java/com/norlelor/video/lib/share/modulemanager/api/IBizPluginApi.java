package com.norlelor.video.lib.share.modulemanager.api;

import com.norlelor.video.IMMApi;

/**
 * Base of the module APIs served by business plug-ins (loaded on demand, e.g. multi-screen):
 * their calls wait for the plug-in to load.
 */
public interface IBizPluginApi extends IMMApi {
}
