package com.norlelor.video.lib.framework.core.cache2.ext.base;

import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICache;

/**
 * Defaults: removeDir does nothing and both tier getters return null unless overridden.
 */
public abstract class AbstractCache implements ICache {

    @Override
    public void removeDir(String dir) {
    }

    @Override
    public ICache getMemoryCache() {
        return null;
    }

    @Override
    public ICache getDiskCache() {
        return null;
    }

}
