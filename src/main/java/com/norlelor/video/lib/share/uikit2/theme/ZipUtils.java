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
  public static boolean unzip(String paramString1, String paramString2)
  {
    ZipInputStream zipInputStream;

    boolean success = false;
    ZipEntry localZipEntry;
    zipInputStream = null;
    try {
      zipInputStream = new ZipInputStream(new FileInputStream(paramString1));
      while ((localZipEntry = zipInputStream.getNextEntry()) != null) {
        String str = localZipEntry.getName();
        if (localZipEntry.isDirectory()) {
          // Directory entry names end in "/"; dropping it leaves the folder path.
          str = str.substring(0, str.length() - 1);
          resolveEntry(paramString2, str).mkdirs();
        }
        else {
          LogUtils.d("theme/ZipUtils", paramString2 + File.separator + str);
          File localFile = resolveEntry(paramString2, str);
          // Missing parent folders are created here. An existing file is overwritten from the
          // start.
          if (!localFile.exists()) {
            LogUtils.i("theme/ZipUtils", "Create the file:" + paramString2 + File.separator + str);
            localFile.getParentFile().mkdirs();
            localFile.createNewFile();
          }
          FileOutputStream localFileOutputStream = new FileOutputStream(localFile);
          byte[] tmp = new byte[1024];
          int j;
          while (true) {
            j = zipInputStream.read(tmp);
            if (j == -1) {
              break;
            }
            localFileOutputStream.write(tmp, 0, j);
            localFileOutputStream.flush();
          }
          localFileOutputStream.close();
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
        catch (IOException localIOException5)
        {
          localIOException5.printStackTrace();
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
