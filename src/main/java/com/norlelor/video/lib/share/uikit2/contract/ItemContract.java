package com.norlelor.video.lib.share.uikit2.contract;

/**
 * The UI kit's item contract (com.norlelor.uikit.contract.ItemContract) under the share package's
 * name: its Presenter and View are the UI kit's.
 */
public class ItemContract extends com.norlelor.uikit.contract.ItemContract {
}
