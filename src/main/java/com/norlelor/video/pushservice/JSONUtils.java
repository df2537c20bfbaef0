package com.norlelor.video.pushservice;

import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The getters never throw JSONException. A null object, a missing key or a JSON null returns the
 * default. A value that fails conversion is logged and also returns the default. Other exceptions
 * still reach the caller.
 */
public class JSONUtils {
	
	private static String logTag = "parseJson";
    // Определяем JSON с использованием библиотеки fastjson
	public static String getString(JSONObject object, String key, String defaultValue){
		String result = defaultValue;
		if(object != null){
			try {
				String value = object.getString(key);
				if (value != null){
					result = value;
				}
			} catch (JSONException e) {
				Log.d(logTag, "getString, key = "+key +", put def = "+defaultValue);
			}
		}
		return result;
	}
	
	public static int getInt(JSONObject object, String key, int defaultValue){
		int result = defaultValue;
		if(object != null){
			try {
				Integer value = object.getInteger(key);
				// This check must come before unboxing, because assigning a null Integer to an int
				// would throw NullPointerException.
				if (value != null){
					result = value;
				}
			} catch (JSONException e) {
				Log.d(logTag, "getInt, key = "+key +", put def = "+defaultValue);
			}
		}
		return result;
	}
	
	public static boolean getBoolean(JSONObject object, String key, boolean defaultValue){
		boolean result = defaultValue;
		if(object != null){
			try {
				Boolean value = object.getBoolean(key);
				if (value != null){
					result = value;
				}
			} catch (JSONException e) {
				Log.d(logTag, "getBoolean, key = "+key +", put def = "+defaultValue);
			}
		}
		return result;
	}
	
	public static long getLong(JSONObject object, String key, long defaultValue){
		long result = defaultValue;
		if(object != null){
			try {
				Long value = object.getLong(key);
				if (value != null){
					result = value;
				}
			} catch (JSONException e) {
				Log.d(logTag, "getLong, key = "+key +", put def = "+defaultValue);
			}
		}
		return result;
	}
	
	public static void putString(JSONObject object, String key, String value){
		// A null or empty key, or a null value, is silently skipped, so these methods never store
		// null and never remove a key that is already present.
		if(object != null && key != null && value != null && !key.equals("")){
			try {
				object.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void put(JSONObject object, String key, Object value){
		if(object != null && key != null && value != null && !key.equals("")){
			try {
				object.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
    
	public static boolean isEmpty(List<?> list) {
		return isNull(list) || list.isEmpty();
	}

	public static boolean isEmpty(String[] array) {
		return isNull(array) || array.length == 0;
	}

	public static boolean isEmpty(Map<?, ?> map) {
		return isNull(map) || map.size() == 0;
	}

	public static boolean isEmpty(int[] array) {
		return isNull(array) || array.length == 0;
	}
	
    /**
     * A null array counts as empty, but a call with no arguments returns false because there is
     * nothing to check.
     */
    public static boolean hasEmpty(String... str) {
        if (str != null) {
            for (String s : str) {
                if (s == null || s.isEmpty()) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }
}
