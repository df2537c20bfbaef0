package com.norlelor.video.lib.share.uikit2.theme;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.tileui.protocol.ResourceProvider;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.ThreadUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.FocusThemeUtils;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.TopBarLogoHelper;
import com.norlelor.video.lib.share.system.preference.AppPreference;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThemeManager
  implements ResourceProvider
{
  private static ThemeManager instance = null;
  private Map<String, ConcurrentHashMap<String, Drawable>> drawableCache;
  private Map<String, ConcurrentHashMap<String, Integer>> colorCache;
  private Map<String, JSONObject> jsonCache;
  private String themePath = null;

  private ThemeManager()
  {
    this.jsonCache = new ConcurrentHashMap();
    this.drawableCache = new ConcurrentHashMap();
    this.colorCache = new ConcurrentHashMap();
    String strThemeUrl = getThemeUrl();
    if (!StringUtils.isEmpty(strThemeUrl))
    {
      // The theme folder is named by the md5 of the saved url, e.g. <files>/theme/<md5>. With no
      // saved url, themePath stays null and every theme lookup falls back to app resources.
      String strMd5 = StringUtils.md5(strThemeUrl);
      if (!StringUtils.isEmpty(strMd5))
        this.themePath = (ThemePaths.themeDirPath + File.separator + strMd5);
    }
    LogUtils.d("theme/ThemeManager", new Object[] { "ThemeManager, mThemePath is ", this.themePath });
  }

  public static ThemeManager getInstance()
  {
    if (instance == null)
      synchronized (ThemeManager.class)
      {
        if (instance == null)
          instance = new ThemeManager();
      }
    return instance;
  }

  // An update is needed unless the theme of this url is already unpacked and is the saved one.
  public boolean needUpdate(String paramString)
  {
    boolean bNeedUpdate;
    if (StringUtils.isEmpty(paramString)) {
      LogUtils.d("theme/ThemeManager", "theme url is null");
      bNeedUpdate = false;
    }
    else {
      bNeedUpdate = true;
      File localFile = new File(ThemePaths.themeDirPath + File.separator + StringUtils.md5(paramString));
      if (localFile.exists()) {
        if (localFile.isDirectory()) {
          File[] files = localFile.listFiles();
          // An existing but empty folder counts as not unpacked, so it still needs an update.
          if ((files != null) && (files.length > 0)) {
            String strOldUrl = getThemeUrl();
            if ((!StringUtils.isEmpty(strOldUrl)) && (strOldUrl.equals(paramString)))
              bNeedUpdate = false;
          }
        }
      }
    }

    return bNeedUpdate;
  }

  /**
   * Callers must drop their old reference, because this instance keeps its themePath and its
   * caches stay empty afterwards.
   */
  public void reset()
  {
    this.jsonCache.clear();
    this.colorCache.clear();
    this.drawableCache.clear();
    // The next getInstance builds a new manager, which reads the saved url again. Saving a url
    // alone never changes the themePath of an existing instance.
    instance = null;
    ThreadUtils.execute(new Runnable()
    {
      @Override
      public void run()
      {
        // Runs off the calling thread. With no saved url, every unpacked theme is deleted.
        // Otherwise only this instance's folder is deleted, and only when it is not the current
        // url's folder.
        String strThemeUrl = ThemeManager.this.getThemeUrl();
        if (StringUtils.isEmpty(strThemeUrl)) {
          FileUtil.delFolder(ThemePaths.themeDirPath);
        }
        else {
          String localStr = ThemePaths.themeDirPath + File.separator + StringUtils.md5(strThemeUrl);
          if ((!StringUtils.isEmpty(ThemeManager.this.themePath)) && (!localStr.equals(ThemeManager.this.themePath)))
            FileUtil.delFolder(ThemeManager.this.themePath);
        }
      }
    });
  }

  /**
   * This is the same "theme_config"/"theme_url" entry that the constructor, needUpdate and reset
   * read.
   */
  public void saveThemeUrl(String paramString)
  {
    new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "theme_config").save("theme_url", paramString);
  }

  public String getThemeUrl()
  {
    return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "theme_config").get("theme_url");
  }

  @Override
  public String resolveString(String paramString1, String paramString2)
  {
    // The result is the name plus "_theme" plus the suffix, e.g. "title" and "_vip" give
    // "title_theme_vip". An empty suffix returns the name unchanged.
    String retStr = paramString1;
    if (!TextUtils.isEmpty(paramString2))
      retStr = StringUtils.append(StringUtils.append(paramString1, "_theme"), paramString2);
    return retStr;
  }

  @Override
  public Drawable resolveDrawable(String paramString1, String paramString2)
  {
    Drawable localDrawable = null;

    // Null, empty or blank names return null and are never cached.
    if ((StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString1.trim())))
      return localDrawable;
    // An empty suffix becomes "default". The suffix names both the theme subfolder holding
    // color.json and the outer cache key.
    String str = StringUtils.isEmpty(paramString2) ? "default" : paramString2;
    localDrawable = getCachedDrawable(paramString1, str);
    if (localDrawable == null)
    {
      // A literal "#..." name is used as a color directly. If it does not parse, null is returned
      // without touching the theme or the cache.
      if (paramString1.startsWith("#"))
      {
        int color = ThemeUtils.parseColor(paramString1);
        if (!ThemeUtils.isValidColor(paramString1))
        {
          LogUtils.d("theme/ThemeManager", new Object[] { "getDrawable: name -> ", paramString1, ", name.length -> ", Integer.valueOf(paramString1.length()), ", suffix -> ", str, ", color -> ", Integer.valueOf(color) });
          return localDrawable;
        }
        localDrawable = ThemeUtils.createDrawable(paramString1);
      }
      if (localDrawable == null)
      {
        // The lookup order is: the theme entry as a color, then the theme entry as an image name,
        // then the app resource of the same name.
        String colorStr = getStringColor(paramString1, str);
        if (StringUtils.isEmpty(colorStr))
          localDrawable = loadResourceDrawable(paramString1, str);
        else if (colorStr.startsWith("#"))
        {
          localDrawable = ThemeUtils.createDrawable(colorStr);
        }
        else {
          localDrawable = loadThemeBitmap(colorStr, str);
          if (localDrawable == null)
            localDrawable = loadResourceDrawable(paramString1, str);
        }
      }
      // Misses are not cached, so a name that resolves to nothing is looked up again on every
      // call.
      if (localDrawable != null)
        cacheDrawable(paramString1, str, localDrawable);
      if (localDrawable == null)
        LogUtils.d("theme/ThemeManager", new Object[] { "getDrawable: name -> ", paramString1, ", name.length -> ", Integer.valueOf(paramString1.length()), ", suffix -> ", str, ", drawable -> ", localDrawable });
    }
    return localDrawable;
  }

  @Override
  public int resolveColor(String paramString1, String paramString2)
  {
    int retColor = 0;

    if ((StringUtils.isEmpty(paramString1)) || (StringUtils.isEmpty(paramString1.trim())))
      return retColor;
    String str = StringUtils.isEmpty(paramString2) ? "default" : paramString2;
    Integer localInteger = getCachedColor(paramString1, str);
    if (localInteger != null)
      return localInteger.intValue();
    // A name without "#" goes straight to the theme and resource lookup below. A "#..." name
    // that fails to parse also ends up there.
    int color = 0xFFFFFFFF;
    boolean valid = false;
    if (paramString1.startsWith("#"))
    {
      color = ThemeUtils.parseColor(paramString1);
      valid = ThemeUtils.isValidColor(paramString1);
    }
    if (!valid)
    {
      String colorStr = getStringColor(paramString1, str);
      if (StringUtils.isEmpty(colorStr))
        color = loadResourceColor(paramString1, str);
      else
        color = ThemeUtils.parseColor(colorStr);
      valid = StringUtils.isEmpty(colorStr) ? (color != -1) : ThemeUtils.isValidColor(colorStr);
    }
    // Results of 0 and failed lookups are not cached and are resolved again on each call.
    if ((color != 0) && valid)
      cacheColor(paramString1, str, color);
    // A failed lookup is returned as 0.
    retColor = valid ? color : 0;
    return retColor;
  }

  public Drawable getTabDrawable(int index)
  {
    JSONObject localJSONObject = getTabIndicatorJson();
    Drawable retDrawable = null;
    if (localJSONObject != null)
    {
      // Keys are tab indices as strings, e.g. index 2 reads "2". A missing key gives null.
      String colorStr = localJSONObject.getString(String.valueOf(index));
      if (!StringUtils.isEmpty(colorStr))
        retDrawable = ThemeUtils.createDrawable(colorStr);
    }
    return retDrawable;
  }

  private Drawable loadResourceDrawable(String param, String suffix)
  {
    int drawableId = ThemeUtils.getDrawableId(suffix.equals("_vip") ? param + "_vip" : "");
    Drawable localDrawable = ResourceUtil.getDrawable(drawableId);
    if (localDrawable == null)
      localDrawable = ResourceUtil.getDrawable(ThemeUtils.getDrawableId(param));
    return localDrawable;
  }

  private int loadResourceColor(String param, String suffix)
  {
    int colorId = ThemeUtils.getColorId(suffix.equals("_vip") ? param + "_vip" : "");
    colorId = colorId == 0 ? ThemeUtils.getColorId(param) : colorId;
    return ResourceUtil.getColor(colorId);
  }

  private Drawable loadThemeBitmap(String strImage, String strTheme)
  {
    File localFile = null;
    Drawable localDrawable = null;
    try {
      // Screens 1260 to 1300 wide try the 720 folder first, then 1080. All other widths use only
      // 1080.
      if (isTargetScreenWidth())
      {
        localFile = findThemeFile(strImage, strTheme, "720");
        if (localFile == null)
          localFile = findThemeFile(strImage, strTheme, "1080");
      }
      else {
        localFile = findThemeFile(strImage, strTheme, "1080");
      }
      if ((localFile != null) && (localFile.exists())) {
        // A .json file is built into a drawable. Any other file is decoded as an image.
        if (localFile.getName().endsWith(".json"))
          localDrawable = ThemeUtils.createDrawableFromJson(localFile);
        else
          localDrawable = ThemeUtils.createDrawableFromFile(localFile);
      }
    }
    catch (Exception localException)
    {
      LogUtils.w("theme/ThemeManager", "getBitmap fail.", localException);
    }
    return localDrawable;
  }

  private String getStringColor(String paramString1, String paramString2)
  {
    // Returns null when no theme is set. Returns "" or null when the theme has no entry or the
    // file fails to parse. Callers treat all of these as empty.
    String str = null;
    if (StringUtils.isEmpty(this.themePath))
      return str;
    str = "";
    try
    {
      JSONObject localJSONObject = getColorJson(paramString2);
      if (localJSONObject != null)
        str = localJSONObject.getString(paramString1);
    }
    catch (Exception localException)
    {
      LogUtils.w("theme/ThemeManager", "getStrColor fail, parseJson error.", localException);
    }
    return str;
  }

  private JSONObject getColorJson(String type)
  {
    JSONObject localJSONObject = (JSONObject)this.jsonCache.get(type);
    if (localJSONObject == null)
    {
      localJSONObject = null;
      try
      {
        // The file read is <themePath>/<suffix>/color.json.
        File localFile = new File(this.themePath + File.separator + type + File.separator + "color.json");
        if ((localFile.exists()) && (localFile.isFile()))
        {
          String strConetnt = FileUtil.readFile(localFile);
          if (!StringUtils.isEmpty(strConetnt))
            localJSONObject = JSON.parseObject(strConetnt);
        }
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeManager", "getColorJson fail, parseJson error.", localException);
      }
      // Null results are not cached, so a missing or broken file is read again on each call.
      if (localJSONObject != null)
        this.jsonCache.put(type, localJSONObject);
    }
    return localJSONObject;
  }

  private JSONObject getTabIndicatorJson()
  {
    JSONObject localJSONObject = (JSONObject)this.jsonCache.get("tab_indicator");
    if (localJSONObject == null)
    {
      localJSONObject = null;
      try
      {
        // Unlike color.json, this file sits at the theme root rather than under a suffix folder.
        File localFile = new File(this.themePath + File.separator + "tabcolor.json");
        if ((localFile.exists()) && (localFile.isFile()))
        {
          String strContent = FileUtil.readFile(localFile);
          if (!StringUtils.isEmpty(strContent))
            localJSONObject = JSON.parseObject(strContent);
        }
      }
      catch (Exception localException)
      {
        LogUtils.w("theme/ThemeManager", "getTabIndicatorJson fail, parseJson error.", localException);
      }
      if (localJSONObject != null)
        this.jsonCache.put("tab_indicator", localJSONObject);
    }
    return localJSONObject;
  }

  public Map<String, Integer> getFocusColors(int id, FocusThemeUtils.TabType type)
  {
    Map<String, Integer> focusColorsMap = new HashMap();
    JSONObject localJSONObject = getFocusColorJson();
    if (localJSONObject != null)
    {
      JSONObject colorJson = localJSONObject.getJSONObject(String.valueOf(id));
      LogUtils.d("theme/ThemeManager", new Object[] { "getFocusColor focusColors: ", Boolean.valueOf(colorJson != null) });
      if (colorJson != null)
      {
        JSONObject backKeyJson = colorJson.getJSONObject("focus_background");
        String focusTextColor = colorJson.getString("focus_text_color");
        String selectTextColor = colorJson.getString("select_text_color");
        LogUtils.d("theme/ThemeManager", new Object[] { "focusBackgroundObject: ", Boolean.valueOf(backKeyJson != null), ",focusTextColor: ", focusTextColor, ",selectTextColor: ", selectTextColor });
        if (backKeyJson != null)
        {
          String startColor = backKeyJson.getString("start");
          String endColor = backKeyJson.getString("end");
          LogUtils.d("theme/ThemeManager", new Object[] { "startColor: ", startColor, ",endColor: ", endColor });
          // All four colors must be "#" plus 6 or 8 characters. If any one is missing or
          // malformed, the defaults are used instead.
          if ((isColorValid(focusTextColor)) && (isColorValid(startColor)) && (isColorValid(endColor)) && (isColorValid(selectTextColor)))
          {
            LogUtils.d("theme/ThemeManager", "checkAllColor valid");
            try
            {
              focusColorsMap.put("focus_background_start_color", Integer.valueOf(Color.parseColor(startColor)));
              focusColorsMap.put("focus_background_end_color", Integer.valueOf(Color.parseColor(endColor)));
              focusColorsMap.put("focus_text_color", Integer.valueOf(Color.parseColor(focusTextColor)));
              focusColorsMap.put("select_text_color", Integer.valueOf(Color.parseColor(selectTextColor)));
            }
            catch (Exception localException)
            {
              LogUtils.d("theme/ThemeManager", new Object[] { "getFocusColor parseError: ", localException != null ? localException.toString() : "" });
              // Partial results are discarded, so the map never mixes theme colors with default
              // colors.
              focusColorsMap.clear();
            }
          }
        }
      }
      else
      {
        LogUtils.d("theme/ThemeManager", "getFocusColor fail due to focusColors is invalid");
      }
    }
    // Fall back to the built-in colors unless all four were read from the theme.
    if (focusColorsMap.size() != 4)
    {
      focusColorsMap.clear();
      int tempStartColor = FocusThemeUtils.commonFocusStartColor;
      int tempEndColor = FocusThemeUtils.commonFocusStartColor;
      int tempTextColor = FocusThemeUtils.commonFocusTextColor;
      int tempSelectTextColor = FocusThemeUtils.commonSelectTextColor;
      // The VIP defaults apply only on the fallback path. A valid theme entry is used for every
      // tab type.
      if (type == FocusThemeUtils.TabType.VIP)
      {
        tempStartColor = FocusThemeUtils.vipFocusStartColor;
        tempEndColor = FocusThemeUtils.vipFocusEndColor;
        tempTextColor = FocusThemeUtils.vipFocusTextColor;
        tempSelectTextColor = FocusThemeUtils.vipSelectTextColor;
      }
      focusColorsMap.put("focus_background_start_color", Integer.valueOf(tempStartColor));
      focusColorsMap.put("focus_background_end_color", Integer.valueOf(tempEndColor));
      focusColorsMap.put("focus_text_color", Integer.valueOf(tempTextColor));
      focusColorsMap.put("select_text_color", Integer.valueOf(tempSelectTextColor));
    }
    return focusColorsMap;
  }

  public int getLogoColor(int id)
  {
    // Returns 0 when there is no entry or the value cannot be parsed.
    int color = 0;
    JSONObject localJSONObject = getLogoColorJson();
    if (localJSONObject != null)
    {
      String colorStr = localJSONObject.getString(String.valueOf(id));
      LogUtils.d("theme/ThemeManager", "getLogoColor of " + id + " is " + colorStr);
      if (!StringUtils.isEmpty(colorStr))
        try
        {
          color = Color.parseColor(colorStr);
        }
        catch (Exception localException)
        {
          LogUtils.e("theme/ThemeManager", "parseLogoColor error: " + localException.getMessage());
        }
    }
    return color;
  }

  /**
   * This is only a shape check. "#" plus 6 or 8 characters passes, and the hex digits are not
   * checked.
   */
  private boolean isColorValid(String strInput)
  {
    boolean checkResult = false;
    if ((strInput != null) && (strInput.length() > 1) && (strInput.startsWith("#")))
    {
      String str = strInput.substring(1);
      LogUtils.d("theme/ThemeManager", new Object[] { "checkColorValid realColor: ", str });
      if (str.length() == 6)
        checkResult = true;
      else if (str.length() == 8)
        checkResult = true;
    }
    return checkResult;
  }

  private JSONObject getFocusColorJson()
  {
    JSONObject localJSONObject = (JSONObject)this.jsonCache.get("focus_color");
    if (localJSONObject == null)
    {
      try
      {
        // The debug flag reads built-in JSON instead of theme files. The result is cached like a
        // file's, so flipping the flag later has no effect until reset.
        if (FocusThemeUtils.skinPhase2Debug)
        {
          localJSONObject = JSON.parseObject(FocusThemeUtils.focusColorJson);
        }
        else {
          File localFile = new File(this.themePath + File.separator + "focus_color.json");
          if ((localFile.exists()) && (localFile.isFile()))
          {
            LogUtils.d("theme/ThemeManager", "getColorJson step1");
            String colorJson = FileUtil.readFile(localFile);
            LogUtils.d("theme/ThemeManager", new Object[] { "colorJson: ", colorJson });
            if (!StringUtils.isEmpty(colorJson))
              localJSONObject = JSON.parseObject(colorJson);
          }
        }
      }
      catch (Exception localException)
      {
        LogUtils.e("theme/ThemeManager", new Object[] { "getFocusColorJson fail,error: ", localException != null ? localException.toString() : "" });
      }
      if (localJSONObject != null)
        this.jsonCache.put("focus_color", localJSONObject);
      else
        LogUtils.d("theme/ThemeManager", "getFocusColorJson null");
    }
    return localJSONObject;
  }

  private JSONObject getLogoColorJson()
  {
    JSONObject localJSONObject = (JSONObject)this.jsonCache.get("logo_color");
    if (localJSONObject == null)
    {
      try
      {
        if (FocusThemeUtils.skinPhase2Debug)
        {
          localJSONObject = JSON.parseObject(TopBarLogoHelper.logoColorConfig);
        }
        else {
          File localFile = new File(this.themePath + File.separator + "logo_color.json");
          if ((localFile.exists()) && (localFile.isFile()))
          {
            LogUtils.d("theme/ThemeManager", "getLogoColorJson file exists");
            String colorJson = FileUtil.readFile(localFile);
            LogUtils.d("theme/ThemeManager", "getLogoColorJson: " + colorJson);
            if (!StringUtils.isEmpty(colorJson))
              localJSONObject = JSON.parseObject(colorJson);
          }
        }
      }
      catch (Exception localException)
      {
        LogUtils.e("theme/ThemeManager", new Object[] { "getLogoColorJson fail,error: ", localException.getMessage() });
      }
      LogUtils.d("theme/ThemeManager", "getLogoColorJson null? " + (localJSONObject == null));
      if (localJSONObject != null)
        this.jsonCache.put("logo_color", localJSONObject);
    }
    return localJSONObject;
  }

  // Returns the first file in <theme>/<resolution> whose name is the image name plus an extension.
  private File findThemeFile(String image, String theme, String resolution)
  {
    File retFile = null;
    File localFile = new File(this.themePath + File.separator + theme + File.separator + resolution);
    // exists() is also true for a plain file; listFiles then returns null and the method returns
    // null.
    if (localFile.exists())
    {
      File[] localFiles = localFile.listFiles(new FilenameFilter()
      {
        @Override
        public boolean accept(File dir, String filename)
        {
          // The "." keeps "bg" from matching "bg2.png" while still matching "bg.png" or "bg.json".
          // Which match comes first depends on listFiles order.
          return filename.startsWith(image + ".");
        }
      });
      if ((localFiles != null) && (localFiles.length > 0))
        retFile = localFiles[0];
    }
    return retFile;
  }

  // Screens about 1280 pixels wide prefer the 720 assets.
  private boolean isTargetScreenWidth()
  {
    int screenWidth = ResourceUtil.getScreenWidth();
    // The bounds are inclusive, so 1260 and 1300 both count.
    boolean retFlag = (screenWidth >= 1260) && (screenWidth <= 1300);
    return retFlag;
  }

  private void cacheDrawable(String param1, String param2, Drawable param3)
  {
    // The outer key is the suffix and the inner key is the name, the reverse of the parameter
    // order of getCachedDrawable's names.
    ConcurrentHashMap localConcurrentHashMap = (ConcurrentHashMap)this.drawableCache.get(param2);
    if (localConcurrentHashMap == null)
      localConcurrentHashMap = new ConcurrentHashMap();
    localConcurrentHashMap.put(param1, param3);
    this.drawableCache.put(param2, localConcurrentHashMap);
  }

  private Drawable getCachedDrawable(String type, String id)
  {
    Drawable retDrawable = null;
    ConcurrentHashMap localConcurrentHashMap = (ConcurrentHashMap)this.drawableCache.get(id);
    if (localConcurrentHashMap != null)
      retDrawable = (Drawable)localConcurrentHashMap.get(type);
    return retDrawable;
  }

  private void cacheColor(String param1, String param2, int param3)
  {
    ConcurrentHashMap localConcurrentHashMap = (ConcurrentHashMap)this.colorCache.get(param2);
    if (localConcurrentHashMap == null)
      localConcurrentHashMap = new ConcurrentHashMap();
    localConcurrentHashMap.put(param1, param3);
    this.colorCache.put(param2, localConcurrentHashMap);
  }

  private Integer getCachedColor(String type, String id)
  {
    Integer retColor = null;
    ConcurrentHashMap localConcurrentHashMap = (ConcurrentHashMap)this.colorCache.get(id);
    if (localConcurrentHashMap != null)
      retColor = (Integer)localConcurrentHashMap.get(type);
    return retColor;
  }
}
