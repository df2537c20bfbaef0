package com.norlelor.video.player.errorcode;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CacheFileManager
{
  private final File cacheDir;
  private final Map<File, Long> lastModified = Collections.synchronizedMap(new HashMap<File, Long>());

  public CacheFileManager(File paramFile)
  {
    this.cacheDir = paramFile;
  }

  /**
   * Creates missing parent directories first, so keys containing separators map to subdirectories.
   * IO errors are only printed.
   */
  private static void ensureFileExists(File paramFile)
  {
    if (paramFile == null)
      return;
    try
    {
      File localFile = new File(paramFile.getParent());
      if (!localFile.exists())
        localFile.mkdirs();
      paramFile.createNewFile();
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public File getFile(String filename)
  {
    // The path is plain concatenation, so "a/b" under cacheDir becomes cacheDir/a/b.
    File cacheFile = new File(cacheDir + File.separator + filename);

    if (!cacheFile.exists()) {
      ensureFileExists(cacheFile);
    }

    // The file may still be missing if creating it failed.
    return cacheFile;
  }

  /**
   * The time written to disk and the time recorded in lastModified are the same value.
   */
  public File touch(String paramString)
  {
    File localFile = getFile(paramString);
    Long localLong = Long.valueOf(System.currentTimeMillis());
    localFile.setLastModified(localLong.longValue());
    this.lastModified.put(localFile, localLong);
    return localFile;
  }
}
