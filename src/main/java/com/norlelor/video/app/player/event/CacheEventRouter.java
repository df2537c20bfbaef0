package com.norlelor.video.app.player.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.share.player.framework.EventRouter;
import com.norlelor.video.share.player.framework.UnCacheEvent;
import com.norlelor.video.share.player.framework.event.OnBootLoadFinishedEvent;

import java.util.ArrayList;
import java.util.List;

class CacheEventRouter extends EventRouter {

    private boolean cacheEnabled = true;

    private final List<Object> cachedEvents;

    CacheEventRouter(boolean isDebug) {
        super(isDebug);
        cachedEvents = new ArrayList<Object>();
        LogUtils.d("CacheEventRouter", "new CacheEventRouter");
    }

    private void releaseCachedEvents() {
        LogUtils.d("CacheEventRouter", "releaseCachedEvent list size=", cachedEvents.size());
        for(Object event:cachedEvents){
            super.postEvent(event);
        }
        cachedEvents.clear();
    }

    private boolean isCacheable(Object event) {
        // Events marked UnCacheEvent skip the cache and are delivered at once, even before boot
        // loading finishes.
        return !(event instanceof UnCacheEvent);
    }

    // Cacheable events are held back until boot loading has finished, then delivered in order.
    @Override
    public void postEvent(Object event) {
        if (cacheEnabled) {
            if (event instanceof OnBootLoadFinishedEvent) {
                // The boot-finished event is delivered first, then the backlog in arrival order.
                super.postEvent(event);
                releaseCachedEvents();
                // From here on every event passes straight through. Caching is never turned back
                // on.
                cacheEnabled = false;
            }
            else if (isCacheable(event)) {
                LogUtils.i("CacheEventRouter", "post event cached ", event);
                cachedEvents.add(event);
            }
            else {
                super.postEvent(event);
            }
        }
        else {
            super.postEvent(event);
        }
    }
}
