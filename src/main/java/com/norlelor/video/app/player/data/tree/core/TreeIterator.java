package com.norlelor.video.app.player.data.tree.core;

import java.util.ListIterator;

/**
 * A ListIterator over tree nodes whose position can be duplicated through copy().
 */
public interface TreeIterator<E extends TreeNode<E>> extends Cloneable, ListIterator<E> {
    TreeIterator<E> copy();
}
