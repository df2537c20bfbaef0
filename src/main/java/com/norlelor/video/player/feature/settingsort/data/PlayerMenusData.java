package com.norlelor.video.player.feature.settingsort.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayerMenusData {

	/**
	 * The hash suffix tells apart log lines from separate instances.
	 */
	private final String TAG = "PlayerMenusData@" + Integer.toHexString(hashCode());
	private String code;
	private String msg;
	private Attributes2 attributes;
	private SparseArray<List<MenuItem>> menuItemsByChannel = new SparseArray<List<MenuItem>>();
	private SparseArray<HashMap<String, String>> menuValuesByChannel = new SparseArray<HashMap<String, String>>();
	private SparseArray<String> defaultValueByChannel = new SparseArray<String>();

	public PlayerMenusData() {
		
	}
	
	public String getCode() {
		return code;
	}
	
	public String getMsg() {
		return msg;
	}
	
	public List<MenuItem> getMenuItems(int channelId) {
		return menuItemsByChannel.get(channelId);
	}
	
	public Attributes2 getAttributes() {
		return attributes;
	}
	
	public String getDefaultValue(int channelId) {
		String value = defaultValueByChannel.get(channelId);
		return value == null ? "0" : value;
	}
	
	public String getMenuValue(int channelId, String key) {
		HashMap<String, String> dataMap = menuValuesByChannel.get(channelId);
		return dataMap == null ? "0" : dataMap.get(key);
	}

	public void parseResponse(JSONObject response) {
		this.code = response.optString("code");
		this.msg = response.optString("msg");
		// Attributes must be parsed before data, because parseProgressMenus reads them to choose
		// between "1_0" and "0".
		JSONObject object = response.optJSONObject("attributes");
		if (object != null) {
			attributes = new Attributes2();
			attributes.bucket = object.optString("bucket");
			attributes.eventId = object.optString("eventId");
		}
		JSONArray array = response.optJSONArray("data");
		if (array != null) {
			LogUtils.i(TAG, "got data size:", array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
					// A missing id yields channel 0. Parsing a second time appends to the existing
					// lists.
					int channelId = item.optInt("id");
					LogUtils.i(TAG, "channelId:", channelId);
					JSONObject playerMenus = item.optJSONObject("playerMenus");
					parseProgressMenus(channelId, playerMenus);
				}
			}
		}
	}
	
	private void parseProgressMenus(int channelId, JSONObject playerMenus) {
		if (playerMenus != null) {
			JSONArray progressMenuArray = playerMenus.optJSONArray("progressBar");
			if (progressMenuArray != null) {
				LogUtils.i(TAG, "progressMenuArray size:", progressMenuArray.length());
				LogUtils.d(TAG, "progressMenus:", progressMenuArray);
				// Channel default is "1_1" once any unlocked item is sorted, else "1_0" if any
				// item got "1_0", else "0". Example: with attributes, the items locked, unsorted
				// and sorted get 0, 1_0 and 1_1, and the default is 1_1.
				String lastValue = "0";
				for (int i = 0; i < progressMenuArray.length(); i++) {
					JSONObject object = progressMenuArray.optJSONObject(i);
					if (object != null) {
						MenuItem menuItem = new MenuItem();
						menuItem.parseFromJson(object);
						String key = menuItem.getKey();
						if (TextUtils.isEmpty(key)) {
							continue;
						}
						// Lists are created lazily. A channel whose entries all lack a key gets no
						// list but still gets a default.
						List<MenuItem> menuList = menuItemsByChannel.get(channelId);
						if (menuList == null) {
							menuList = new ArrayList<MenuItem>();
							menuItemsByChannel.put(channelId, menuList);
						}
						menuList.add(menuItem);
						HashMap<String, String> menuValueMap = menuValuesByChannel.get(channelId);
						if (menuValueMap == null) {
							menuValueMap = new HashMap<String, String>();
							menuValuesByChannel.put(channelId, menuValueMap);
						}
						// Locked takes priority over sorted. Without attributes, an unsorted item
						// gets "0".
						String value = "0";
						if (menuItem.isLocked()) {
							value = "0";
						} else if (menuItem.isSorted()) {
							value = "1_1";
						} else if (attributes == null) {
							value = "0";
						} else {
							value = "1_0";
						}
						// A duplicate key overwrites the earlier value, but both items stay in the
						// list.
						menuValueMap.put(menuItem.getKey(), value);
						if (value.equals("1_1") || value.equals("1_0")) {
							if (!lastValue.equals("1_1")) {
								lastValue = value;
							}
						}
					}
				}
				defaultValueByChannel.put(channelId, lastValue);
			}
		}
	}
	
	public static class Attributes2 {
		public String bucket;
		public String eventId;
	}
}
