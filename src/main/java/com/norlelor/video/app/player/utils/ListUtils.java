/*
 * Extends the framework ListUtils so its static helpers can be reached through this class, and
 * adds size, which forwards to the inherited getCount.
 */
package com.norlelor.video.app.player.utils;

import java.util.Collection;

/**
 * The list helpers of the player: those of the framework's ListUtils, and size.
 */
public class ListUtils extends com.norlelor.video.lib.framework.core.utils.ListUtils {
    /**
     * The number of elements, 0 for null.
     */
    public static int size(Collection<?> collection) {
        return getCount(collection);
    }
}
