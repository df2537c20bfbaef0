package com.norlelor.video.lib.framework.core.bus.executor;

import java.util.Collection;
import java.util.Map;

public class Checks {

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("object can't be null");
        }
    }

    /**
     * Null and empty give the same answer, so callers need no separate null check.
     */
    public static boolean isCollectionEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
