package com.norlelor.video.app.player.utils;

import java.util.List;

public class ListUtils2 {
    /**
     * A null list counts as empty, and size gives 0 for it.
     */
    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
