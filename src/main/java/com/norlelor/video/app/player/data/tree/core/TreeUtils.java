package com.norlelor.video.app.player.data.tree.core;

import android.support.annotation.NonNull;

public final class TreeUtils {
    /**
     * Returns node itself when it has no parent. node must be non-null.
     */
    public static <T extends TreeNode> T getRoot(@NonNull T node) {
        T parent = node;
        while (parent.getParent() != null) {
            parent = (T) parent.getParent();
        }
        return parent;
    }

    /**
     * Null-tolerant: returns "null" instead of dereferencing.
     */
    public static <T extends TreeNode<T>> String dumpParents(T node) {
        return node == null ? "null" : node.dumpNodeAndParent();
    }

    public static <T extends TreeNode<T>> String dumpChildren(T node) {
        return node == null ? "null" : node.dumpNodeAndChildren();
    }
}
