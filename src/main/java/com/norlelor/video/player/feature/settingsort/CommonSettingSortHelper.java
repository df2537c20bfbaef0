package com.norlelor.video.player.feature.settingsort;

import android.util.SparseArray;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.settingsort.data.MenuItem;
import com.norlelor.video.player.feature.settingsort.data.PlayerMenusData;
import com.norlelor.video.player.feature.settingsort.data.PlayerMenusData.Attributes2;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Process-wide holder of the setting-menu order. It keeps local per-channel defaults and the
 * latest server data, and the server data wins when it is usable.
 */
public class CommonSettingSortHelper {

	private static final String TAG = "CommonSettingSortHelper";
	
	private static volatile CommonSettingSortHelper instance;
	private SparseArray<List<MenuItem>> defaultSortData = new SparseArray<List<MenuItem>>();
	private AtomicReference<PlayerMenusData> playerMenusRef;
	private Set<String> allowedKeys = new HashSet<String>();
	
	/**
	 * Tables that share a channel id append into one list. The fallback table must be loaded,
	 * since getDefaultList relies on id 123456.
	 */
	private CommonSettingSortHelper() {
		addDefaultData(SettingDefaults.defaults1);
		addDefaultData(SettingDefaults.defaults2);
		addDefaultData(SettingDefaults.defaults4);
		addDefaultData(SettingDefaults.defaults8);
		addDefaultData(SettingDefaults.defaults15);
		addDefaultData(SettingDefaults.defaults6);
		addDefaultData(SettingDefaults.defaultsFallback);
		initAllowedKeys();
	}
	
	private void initAllowedKeys() {
		allowedKeys.add("nextepi");
		allowedKeys.add("dub");
		allowedKeys.add("dolby");
		allowedKeys.add("hdr");
		allowedKeys.add("airecog_tip");
		allowedKeys.add("single");
		allowedKeys.add("speed");
		allowedKeys.add("isOnlyTA");
		allowedKeys.add("hdmap");
		allowedKeys.add("recommend");
	}
	
	/**
	 * values[0][0] is the channel id and values[1] holds the keys in display order.
	 */
	private void addDefaultData(String[][] values) {
		if (values != null) {
			int channelId = StringUtils.parseInt(values[0][0]);
			List<MenuItem> defaultSortList = defaultSortData.get(channelId);
			if (defaultSortList == null) {
				defaultSortList = new ArrayList<MenuItem>();
				defaultSortData.put(channelId, defaultSortList);
			}
			// 默认排序
			for (int i = 0; i < values[1].length; i++) {
				defaultSortList.add(new MenuItem(values[1][i]));
			}
		}
	}
	
	/**
	 * Double-checked locking. The volatile field stops other threads from seeing a partly built
	 * instance.
	 */
	public static CommonSettingSortHelper getInstance() {
		if (instance == null) {
			synchronized (CommonSettingSortHelper.class) {
				if (instance == null) {
					instance = new CommonSettingSortHelper();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 设置排序数据
	 */
	public void setPlayerMenusData(PlayerMenusData playerMenusData) {
		LogUtils.i(TAG, "set PlayerMenusData");
		// Each call replaces the reference. Until the first call, every getter falls back to
		// defaults or "0".
		playerMenusRef = new AtomicReference<PlayerMenusData>(playerMenusData);
	}
	
	/**
	 * 获取控件排序的扩展信息
	 */
	public Attributes2 getPlayerMenusInfo() {
		if (playerMenusRef == null) {
			return null;
		}
		PlayerMenusData data = playerMenusRef.get();
		return data == null ? null : data.getAttributes();
	}
	
	public String getBucket() {
		Attributes2 info = getPlayerMenusInfo();
		// Never returns null. Missing data or a missing bucket gives an empty string.
		return info == null ? "" : (info.bucket == null ? "" : info.bucket);
	}
	
	public String getEventId() {
		Attributes2 info = getPlayerMenusInfo();
		return info == null ? "" : (info.eventId == null ? "" : info.eventId);
	}
	
	/**
	 * 获取默认参控的值
	 * @param channelId 频道id
	 */
	public String getSettingValue(int channelId) {
		if (playerMenusRef == null) {
			// Gives "0" until server data has been set.
			return "0";
		}
		PlayerMenusData data = playerMenusRef.get();
		return data == null ? "0" : data.getDefaultValue(channelId);
	}
	
	/**
	 * 获取控件当前的值
	 * @param channelId 频道id
	 * @param key 控件key
	 */
	public String getMenuValue(int channelId, String key) {
		if (playerMenusRef == null) {
			return "0";
		}
		PlayerMenusData data = playerMenusRef.get();
		return data == null ? "0" : data.getMenuValue(channelId, key);
	}
	
	private List<MenuItem> getDefaultList(int channelId) {
		List<MenuItem> list = defaultSortData.get(channelId);
		// fallback
		if (list == null || list.size() == 0) {
			list = defaultSortData.get(123456);
		}
		return list;
	}

	// 是否包含已知的控件key
	private boolean containsAllowedKey(List<MenuItem> datas) {
		if (datas == null || datas.size() == 0) {
			return false;
		}
		for (MenuItem menuItem : datas) {
			// One known key is enough to accept the whole server list.
			if (allowedKeys.contains(menuItem.getKey())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 返回频道对应的控件排序列表，服务端数据为空或不含已知控件时取本地默认
	 * @param channelId 频道id
	 */
	public List<MenuItem> getCommonSettingSortData(int channelId) {
		LogUtils.i(TAG, "getCommonSettingSortData channelId:", channelId);
		List<MenuItem> datas = null;
		if (playerMenusRef == null) {
			LogUtils.i(TAG, "return default datas1");
			datas = getDefaultList(channelId);
		} else {
			PlayerMenusData playerMenusData = playerMenusRef.get();
			if (playerMenusData == null) {
				LogUtils.i(TAG, "return default datas2");
				datas = getDefaultList(channelId);
			} else {
				datas = playerMenusData.getMenuItems(channelId);
				// The server list is kept only if it is non-empty and holds at least one known
				// key. Otherwise the local defaults are used.
				if (datas == null || datas.size() == 0 || !containsAllowedKey(datas)) {
					LogUtils.i(TAG, "return default datas3");
					datas = getDefaultList(channelId);
				} 
			}
		}
		// The returned list is the stored one, not a copy, so changing it changes later results.
		return datas;
	}
	
	
}
