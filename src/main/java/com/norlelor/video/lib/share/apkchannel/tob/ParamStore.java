package com.norlelor.video.lib.share.apkchannel.tob;

import java.util.HashMap;
import java.util.Map;

public class ParamStore {
	private Map<String, Object> params = new HashMap<String, Object>();

	private static class SingletonHolder {
		private static ParamStore instance = new ParamStore();
	}

	public static ParamStore getInstance() {
		return SingletonHolder.instance;
	}

	private ParamStore() {
	}

	public void put(String key, String value) {
		synchronized (this) {
			params.put(key, value);
		}
	}

	public String get(String key, String defaultValue) {
		synchronized (this) {
			// put accepts only String, so this cast cannot fail. A missing key, or one stored as
			// null, returns defaultValue.
			String value = (String) params.get(key);
			if (value == null) {
				value = defaultValue;
			}
			return value;
		}
	}
}
