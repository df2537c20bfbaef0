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
  public boolean needUpdate(String url)
  {
    boolean bNeedUpdate;
    if (StringUtils.isEmpty(url)) {
      LogUtils.d("theme/ThemeManager", "theme url is null");
      bNeedUpdate = false;
    }
    else {
      bNeedUpdate = true;
      File themeDir = new File(ThemePaths.themeDirPath + File.separator + StringUtils.md5(url));
      if (themeDir.exists()) {
        if (themeDir.isDirectory()) {
          File[] files = themeDir.listFiles();
          // An existing but empty folder counts as not unpacked, so it still needs an update.
          if ((files != null) && (files.length > 0)) {
            String strOldUrl = getThemeUrl();
            if ((!StringUtils.isEmpty(strOldUrl)) && (strOldUrl.equals(url)))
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
          String currentThemePath = ThemePaths.themeDirPath + File.separator + StringUtils.md5(strThemeUrl);
          if ((!StringUtils.isEmpty(ThemeManager.this.themePath)) && (!currentThemePath.equals(ThemeManager.this.themePath)))
            FileUtil.delFolder(ThemeManager.this.themePath);
        }
      }
    });
  }

  /**
   * This is the same "theme_config"/"theme_url" entry that the constructor, needUpdate and reset
   * read.
   */
  public void saveThemeUrl(String url)
  {
    new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "theme_config").save("theme_url", url);
  }

  public String getThemeUrl()
  {
    return new AppPreference(AppRuntimeEnv.get().getApplicationContext(), "theme_config").get("theme_url");
  }

  @Override
  public String resolveString(String name, String suffix)
  {
    // The result is the name plus "_theme" plus the suffix, e.g. "title" and "_vip" give
    // "title_theme_vip". An empty suffix returns the name unchanged.
    String retStr = name;
    if (!TextUtils.isEmpty(suffix))
      retStr = StringUtils.append(StringUtils.append(name, "_theme"), suffix);
    return retStr;
  }

  @Override
  public Drawable resolveDrawable(String name, String suffix)
  {
    Drawable drawable = null;

    // Null, empty or blank names return null and are never cached.
    if ((StringUtils.isEmpty(name)) || (StringUtils.isEmpty(name.trim())))
      return drawable;
    // An empty suffix becomes "default". The suffix names both the theme subfolder holding
    // color.json and the outer cache key.
    String theme = StringUtils.isEmpty(suffix) ? "default" : suffix;
    drawable = getCachedDrawable(name, theme);
    if (drawable == null)
    {
      // A literal "#..." name is used as a color directly. If it does not parse, null is returned
      // without touching the theme or the cache.
      if (name.startsWith("#"))
      {
        int color = ThemeUtils.parseColor(name);
        if (!ThemeUtils.isValidColor(name))
        {
          LogUtils.d("theme/ThemeManager", new Object[] { "getDrawable: name -> ", name, ", name.length -> ", Integer.valueOf(name.length()), ", suffix -> ", theme, ", color -> ", Integer.valueOf(color) });
          return drawable;
        }
        drawable = ThemeUtils.createDrawable(name);
      }
      if (drawable == null)
      {
        // The lookup order is: the theme entry as a color, then the theme entry as an image name,
        // then the app resource of the same name.
        String colorStr = getStringColor(name, theme);
        if (StringUtils.isEmpty(colorStr))
          drawable = loadResourceDrawable(name, theme);
        else if (colorStr.startsWith("#"))
        {
          drawable = ThemeUtils.createDrawable(colorStr);
        }
        else {
          drawable = loadThemeBitmap(colorStr, theme);
          if (drawable == null)
            drawable = loadResourceDrawable(name, theme);
        }
      }
      // Misses are not cached, so a name that resolves to nothing is looked up again on every
      // call.
      if (drawable != null)
        cacheDrawable(name, theme, drawable);
      if (drawable == null)
        LogUtils.d("theme/ThemeManager", new Object[] { "getDrawable: name -> ", name, ", name.length -> ", Integer.valueOf(name.length()), ", suffix -> ", theme, ", drawable -> ", drawable });
    }
    return drawable;
  }

  @Override
  public int resolveColor(String name, String suffix)
  {
    int retColor = 0;

    if ((StringUtils.isEmpty(name)) || (StringUtils.isEmpty(name.trim())))
      return retColor;
    String theme = StringUtils.isEmpty(suffix) ? "default" : suffix;
    Integer cachedColor = getCachedColor(name, theme);
    if (cachedColor != null)
      return cachedColor.intValue();
    // A name without "#" goes straight to the theme and resource lookup below. A "#..." name
    // that fails to parse also ends up there.
    int color = 0xFFFFFFFF;
    boolean valid = false;
    if (name.startsWith("#"))
    {
      color = ThemeUtils.parseColor(name);
      valid = ThemeUtils.isValidColor(name);
    }
    if (!valid)
    {
      String colorStr = getStringColor(name, theme);
      if (StringUtils.isEmpty(colorStr))
        color = loadResourceColor(name, theme);
      else
        color = ThemeUtils.parseColor(colorStr);
      valid = StringUtils.isEmpty(colorStr) ? (color != -1) : ThemeUtils.isValidColor(colorStr);
    }
    // Results of 0 and failed lookups are not cached and are resolved again on each call.
    if ((color != 0) && valid)
      cacheColor(name, theme, color);
    // A failed lookup is returned as 0.
    retColor = valid ? color : 0;
    return retColor;
  }

  public Drawable getTabDrawable(int index)
  {
    JSONObject tabJson = getTabIndicatorJson();
    Drawable retDrawable = null;
    if (tabJson != null)
    {
      // Keys are tab indices as strings, e.g. index 2 reads "2". A missing key gives null.
      String colorStr = tabJson.getString(String.valueOf(index));
      if (!StringUtils.isEmpty(colorStr))
        retDrawable = ThemeUtils.createDrawable(colorStr);
    }
    return retDrawable;
  }

  private Drawable loadResourceDrawable(String name, String suffix)
  {
    int drawableId = ThemeUtils.getDrawableId(suffix.equals("_vip") ? name + "_vip" : "");
    Drawable drawable = ResourceUtil.getDrawable(drawableId);
    if (drawable == null)
      drawable = ResourceUtil.getDrawable(ThemeUtils.getDrawableId(name));
    return drawable;
  }

  private int loadResourceColor(String name, String suffix)
  {
    int colorId = ThemeUtils.getColorId(suffix.equals("_vip") ? name + "_vip" : "");
    colorId = colorId == 0 ? ThemeUtils.getColorId(name) : colorId;
    return ResourceUtil.getColor(colorId);
  }

  private Drawable loadThemeBitmap(String strImage, String strTheme)
  {
    File file = null;
    Drawable drawable = null;
    try {
      // Screens 1260 to 1300 wide try the 720 folder first, then 1080. All other widths use only
      // 1080.
      if (isTargetScreenWidth())
      {
        file = findThemeFile(strImage, strTheme, "720");
        if (file == null)
          file = findThemeFile(strImage, strTheme, "1080");
      }
      else {
        file = findThemeFile(strImage, strTheme, "1080");
      }
      if ((file != null) && (file.exists())) {
        // A .json file is built into a drawable. Any other file is decoded as an image.
        if (file.getName().endsWith(".json"))
          drawable = ThemeUtils.createDrawableFromJson(file);
        else
          drawable = ThemeUtils.createDrawableFromFile(file);
      }
    }
    catch (Exception e)
    {
      LogUtils.w("theme/ThemeManager", "getBitmap fail.", e);
    }
    return drawable;
  }

  private String getStringColor(String name, String theme)
  {
    // Returns null when no theme is set. Returns "" or null when the theme has no entry or the
    // file fails to parse. Callers treat all of these as empty.
    String colorStr = null;
    if (StringUtils.isEmpty(this.themePath))
      return colorStr;
    colorStr = "";
    try
    {
      JSONObject colorJson = getColorJson(theme);
      if (colorJson != null)
        colorStr = colorJson.getString(name);
    }
    catch (Exception e)
    {
      LogUtils.w("theme/ThemeManager", "getStrColor fail, parseJson error.", e);
    }
    return colorStr;
  }

  private JSONObject getColorJson(String type)
  {
    JSONObject colorJson = this.jsonCache.get(type);
    if (colorJson == null)
    {
      colorJson = null;
      try
      {
        // The file read is <themePath>/<suffix>/color.json.
        File colorFile = new File(this.themePath + File.separator + type + File.separator + "color.json");
        if ((colorFile.exists()) && (colorFile.isFile()))
        {
          String strConetnt = FileUtil.readFile(colorFile);
          if (!StringUtils.isEmpty(strConetnt))
            colorJson = JSON.parseObject(strConetnt);
        }
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeManager", "getColorJson fail, parseJson error.", e);
      }
      // Null results are not cached, so a missing or broken file is read again on each call.
      if (colorJson != null)
        this.jsonCache.put(type, colorJson);
    }
    return colorJson;
  }

  private JSONObject getTabIndicatorJson()
  {
    JSONObject tabJson = this.jsonCache.get("tab_indicator");
    if (tabJson == null)
    {
      tabJson = null;
      try
      {
        // Unlike color.json, this file sits at the theme root rather than under a suffix folder.
        File tabFile = new File(this.themePath + File.separator + "tabcolor.json");
        if ((tabFile.exists()) && (tabFile.isFile()))
        {
          String strContent = FileUtil.readFile(tabFile);
          if (!StringUtils.isEmpty(strContent))
            tabJson = JSON.parseObject(strContent);
        }
      }
      catch (Exception e)
      {
        LogUtils.w("theme/ThemeManager", "getTabIndicatorJson fail, parseJson error.", e);
      }
      if (tabJson != null)
        this.jsonCache.put("tab_indicator", tabJson);
    }
    return tabJson;
  }

  public Map<String, Integer> getFocusColors(int id, FocusThemeUtils.TabType type)
  {
    Map<String, Integer> focusColorsMap = new HashMap();
    JSONObject focusJson = getFocusColorJson();
    if (focusJson != null)
    {
      JSONObject colorJson = focusJson.getJSONObject(String.valueOf(id));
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
            catch (Exception e)
            {
              LogUtils.d("theme/ThemeManager", new Object[] { "getFocusColor parseError: ", e != null ? e.toString() : "" });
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
    JSONObject logoJson = getLogoColorJson();
    if (logoJson != null)
    {
      String colorStr = logoJson.getString(String.valueOf(id));
      LogUtils.d("theme/ThemeManager", "getLogoColor of " + id + " is " + colorStr);
      if (!StringUtils.isEmpty(colorStr))
        try
        {
          color = Color.parseColor(colorStr);
        }
        catch (Exception e)
        {
          LogUtils.e("theme/ThemeManager", "parseLogoColor error: " + e.getMessage());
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
      String realColor = strInput.substring(1);
      LogUtils.d("theme/ThemeManager", new Object[] { "checkColorValid realColor: ", realColor });
      if (realColor.length() == 6)
        checkResult = true;
      else if (realColor.length() == 8)
        checkResult = true;
    }
    return checkResult;
  }

  private JSONObject getFocusColorJson()
  {
    JSONObject focusJson = this.jsonCache.get("focus_color");
    if (focusJson == null)
    {
      try
      {
        // The debug flag reads built-in JSON instead of theme files. The result is cached like a
        // file's, so flipping the flag later has no effect until reset.
        if (FocusThemeUtils.skinPhase2Debug)
        {
          focusJson = JSON.parseObject(FocusThemeUtils.focusColorJson);
        }
        else {
          File focusFile = new File(this.themePath + File.separator + "focus_color.json");
          if ((focusFile.exists()) && (focusFile.isFile()))
          {
            LogUtils.d("theme/ThemeManager", "getColorJson step1");
            String colorJson = FileUtil.readFile(focusFile);
            LogUtils.d("theme/ThemeManager", new Object[] { "colorJson: ", colorJson });
            if (!StringUtils.isEmpty(colorJson))
              focusJson = JSON.parseObject(colorJson);
          }
        }
      }
      catch (Exception e)
      {
        LogUtils.e("theme/ThemeManager", new Object[] { "getFocusColorJson fail,error: ", e != null ? e.toString() : "" });
      }
      if (focusJson != null)
        this.jsonCache.put("focus_color", focusJson);
      else
        LogUtils.d("theme/ThemeManager", "getFocusColorJson null");
    }
    return focusJson;
  }

  private JSONObject getLogoColorJson()
  {
    JSONObject logoJson = this.jsonCache.get("logo_color");
    if (logoJson == null)
    {
      try
      {
        if (FocusThemeUtils.skinPhase2Debug)
        {
          logoJson = JSON.parseObject(TopBarLogoHelper.logoColorConfig);
        }
        else {
          File logoFile = new File(this.themePath + File.separator + "logo_color.json");
          if ((logoFile.exists()) && (logoFile.isFile()))
          {
            LogUtils.d("theme/ThemeManager", "getLogoColorJson file exists");
            String colorJson = FileUtil.readFile(logoFile);
            LogUtils.d("theme/ThemeManager", "getLogoColorJson: " + colorJson);
            if (!StringUtils.isEmpty(colorJson))
              logoJson = JSON.parseObject(colorJson);
          }
        }
      }
      catch (Exception e)
      {
        LogUtils.e("theme/ThemeManager", new Object[] { "getLogoColorJson fail,error: ", e.getMessage() });
      }
      LogUtils.d("theme/ThemeManager", "getLogoColorJson null? " + (logoJson == null));
      if (logoJson != null)
        this.jsonCache.put("logo_color", logoJson);
    }
    return logoJson;
  }

  // Returns the first file in <theme>/<resolution> whose name is the image name plus an extension.
  private File findThemeFile(String image, String theme, String resolution)
  {
    File retFile = null;
    File resolutionDir = new File(this.themePath + File.separator + theme + File.separator + resolution);
    // exists() is also true for a plain file; listFiles then returns null and the method returns
    // null.
    if (resolutionDir.exists())
    {
      File[] matches = resolutionDir.listFiles(new FilenameFilter()
      {
        @Override
        public boolean accept(File dir, String filename)
        {
          // The "." keeps "bg" from matching "bg2.png" while still matching "bg.png" or "bg.json".
          // Which match comes first depends on listFiles order.
          return filename.startsWith(image + ".");
        }
      });
      if ((matches != null) && (matches.length > 0))
        retFile = matches[0];
    }
    return retFile;
  }

  // Screens about 1280 pixels wide prefer the 720 assets.
  private boolean isTargetScreenWidth()
  {
    int screenWidth = ResourceUtil.getScreenWidth();
    // The bounds are inclusive, so 1260 and 1300 both count.
    return (screenWidth >= 1260) && (screenWidth <= 1300);
  }

  private void cacheDrawable(String name, String theme, Drawable drawable)
  {
    // The outer key is the suffix and the inner key is the name, the reverse of the parameter
    // order of getCachedDrawable's names.
    ConcurrentHashMap themeCache = this.drawableCache.get(theme);
    if (themeCache == null)
      themeCache = new ConcurrentHashMap();
    themeCache.put(name, drawable);
    this.drawableCache.put(theme, themeCache);
  }

  private Drawable getCachedDrawable(String name, String theme)
  {
    Drawable retDrawable = null;
    ConcurrentHashMap themeCache = this.drawableCache.get(theme);
    if (themeCache != null)
      retDrawable = (Drawable)themeCache.get(name);
    return retDrawable;
  }

  private void cacheColor(String name, String theme, int color)
  {
    ConcurrentHashMap themeCache = this.colorCache.get(theme);
    if (themeCache == null)
      themeCache = new ConcurrentHashMap();
    themeCache.put(name, color);
    this.colorCache.put(theme, themeCache);
  }

  private Integer getCachedColor(String name, String theme)
  {
    Integer retColor = null;
    ConcurrentHashMap themeCache = this.colorCache.get(theme);
    if (themeCache != null)
      retColor = (Integer)themeCache.get(name);
    return retColor;
  }
}
