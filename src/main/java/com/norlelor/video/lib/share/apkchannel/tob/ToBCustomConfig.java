package com.norlelor.video.lib.share.apkchannel.tob;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

public class ToBCustomConfig {

	private static String TAG = "ToBCustomProvider";

	private static class SingletonHolder {
		private static ToBCustomConfig instance = new ToBCustomConfig();
	}

	public static ToBCustomConfig getInstance() {
		return SingletonHolder.instance;
	}


	private boolean parseSwitchValue(String value){
		if("true".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	private ToBCustomConfig() {
	}

	/**
	 * A key that was never set counts as enabled. Any stored value other than "true" (in any
	 * letter case) disables the switch.
	 */
	public boolean isCustomSwitchEnabled(String key){
		String value = ParamStore.getInstance().get(key, "true");
		LogUtils.d(TAG, "getToCustomSwitch,key=" + key + ",value=" + parseSwitchValue(value));
		return parseSwitchValue(value);
	}

	/**
	 * Returns an empty string, never null, when the key is unset or was stored as null.
	 */
	public String getToBCustomValue(String key){
		LogUtils.d(TAG , "getToBCustomValue,key=" + key + ",value=" + ParamStore.getInstance().get(key,""));
		return ParamStore.getInstance().get(key, "");
	}
}
