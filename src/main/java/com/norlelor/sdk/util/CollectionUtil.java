package com.norlelor.sdk.util;

import java.util.List;
import java.util.Map;

public class CollectionUtil {
	/**
	 * Null is treated the same as an empty collection.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}

	public static int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}
}
