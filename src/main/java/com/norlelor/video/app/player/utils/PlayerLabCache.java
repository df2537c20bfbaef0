package com.norlelor.video.app.player.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.inspectcap.InspectCapPreference;
import com.norlelor.video.app.player.inspectcap.InspectCapUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.PlayerCapabilityManager;

import java.util.HashMap;

/**
 * Keeps the player lab settings in the "player_library" preferences. Values are stored as display
 * labels and turned into ints when read, so a label written here must match the one each getter
 * compares against, character for character.
 */
public class PlayerLabCache {

	private static PlayerLabCache instance = null;
	private HashMap<String, String> values = new HashMap<String, String>();  
	private SharedPreferences prefs = null;
	private Context context = null;
	
	private PlayerLabCache()
	{
		context = AppRuntimeEnv.get().getApplicationContext();
		prefs = context.getSharedPreferences("player_library", Context.MODE_PRIVATE);
	}
	
	public static PlayerLabCache getInstance() {
		if (instance == null) {
			instance = new PlayerLabCache();
		}
		return instance;
	}
	
	public SharedPreferences getPreferences()
	{
		return prefs;
	}
	
	/**
	 * Returns 1 for the label setLabPumaPlayer writes for 1, and 0 for the one it writes for 0.
	 * Any other label, a missing key or null prefs gives -1.
	 */
	public int getLabPumaPlayer()
	{
		int ret = -1;
		if (null != prefs)
		{
			String result = prefs.getString("player", "默认");
			Log.d("PlayerLabCache", "getLabPumaPlayer SharedPreferences = " + result);
			
			if (TextUtils.equals(result, "自研播放器"))
			{
				ret = 1;
			} else if (TextUtils.equals(result, "系统播放器"))
			{
				ret = 0;
			}
		} 
		
		return ret;
	}
	
	public int getLabH265()
	{
		int value = -1;
		if (prefs != null)
		{
			// The H.265 label is compared in full, including the bracketed text, so any other
			// spelling reads as -1.
			String result = prefs.getString("codec", "默认");
			Log.d("PlayerLabCache", "getLabH265 SharedPreferences = " + result);
			
			if (TextUtils.equals(result, "H.264"))
			{
				value = 0;
			} else if (TextUtils.equals(result, "H.265（降低带宽占用、减少卡顿）"))
			{
				value = 1;
			}
		}
		
		return value;
	}
	
	/**
	 * This is the shared off/on reader for the 4k, speed, dolby, dolby_vision and hdr10 keys. It
	 * returns 0 for off, 1 for on, and -1 for the default label, an unknown label or null prefs.
	 */
	public int getLabCommon(String key)
	{
		int value = -1;
		
		if (prefs != null)
		{
			String result = prefs.getString(key, "默认");
			Log.d("PlayerLabCache", "getLabCommon SharedPreferences key = " + key + " value = " + result);
			
			if (TextUtils.equals(result, "关"))
			{
				value = 0;
			} else if (TextUtils.equals(result, "开"))
			{
				value = 1;
			}
		}
		
		return value;
	}
	
	/**
	 * Here 0 means system player and 1 means own player; any other value is stored as the default
	 * label. The raw value still goes to the SDK unchanged, even when it is not 0 or 1.
	 */
	public void setLabPumaPlayer(int value)
	{
		// prefs is used here without a null check.
		SharedPreferences.Editor et = prefs.edit();
		
		String valueStr = "默认";
		if (value == 0)
		{
			valueStr = "系统播放器";
		} else if (value == 1)
		{
			valueStr = "自研播放器";
		}
		
		et.putString("player", valueStr);
		// commit() writes synchronously, so the stored label is on disk before the SDK call below.
		et.commit();
		
		
		Parameter param = Parameter.createInstance();
		param.setInt32("i_lab_player_type", value);
		PlayerSdkManager.getInstance().invokeParams(48, param);
	}
	
