/*
 * Part of the stand-in for the maker's fork of ARouter (see launcher/ARouter).
 */
package com.alibaba.android.arouter.utils;

import java.util.Map;

public class MapUtils {
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
