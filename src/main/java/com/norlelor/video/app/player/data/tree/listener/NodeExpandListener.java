package com.norlelor.video.app.player.data.tree.listener;

import com.norlelor.sdk.util.job.PlayException;
import com.norlelor.video.app.player.data.tree.core.TreeNode;

public interface NodeExpandListener<T extends TreeNode<T>> {
    /**
     * Called with the root node once a full load completes.
     */
    void onAllNodeExpand(T node);

    void onNodeExpandException(T node, PlayException exception);

    void onNodeExpandSuccess(T node);
}
