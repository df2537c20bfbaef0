package com.norlelor.video.lib.share.module.api.base;

/**
 * Base type of the callbacks a page's component (e.g. the detail page's player overlay) sends to
 * its host; each kind of component declares its own events on a sub-interface.
 */
public interface IComponentCallback {
}
