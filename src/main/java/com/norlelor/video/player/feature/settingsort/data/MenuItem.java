package com.norlelor.video.player.feature.settingsort.data;

import org.json.JSONObject;

public class MenuItem {

	private String key;
	
	private boolean locked;
	private boolean sorted;
	
	public MenuItem() {
		
	}

	public MenuItem(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}

	public boolean isLocked() {
		return locked;
	}

	public boolean isSorted() {
		return sorted;
	}

	public void parseFromJson(JSONObject object) {
		key = object.optString("key", "");
		sorted = object.optBoolean("sorted");
		int lock = object.optInt("locked", 0);
		// Only the integer 1 locks an item. A missing key parses to an empty string, and
		// PlayerMenusData skips such items.
		locked = lock == 1 ? true : false;
	}
	
}
