package com.norlelor.video.lib.share.uikit2.contract;

import com.norlelor.uikit.actionpolicy.ActionPolicy;
import com.norlelor.video.albumlist.widget.BlocksView;

public class BlocksAdapterContract {


    /**
     * Pairs an action policy with a BlocksView adapter held by the same object.
     */
    public interface BlocksAdapterHolder {

        ActionPolicy getPolicy();

        BlocksView.Adapter getBlocksAdapter();
    }
}