	/**
	 * The key is a capability name, and the status encoding differs from the getters: 1 is on, -1
	 * is off and 0 is default. For PumaPlayer, -1 stores the system player label. Any other status
	 * or key puts nothing, and the commit then writes no change.
	 */
	public void setLabStatus(String key, int status)
	{
		LogUtils.d("PlayerLabCache", key , "status = " , status);
		
		SharedPreferences.Editor et = prefs.edit();
		 
		if (TextUtils.equals(key, "vod4KH211"))
		{
			if (status == 1){
				et.putString("4k", "开");
			} else if (status == -1)
			{
				et.putString("4k", "关");
			} else if (status == 0)
			{
				et.putString("4k", "默认");
			}
		}
		
		if (TextUtils.equals(key, "SpeedPlayback"))
		{
			if (status == 1){
				et.putString("speed", "开");
			} else if (status == -1)
			{
				et.putString("speed", "关");
			} else if (status == 0)
			{
				et.putString("speed", "默认");
			}
		}
		
		if (TextUtils.equals(key, "vodDolby"))
		{
			if (status == 1){
				et.putString("dolby", "开");
			} else if (status == -1)
			{
				et.putString("dolby", "关");
			} else if (status == 0)
			{
				et.putString("dolby", "默认");
			}
		}
		
		if (TextUtils.equals(key, "vodDolbyVision"))
		{
			if (status == 1){
				et.putString("dolby_vision", "开");
			} else if (status == -1)
			{
				et.putString("dolby_vision", "关");
			} else if (status == 0)
			{
				et.putString("dolby_vision", "默认");
			}
		}
		
		if (TextUtils.equals(key, "PumaPlayer"))
		{
			if (status == 1){
				et.putString("player", "自研播放器");
			} else if (status == -1)
			{
				et.putString("player", "系统播放器");
			} else if (status == 0)
			{
				et.putString("player", "默认");
			}
		}
		
		if (TextUtils.equals(key, "vodHdr10"))
		{
			if (status == 1){
				et.putString("hdr10", "开");
			} else if (status == -1)
			{
				et.putString("hdr10", "关");
			} else if (status == 0)
			{
				et.putString("hdr10", "默认");
			}
		}
		
		et.commit(); // 提交数据存入 xml 文件
	}
	
	
	/**
	 * An explicit user choice becomes (1, inspect method) for on or (-1, 0) for off. A setting
	 * left at default (-1) is not pushed, so the manager keeps whatever it already had for that
	 * capability.
	 */
	public void applyUserConfigs()
	{
		 int statusPumaPlayer = getLabPumaPlayer();
		 if (statusPumaPlayer == 1)
		 {
			 int status = InspectCapPreference.getInspectMethod(context, "PumaPlayer");
			 PlayerCapabilityManager.getInstance().setUserConfig("PumaPlayer", 1, status);
		 } else if (statusPumaPlayer == 0)
		 {
			 PlayerCapabilityManager.getInstance().setUserConfig("PumaPlayer", -1, 0);
		 }
		 
		 int status4k = getLabCommon("4k");
	 	if (status4k == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "vod4KH211");
	 		PlayerCapabilityManager.getInstance().setUserConfig("vod4KH211", 1, status);
	 	} else if (status4k == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("vod4KH211", -1, 0);
	 	}
	 	
