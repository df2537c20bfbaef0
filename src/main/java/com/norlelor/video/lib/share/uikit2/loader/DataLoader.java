package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;

/**
 * Loader contract: register for events, start loading, change settings in place, and release.
 */
public interface DataLoader {
    void register();

    void dispatchEvent(LoadTask task);

    void changeSetting(LoaderSetting setting);

    LoaderSetting getSetting();

    void start();

    void release();
}
