package com.norlelor.video.lib.share.uikit2.theme;

import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.File;

public class ThemePaths
{
  /**
   * Resolved once, when the class loads, so the application context must already exist; every
   * theme path hangs under the app files dir.
   */
  public static final String basePath = AppRuntimeEnv.get().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator;
  public static final String themeDirPath = basePath + "theme";
  public static final String themeZipPath = basePath + "Theme.zip";
}
