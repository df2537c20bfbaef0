package com.norlelor.video.lib.share.pingback2;

import com.norlelor.video.lib.share.common.lifecycle.ILifecycleOwner;

/**
 * rpage and listener are copied into the config only by register(), so setters called afterwards
 * have no effect. Calling register() twice adds a second observer on the same config, which
 * doubles the pingbacks.
 */
public class PageShowPingbackRegistry {

    private PageShowPingback.PageConfig config;

    private ILifecycleOwner owner;
    private PageShowPingback.Listener listener;
    private String pageName;
    

    PageShowPingbackRegistry(ILifecycleOwner owner) {
        this.owner = owner;
        this.config = new PageShowPingback.PageConfig();
    }

    public PageShowPingbackRegistry rpage(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public PageShowPingbackRegistry listener(PageShowPingback.Listener listener) {
        this.listener = listener;
        return this;
    }

    public PageShowPingbackRegistry register() {
        this.config.rpage = this.pageName;
        this.config.listener = this.listener;
        PageShowPingback.observeLifecycle(this.owner, this.config);
        return this;
    }




}
