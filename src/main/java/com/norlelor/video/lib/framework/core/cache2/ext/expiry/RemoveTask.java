package com.norlelor.video.lib.framework.core.cache2.ext.expiry;

import com.norlelor.video.lib.framework.core.cache2.ext.ifs.ICommon;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheLog;

import java.util.TimerTask;

/**
 * Evicts a single key from the given cache when the timer fires, running on the Timer's thread.
 */
public final class RemoveTask extends TimerTask {

    private ICommon cache;
    private String key;

    public RemoveTask(ICommon cache, String key) {
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void run() {
        cache.remove(key);
        CacheLog.debug("Timer", "remove : " + key);
    }

}