	 	int statusSpeedPlayBack = getLabCommon("speed");
	 	LogUtils.d("PlayerLabCache", "statusSpeedPlayBack = ", statusSpeedPlayBack);
	 	if (statusSpeedPlayBack == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "SpeedPlayback");
	 		PlayerCapabilityManager.getInstance().setUserConfig("SpeedPlayback", 1, status);
	 	} else if (statusSpeedPlayBack == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("SpeedPlayback", -1, 0);
	 	}
	 	
	 	int statusHdr10 = getLabCommon("hdr10");
	 	if (statusHdr10 == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "vodHdr10");
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodHdr10", 1, status);
	 	} else if (statusHdr10 == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodHdr10", -1, 0);
	 	}
	 	
	 	int statusDolby = getLabCommon("dolby");
	 	if (statusDolby == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "vodDolby");
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodDolby", 1, status);
	 	} else if (statusDolby == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodDolby", -1, 0);
	 	}
	 	
	 	int statusDolbyVision = getLabCommon("dolby_vision");
	 	if (statusDolbyVision == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "vodDolbyVision");
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodDolbyVision", 1, status);
	 	} else if (statusDolbyVision == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodDolbyVision", -1, 0);
	 	}
	 	
	 	// The H.265 choice is stored under "codec" but configures the capability "vodH211".
	 	int statusH265 = getLabH265();
	 	if (statusH265 == 1)
	 	{
	 		int status = InspectCapPreference.getInspectMethod(context, "vodH211");
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodH211", 1, status);
	 	} else if (statusH265 == 0)
	 	{
	 		PlayerCapabilityManager.getInstance().setUserConfig("vodH211", -1, 0);
	 	}
	}
	
	/**
	 * Maps a preference key to its capability name. An unrecognised key yields "".
	 */
	private String toCapabilityKey(String key) {
		String capabilityKey = "";

		if (TextUtils.equals(key, "player"))
		{
			capabilityKey = "PumaPlayer";
		}else if (TextUtils.equals(key, "speed"))
		{
			capabilityKey = "SpeedPlayback";
		}else if (TextUtils.equals(key, "hdr10"))
		{
			capabilityKey = "vodHdr10";
		}else if (TextUtils.equals(key, "codec"))
		{
			capabilityKey = "vodH211";
		}else if (TextUtils.equals(key, "dolby_vision"))
		{
			capabilityKey = "vodDolbyVision";
		}else if (TextUtils.equals(key, "dolby"))
		{
			capabilityKey = "vodDolby";
		}else if (TextUtils.equals(key, "4k"))
		{
			capabilityKey = "vod4KH211";
		}
		
		return capabilityKey;
	}
	
	/**
	 * This takes a preference key, not a capability name. Any state other than exactly 1 is
	 * reported as 0.
	 */
	public int getCapabilityStatus(String key)
	{
		String capabilityKey = toCapabilityKey(key);
		int ret = InspectCapUtils.getCapabilityState(context, capabilityKey);
		//ret == 1 同用户打开逻辑统一
		return ret == 1 ? 1 : 0; 
	}
	
	/**
	 * This takes a capability name. It is true only when the user made an explicit choice that
	 * differs from the capability state. For example, state 1 with setting -1 gives true, while
	 * setting -2 always gives false.
	 */
	public boolean isCapabilityOverridden(String key)
	{
		int capability = InspectCapUtils.getCapabilityState(context, key);
		int setting = getUserSetting(key);
		
		return setting != -2 && capability != setting;
	}
	
	/**
	 * An explicit user choice wins. Only on default (-2) does the capability state decide, and
	 * only a state of 1 counts as enabled.
	 */
	public boolean isCapabilityEnabled(String key)
	{
		int userSetting = getUserSetting(key);

		boolean ret = false;
		if (userSetting == -2)
		{
			int capability = InspectCapUtils.getCapabilityState(context, key);
			ret = capability == 1;
		}
		else
		{
			ret = userSetting == 1;
		}
		
		return ret;
	}
	
	public int getUserSetting(String key)
	{
		int status = -1;
		//背景：getLabCommon返回值-1：默认；0：关；1：开
		//结果：1：开；-1：关；-2：默认
		 //配合isCapabilityEnabled
		
		if (StringUtils2.equalsNullSafe(key,  "PumaPlayer"))
		 {
			 status = getLabPumaPlayer();
		 } else if (StringUtils2.equalsNullSafe(key, "SpeedPlayback"))
		 {
			 status = getLabCommon("speed");
		 } else if (StringUtils2.equalsNullSafe(key, "vodHdr10"))
		 {
			 status = getLabCommon("hdr10");
		 } else if (StringUtils2.equalsNullSafe(key, "vodH211"))
		 {
			 status = getLabH265();
		 } else if (StringUtils2.equalsNullSafe(key, "vodDolbyVision"))
		 {
			 status = getLabCommon("dolby_vision");
		 } else if (StringUtils2.equalsNullSafe(key, "vodDolby"))
		 {
			 status = getLabCommon("dolby");
		 } else if (StringUtils2.equalsNullSafe(key, "vod4KH211"))
		 {
			 status = getLabCommon("4k");
		 } 
		 
		 // A null or unknown key leaves status at -1 and so yields -2. For example, getLabCommon 0
		 // (off) becomes -1, and -1 (default) becomes -2.
		 int ret = status == 1 ? 1 : (status == 0 ? -1 : -2);
		 
		 return ret;
	}
}
