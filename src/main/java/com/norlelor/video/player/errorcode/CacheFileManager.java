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

  public CacheFileManager(File cacheDir)
  {
    this.cacheDir = cacheDir;
  }

  /**
   * Creates missing parent directories first, so keys containing separators map to subdirectories.
   * IO errors are only printed.
   */
  private static void ensureFileExists(File file)
  {
    if (file == null)
      return;
    try
    {
      File parentDir = new File(file.getParent());
      if (!parentDir.exists())
        parentDir.mkdirs();
      file.createNewFile();
    }
    catch (IOException e)
    {
      e.printStackTrace();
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
  public File touch(String filename)
  {
    File file = getFile(filename);
    Long now = Long.valueOf(System.currentTimeMillis());
    file.setLastModified(now.longValue());
    this.lastModified.put(file, now);
    return file;
  }
}
