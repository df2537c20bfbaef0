package com.norlelor.video.app.epg.opr;

import com.norlelor.uikit.UIKitEngine;
import com.norlelor.uikit.item.Item;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;

/**
 * 定制化接口，是否分发语音给UIKit的Item
 */
public interface OprDiffCallback {
    /**
     * Hooks for engine lifecycle, loader, dispatch and item changes; implementations may ignore
     * any.
     */
    void onEngineInit(UIKitEngine engine);

    void onEngineRelease(UIKitEngine engine);

    void onLoaderChanged(LoadTask loader);

    void onDispatchChanged(boolean should);

    void onItemChanged(Item item);

    /** Registers the operator's live card items with the engine's builder. */
    void registerLiveCardItems(UIKitEngine engine);
}
