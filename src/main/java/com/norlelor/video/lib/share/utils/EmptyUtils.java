package com.norlelor.video.lib.share.utils;

import java.util.List;

public class EmptyUtils {
	public static boolean isNull(Object object) {
		if (object == null) {
			return true;
		}
		
		return false;
	}
	
	public static boolean isNullOrEmpty(String text) {
		// Null is checked first, so isEmpty and length are never called on null.
		return isNull(text) || text.isEmpty();
	}
	
	public static boolean isNullOrEmpty(List<?> list) {
		return isNull(list) || list.isEmpty();
	}
	
	public static boolean isNullOrEmpty(String[] array) {
		return isNull(array) || array.length == 0;
	}
}
