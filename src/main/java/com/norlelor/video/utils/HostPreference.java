package com.norlelor.video.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Every method tolerates a null context: saves are dropped and getters return the caller's
 * default.
 */
public  class HostPreference {
    private SharedPreferences preferences;
    
    @SuppressLint("WorldReadableFiles")
	public HostPreference(Context ctx, String name) {
    	if(ctx != null){
    		// preferences stays null when ctx is null, and the null checks below depend on that.
    		preferences = ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    	}else{
    		Log.e("HostPreference", "EXCEPTION ---- AppPreference(Context ctx, String name) --- Context IS NULL");
    	}
    }
    
    public void saveLong(String key, long value){
    	if(null != preferences){
    		Log.d("HostPreference", "AppPreference --- save --- 【"+key+","+value+"】");
    		// apply() writes to disk asynchronously, so a read in the same process sees the value
    		// right away, but a crash right after may lose it.
    		preferences.edit().putLong(key, value).apply();
    	}
    }
    
    public void saveInt(String key,int value){
    	if(null != preferences){
    		Log.d("HostPreference", "AppPreference --- save --- 【"+key+","+value+"】");
    		preferences.edit().putInt(key, value).apply();
    	}
    }
    
    public void saveBoolean(String key,boolean value){
    	if(null != preferences){
    		Log.d("HostPreference", "AppPreference --- save --- 【"+key+","+value+"】");
    		preferences.edit().putBoolean(key, value).apply();
    	}
    }
   
    public int getInt(String key , int defaultValue){
    	if(null != preferences){
    		return preferences.getInt(key, defaultValue);
    	}
    	// Also returned when the key is missing or the context was null.
    	return defaultValue;
    }
    
    public long getLong(String key , long defaultValue){
    	if(null != preferences){
    		return preferences.getLong(key, defaultValue);
    	}
    	return defaultValue;
    }

}
