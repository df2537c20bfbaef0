package com.norlelor.video.app.player.utils.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * Wraps one named preferences file opened from the application context. Every write goes through
 * apply(), so it is saved asynchronously.
 */
public class SharedPreferencesHelper
  {
    private String prefName = null;
    private int mode = Context.MODE_PRIVATE;
    private SharedPreferences prefs = null;
  
    private boolean globalCountDisabled = false;
    private String globalModifiedKey = "global_modified";
  
    private Context context = null;
  
    public SharedPreferencesHelper(String prefName)
    {
      this.context = AppRuntimeEnv.get().getApplicationContext();
      this.prefName = prefName;
      getPrefs();
    }
  
    /**
     * Opens the file lazily and returns null only when no application context exists. Public
     * methods use the result without a check, so the context must exist before first use.
     */
    private SharedPreferences getPrefs()
    {
      if (null == prefs)
      {
        if (null == context)
        {
          context = AppRuntimeEnv.get().getApplicationContext();
          if(context == null){
            LogUtils.e("Debug/SharedPreferencesR", "getSharedPreferences failed for context is null");
            return null;
          }
        }
        
        prefs = context.getSharedPreferences(prefName, mode);
        
        if(prefs == null){
          LogUtils.e("Debug/SharedPreferencesR", "getSharedPreferences failed");
        }
      }
      return prefs;
    }
  
    // Keeps a count of the keys that were added or removed through this helper
    private void updateGlobalCount(boolean increase)
    {
      if (!globalCountDisabled)
      {
        int modifiedCount = getInt(globalModifiedKey, 0);
        if (increase)
          putInt(globalModifiedKey, modifiedCount + 1);
        else
          putInt(globalModifiedKey, modifiedCount - 1);
      }
    }
  
    public int getGlobalCount()
    {
      return getInt(globalModifiedKey, 0);
    }
  
    public boolean getBoolean(String key, boolean defValue)
    {
      return getPrefs().getBoolean(key, defValue);
    }
  
    public boolean getBooleanByResId(int resId, boolean defValue)
    {
      // Called only to fill the prefs field, which is then read directly.
      getPrefs();
      // The key is the resource entry name, so R.id.sp_pause_before_seek is stored as
      // "sp_pause_before_seek".
      String key = context.getResources().getResourceEntryName(resId);
      return prefs.getBoolean(key, defValue);
    }
  
    private void putBoolean(String key, boolean value)
    {
      getPrefs();
      SharedPreferences.Editor editor = prefs.edit();
      editor.putBoolean(key, value);
      editor.apply();
    }
  
    public void putBooleanByResId(int resId, boolean value)
    {
      // Reads context and prefs without calling getPrefs() first, so it relies on the constructor
      // having opened the file.
      String key = context.getResources().getResourceEntryName(resId);
      // The count grows only for a key not yet stored. Overwriting an existing key leaves it
      // unchanged.
      if (!prefs.contains(key))
        updateGlobalCount(true);
      putBoolean(key, value);
    }
  
    public String getString(String key, String defValue)
    {
      return getPrefs().getString(key, defValue);
    }
  
    /**
     * The plain putString and putInt never touch the global count. Only the ByResId writers and
     * removeKey update it.
     */
    public void putString(String key, String value)
    {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.putString(key, value);
      editor.apply();
    }
  
    public int getInt(String key, int defValue)
    {
      getPrefs();
      return prefs.getInt(key, defValue);
    }
  
    public int getIntByResId(int resId, int defValue)
    {
      getPrefs();
      String key = context.getResources().getResourceEntryName(resId);
      return prefs.getInt(key, defValue);
    }
  
    public void putInt(String key, int value)
    {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.putInt(key, value);
      editor.apply();
    }
  
    public void putIntByResId(int resId, int value)
    {
      getPrefs();
      String key = context.getResources().getResourceEntryName(resId);
      if (!prefs.contains(key))
        updateGlobalCount(true);
      putInt(key, value);
    }
  
    /**
     * Zero means unset: storing 0 removes the key, and any other value is stored. Reading with
     * default 0 gives 0 either way.
     */
    public void setIntOrRemoveByResId(int resId, int value)
    {
      String key = context.getResources().getResourceEntryName(resId);
      if (0 == value)
        removeKey(key);
      else
        putIntByResId(resId, value);
    }
  
    /**
     * Decrements the count only when the key was present, so removing an absent key changes
     * nothing.
     */
    public void removeKey(String key)
    {
      getPrefs();
      if (prefs.contains(key))
      {
        removeKeyRaw(key);
        updateGlobalCount(false);
      }
    }
  
    /**
     * Removes the key without adjusting the global count.
     */
    public void removeKeyRaw(String key)
    {
      getPrefs();
      if (prefs.contains(key))
      {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key);
        editor.apply();
      }
    }
  
    public boolean containsResId(int resId)
    {
      getPrefs();
      String key = context.getResources().getResourceEntryName(resId);
      return prefs.contains(key);
    }
  
    public void clear()
    {
      SharedPreferences.Editor editor = getPrefs().edit();
      editor.clear();
      editor.apply();
    }
  
    public String getName()
    {
      return prefName;
    }
  }
