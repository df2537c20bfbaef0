package com.norlelor.video.utils;

import java.util.List;

public class ListUtils2 {
	/**
	 * A null list counts as empty and has size 0, so callers need no separate null check.
	 */
	public static boolean isEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}

	public static int size(List<?> list) {
		return (list == null) ? 0 : list.size();
	}
}
