package com.norlelor.video.lib.share.uikit2.theme;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils
{
  public static boolean unzip(String zipPath, String targetDir)
  {
    ZipInputStream zipInputStream;

    boolean success = false;
    ZipEntry entry;
    zipInputStream = null;
    try {
      zipInputStream = new ZipInputStream(new FileInputStream(zipPath));
      while ((entry = zipInputStream.getNextEntry()) != null) {
        String entryName = entry.getName();
        if (entry.isDirectory()) {
          // Directory entry names end in "/"; dropping it leaves the folder path.
          entryName = entryName.substring(0, entryName.length() - 1);
          resolveEntry(targetDir, entryName).mkdirs();
        }
        else {
          LogUtils.d("theme/ZipUtils", targetDir + File.separator + entryName);
          File file = resolveEntry(targetDir, entryName);
          // Missing parent folders are created here. An existing file is overwritten from the
          // start.
          if (!file.exists()) {
            LogUtils.i("theme/ZipUtils", "Create the file:" + targetDir + File.separator + entryName);
            file.getParentFile().mkdirs();
            file.createNewFile();
          }
          FileOutputStream out = new FileOutputStream(file);
          byte[] tmp = new byte[1024];
          int count;
          while (true) {
            count = zipInputStream.read(tmp);
            if (count == -1) {
              break;
            }
            out.write(tmp, 0, count);
            out.flush();
          }
          out.close();
        }
      }
      // This is reached only after every entry is written. On failure, files already written stay
      // on disk.
      success = true;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      if (zipInputStream != null) {
        try {
          zipInputStream.close();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return success;
  }

  /**
   * Throws for any name whose canonical path leaves the target dir, e.g. "../x". The throw ends
   * the whole unzip with false.
   */
  private static File resolveEntry(String dir, String name) throws IOException
  {
    String base = new File(dir + File.separator).getCanonicalPath();
    if (!base.endsWith(File.separator))
      base = base + File.separator;
    File file = new File(dir + File.separator + name);
    String path = file.getCanonicalPath();
    if (!path.startsWith(base) && !(path + File.separator).equals(base))
      throw new IOException("Entry is outside of the target dir: " + name);
    return file;
  }
}
