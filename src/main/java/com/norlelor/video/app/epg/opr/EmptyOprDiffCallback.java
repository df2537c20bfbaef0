package com.norlelor.video.app.epg.opr;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * No-op fallback used when no implementation can be created, so getDiff callers never need a null
 * check.
 */
public class EmptyOprDiffCallback implements OprDiffCallback {

    @Override
    public void onEngineInit(UIKitEngine engine) {

    }

    @Override
    public void onEngineRelease(UIKitEngine engine) {

    }

    @Override
    public void onLoaderChanged(LoadTask loader) {

    }

    @Override
    public void onDispatchChanged(boolean should) {

    }

    @Override
    public void onItemChanged(Item item) {

    }

    @Override
    public void registerLiveCardItems(UIKitEngine engine) {

    }
}
