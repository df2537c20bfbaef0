package com.norlelor.video.apm.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class SystemInfoUtils
{
  public static final String CHARSET_UTF8 = "UTF-8";
  public static final int NEWLINE_CHAR = 10;
  private static final String TAG = "Apm/CommonInternalUtils";
  private static volatile SimpleDateFormat dateFormat = null;
  private static volatile SimpleDateFormat fileNameFormat = null;
  private static final String[] suBinaryPaths = { "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su", "/system/xbin/su", "/system/bin/su", "/system/bin/.ext/su", "/system/bin/failsafe/su", "/system/sd/xbin/su", "/system/usr/we-need-root/su", "/sbin/su", "/su/bin/su" };

  private SystemInfoUtils()
  {
  }

  /**
   * Null is ignored. Close failures are logged and never propagated.
   */
  public static void closeQuietly(Closeable paramCloseable)
  {
    if (paramCloseable != null)
    {
      try
      {
        paramCloseable.close();
      }
      catch (Exception localException)
      {
        Logger2.logError("Apm/CommonInternalUtils", "closeQuietly error", localException);
      }
    }
  }

  /**
   * The destination is truncated and overwritten with the whole source. Both channels are closed
   * on every path. False on an empty path or any I/O error.
   */
  public static boolean copyFile(String paramString1, String paramString2)
  {
    if ((TextUtils.isEmpty(paramString1)) || (TextUtils.isEmpty(paramString2)))
      return false;
    File localFile1 = new File(paramString1);
    File localFile2 = new File(paramString2);
    FileChannel localChannel1 = null;
    FileChannel localChannel2 = null;
    try
    {
      localChannel1 = new FileInputStream(localFile1).getChannel();
      localChannel2 = new FileOutputStream(localFile2).getChannel();
      localChannel2.transferFrom(localChannel1, 0L, localChannel1.size());
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "copyFile error:sourcePath=" + paramString1 + " destPath=" + paramString2, localException);
      return false;
    }
    finally
    {
      closeQuietly(localChannel1);
      closeQuietly(localChannel2);
    }
    return true;
  }

  /**
   * False only for an empty path or an exception. An existing regular file counts as success.
   */
  public static boolean createFileIfNotExists(String paramString)
  {
    boolean bool = false;
    if (!TextUtils.isEmpty(paramString))
    {
      File localFile = new File(paramString);
      if ((localFile.exists()) && (localFile.isFile()))
      {
        bool = true;
      }
      else
      {
        try
        {
          localFile.createNewFile();
          bool = true;
        }
        catch (Exception localException)
        {
          Logger2.logError("Apm/CommonInternalUtils", "create file error: filePath=" + paramString, localException);
        }
      }
    }
    return bool;
  }

  /**
   * A null or already absent file counts as a successful delete.
   */
  public static boolean deleteFile(File paramFile)
  {
    boolean bool = true;
    if (paramFile == null)
    {
      if (Logger2.DEBUG)
        Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath is null result=true");
      return bool;
    }
    try
    {
      if (paramFile.exists())
        bool = paramFile.delete();
    }
    catch (Throwable localThrowable)
    {
      Logger2.logError("Apm/CommonInternalUtils", "deleteFile error: filePath=" + paramFile.getAbsolutePath(), localThrowable);
      bool = false;
    }
    if (Logger2.DEBUG)
      Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath=" + paramFile.getAbsolutePath() + " result=" + bool);
    return bool;
  }

  /**
   * An empty path counts as a successful delete, like a null File.
   */
  public static boolean deleteFile(String paramString)
  {
    boolean bool;
    if (TextUtils.isEmpty(paramString))
    {
      if (Logger2.DEBUG)
        Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath is empty, result=true");
      bool = true;
    }
    else
    {
      bool = deleteFile(new File(paramString));
    }
    return bool;
  }

  // Deletes the files ending with the suffix, keeping the last paramInt of them in name order.
  public static boolean deleteOldFiles(File paramFile, final String suffix, int paramInt)
  {
    boolean bool = true;
    if ((paramFile != null) && (paramFile.exists()) && (paramFile.isDirectory()))
    {
      File[] arrayOfFile = paramFile.listFiles(new FilenameFilter()
      {
        @Override
        public boolean accept(File paramAnonymousFile, String paramAnonymousString) {
          return paramAnonymousString.endsWith(suffix);
        }
      });
      if ((arrayOfFile != null) && (arrayOfFile.length > paramInt))
      {
        // With paramInt <= 0 every match is deleted, so order does not matter and sorting is
        // skipped.
        if (paramInt > 0)
          Arrays.sort(arrayOfFile, new Comparator<File>() {
              @Override
              public int compare(File paramAnonymousFile1, File paramAnonymousFile2) {
                return paramAnonymousFile1.getName().compareTo(paramAnonymousFile2.getName());
              }
            });
        bool = true;
        for (int i = 0; i < arrayOfFile.length - paramInt; i++)
        {
          // Keeps deleting after a failure; one failed delete makes the result false.
          if (!deleteFile(arrayOfFile[i]))
            bool = false;
        }
      }
    }
    return bool;
  }

  public static String formatFileTimestamp()
  {
    if (fileNameFormat == null)
    {
      fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    }
    Date localDate = new Date();
    return fileNameFormat.format(localDate);
  }

  /**
   * A time <= 0, an empty pattern or an invalid pattern all yield "".
   */
  public static String formatTime(long paramLong, String paramString)
  {
    String str;
    if (paramLong <= 0L)
    {
      str = "";
    }
    else if (TextUtils.isEmpty(paramString))
    {
      str = "";
    }
    else
    {
      try
      {
        SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat(paramString);
        Date localDate = new Date();
        localDate.setTime(paramLong);
        str = localSimpleDateFormat.format(localDate);
      }
      catch (Exception localException)
      {
        Logger2.logError("Apm/CommonInternalUtils", "formatTimeMills error: pattern=" + paramString, localException);
        str = "";
      }
    }
    return str;
  }

  public static String formatTimeMillis(long paramLong)
  {
    // SS prints milliseconds with at least two digits: 5 ms shows as "05", 123 ms as "123".
    return formatTime(paramLong, "yyyy-MM-dd HH:mm:ss.SS");
  }

  /**
   * An interrupt ends the sleep early and is only logged; the caller gets no signal.
   */
  public static void sleepSafely(long paramLong)
  {
    try
    {
      Thread.sleep(paramLong);
      return;
    }
    catch (InterruptedException localInterruptedException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "sleep error: milliSecond=" + paramLong, localInterruptedException);
    }
  }

  /**
   * Builds <filesDir>/app/apm/anr. The mkdirs result is not checked, so the path is returned
   * whenever no exception occurs. A null context or an exception gives null.
   */
  public static String getCrashDirectory(Context context)
  {
    String str = null;
    if (context == null)
    {
      Logger2.log("Apm/CommonInternalUtils", "getCrashDirectory error: context is null");
      return str;
    }
    try
    {
      String path = context.getFilesDir().getAbsolutePath() + File.separator + "app" + File.separator + "apm" + File.separator + "anr";
      File localFile = new File(path);
      if (!localFile.exists())
      {
        localFile.mkdirs();
      }
      str = path;
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "getCrashDirectory error", localException);
    }
    return str;
  }

  public static long getTotalMemory(Context paramContext)
  {
    long l1;
    if (Build.VERSION.SDK_INT >= 16)
    {
      ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
      ((ActivityManager)paramContext.getSystemService("activity")).getMemoryInfo(localMemoryInfo);
      l1 = localMemoryInfo.totalMem;
    }
    else
    {
      l1 = 0L;
      try
      {
        String str = readFirstLine("/proc/meminfo");
        // Parses the first line of /proc/meminfo after "MemTotal:", keeping digits only, then
        // converts kB to bytes. For example, "MemTotal:  2048000 kB" gives 2048000 * 1024 =
        // 2097152000. A missing label or a read failure leaves 0.
        l1 = Integer.parseInt(str.substring(str.indexOf("MemTotal:")).replaceAll("\\D+", "")) * 1024L;
      }
      catch (Throwable localThrowable)
      {
      }
    }
    return l1;
  }

  public static File getTraceFile(String paramString)
  {
    return getTraceFile(paramString, -1L);
  }

  /**
   * Tries the fixed ANR trace path first, then traces_<paramString>.txt, then the path the system
   * property names. The first candidate passing isFileValid wins. Returns null when none
   * qualifies.
   */
  public static File getTraceFile(String paramString, long paramLong)
  {
    File localFile = new File("/data/anr/traces.txt");
    if (!isFileValid(localFile, paramLong))
    {
      Logger2.log("Apm/CommonInternalUtils", "can't find valid /data/anr/traces.txt");
      String str1 = "/data/anr/traces_" + paramString + ".txt";
      localFile = new File(str1);
      if (!isFileValid(localFile, paramLong))
      {
        Logger2.log("Apm/CommonInternalUtils", "can't find valid " + str1);
        String str2;
        try
        {
          // Only the first output line of getprop is used. An empty or absent line means no
          // configured path, so the result is null.
          Process localProcess = new ProcessBuilder().command("/system/bin/getprop", "dalvik.vm.stack-trace-file").redirectErrorStream(true).start();
          BufferedReader localBufferedReader = null;
          try
          {
            localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()), 100);
            str2 = localBufferedReader.readLine();
            Logger2.logDebug("Apm/CommonInternalUtils", "getprop returned " + str2);
          }
          finally
          {
            if (localBufferedReader != null)
              localBufferedReader.close();
            // The child process is destroyed even if reading fails, so no getprop process outlives
            // this call.
            localProcess.destroy();
          }
        }
        catch (IOException localIOException)
        {
          Logger2.logError("Apm/CommonInternalUtils", "getTraceFile error", localIOException);
          str2 = "";
        }
        catch (SecurityException localSecurityException)
        {
          Logger2.logError("Apm/CommonInternalUtils", "getTraceFile error", localSecurityException);
          str2 = "";
        }
        if ((str2 != null) && (str2.length() > 0))
        {
          Logger2.log("Apm/CommonInternalUtils", "trace file path: " + str2);
          localFile = new File(str2);
          if (!isFileValid(localFile, paramLong))
            localFile = null;
        }
        else
        {
          localFile = null;
        }
      }
    }
    return localFile;
  }

  /**
   * Block size times block count of the data partition. 0 on any failure.
   */
  public static long getTotalDataSize() {
    long l = 0L;
    try
    {
      StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
      long l1 = localStatFs.getBlockSize();
      l = localStatFs.getBlockCount() * l1;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  public static long getTotalSdcardSize()
  {
    long l = 0L;
    try
    {
      StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long l1 = localStatFs.getBlockSize();
      l = localStatFs.getBlockCount() * l1;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  /**
   * Measures the first removable volume. Returns 0 when none is found or StatFs fails.
   */
  public static long getTotalStorageSize(Context paramContext)
  {
    long l = 0L;
    String str = getStorageVolumePath(paramContext, true);
    if (str != null)
    {
      try
      {
        StatFs localStatFs = new StatFs(str);
        long l1 = localStatFs.getBlockSize();
        l = localStatFs.getBlockCount() * l1;
      }
      catch (Throwable localThrowable)
      {
      }
    }
    return l;
  }

  /**
   * Reads volumes through reflection and returns the path of the first one whose isRemovable
   * equals paramBoolean. Any reflection or cast failure yields null.
   */
  public static String getStorageVolumePath(Context paramContext, boolean paramBoolean)
  {
    try
    {
      StorageManager localStorageManager = (StorageManager)paramContext.getSystemService("storage");
      Class<?> localClass = Class.forName("android.os.storage.StorageVolume");
      Method localMethod1 = localStorageManager.getClass().getMethod("getVolumeList", new Class[0]);
      Method localMethod2 = localClass.getMethod("getPath", new Class[0]);
      Method localMethod3 = localClass.getMethod("isRemovable", new Class[0]);
      Object localObject1 = localMethod1.invoke(localStorageManager, new Object[0]);
      int j = Array.getLength(localObject1);
      for (int i = 0; i < j; i++)
      {
        Object localObject2 = Array.get(localObject1, i);
        String str = (String)localMethod2.invoke(localObject2, new Object[0]);
        if (paramBoolean == ((Boolean)localMethod3.invoke(localObject2, new Object[0])).booleanValue())
          return str;
      }
    }
    catch (Throwable localThrowable)
    {
    }
    return null;
  }

  /**
   * If either query fails, its 0 enters the subtraction unchanged.
   */
  public static long getUsedDataSize()
  {
    return getTotalDataSize() - getAvailableDataSize();
  }

  /**
   * Blocks in use are total minus available, widened to long before multiplying by block size.
   */
  public static long getUsedSdcardSize() {
    long l = 0L;
    try
    {
      StatFs localStatFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long l1 = localStatFs.getBlockSize();
      l = ((long) localStatFs.getBlockCount() - localStatFs.getAvailableBlocks()) * l1;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  public static long getUsedStorageSize(Context paramContext)
  {
    long l = 0L;
    String str = getStorageVolumePath(paramContext, true);
    if (str != null)
    {
      try
      {
        StatFs localStatFs = new StatFs(str);
        long l1 = localStatFs.getBlockSize();
        l = ((long) localStatFs.getBlockCount() - localStatFs.getAvailableBlocks()) * l1;
      }
      catch (Throwable localThrowable)
      {
      }
    }
    return l;
  }

  public static long getAvailableDataSize() {
    long l = 0L;
    try
    {
      StatFs localStatFs = new StatFs(Environment.getDataDirectory().getPath());
      long l1 = localStatFs.getBlockSize();
      l = localStatFs.getAvailableBlocks() * l1;
    }
    catch (Throwable localThrowable)
    {
    }
    return l;
  }

  /**
   * Bytes the system reports as available; paramContext must be non-null.
   */
  public static long getAvailableMemory(Context paramContext)
  {
    ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager)paramContext.getSystemService("activity")).getMemoryInfo(localMemoryInfo);
    return localMemoryInfo.availMem;
  }

  /**
   * Total comes from getTotalMemory, so on API levels below 16 it is the /proc/meminfo value and
   * can be 0 when parsing fails.
   */
  public static long getUsedMemory(Context paramContext)
  {
    ActivityManager.MemoryInfo localMemoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager)paramContext.getSystemService("activity")).getMemoryInfo(localMemoryInfo);
    return getTotalMemory(paramContext) - localMemoryInfo.availMem;
  }

  /**
   * paramLong is an absolute timestamp in ms, compared with lastModified; it is not an age.
   */
  public static boolean isFileNewerThan(File paramFile, long paramLong)
  {
    return (paramLong >= 0L) && (paramFile.isFile()) && (paramFile.canRead()) && (paramFile.lastModified() >= paramLong);
  }

  // A readable file; when paramLong >= 0 it must also have been modified less than paramLong ms ago.
  private static boolean isFileValid(File paramFile, long paramLong)
  {
    boolean bool = true;
    if (paramLong >= 0L)
    {
      if ((!paramFile.isFile()) || (!paramFile.canRead()) || (System.currentTimeMillis() - paramFile.lastModified() >= paramLong))
        bool = false;
    }
    else if ((!paramFile.isFile()) || (!paramFile.canRead()))
    {
      bool = false;
    }
    return bool;
  }

  public static String readBuddyInfo()
  {
    return readFirstLine("/proc/buddyinfo");
  }

  public static String readCpuOffline()
  {
    return readFirstLine("/sys/devices/system/cpu/offline");
  }

  public static String readCpuOnline() {
    return readFirstLine("/sys/devices/system/cpu/online");
  }

  /**
   * Returns "" when the file cannot be opened or read, and null when the file is empty.
   */
  public static String readFirstLine(String paramString)
  {
    FileReader localFileReader = null;
    BufferedReader localBufferedReader = null;
    try
    {
      localFileReader = new FileReader(paramString);
      localBufferedReader = new BufferedReader(localFileReader, 2048);
      return localBufferedReader.readLine();
    }
    catch (IOException localIOException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "readFileStr error: filePath=" + paramString, localIOException);
      return "";
    }
    finally
    {
      closeQuietly(localBufferedReader);
      closeQuietly(localFileReader);
    }
  }

  public static String readLoadAvg() {
    return readFirstLine("/proc/loadavg");
  }

  public static void readFileAndLog(File paramFile)
  {
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(paramFile), "utf-8"));
      while (true)
      {
        String str = localBufferedReader.readLine();
        if (str == null)
          break;
        Logger2.log("Apm/CommonInternalUtils", str);
      }
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "readFileAndLog error", localException);
    }
    finally
    {
      closeQuietly(localBufferedReader);
    }
  }

  /**
   * True as soon as any listed path exists. An exception while checking gives false.
   */
  public static boolean hasSuBinary() {
    try {
      for (String str : suBinaryPaths) {
        if (new File(str).exists()) {
          return true;
        }
      }
    } catch (Exception e) {
      return false;
    }
    return false;
  }

  /**
   * API 21 and later joins all supported ABIs, for example "arm64-v8a,armeabi-v7a". Older releases
   * give CPU_ABI, plus ",CPU_ABI2" when that is non-empty.
   */
  public static String getSupportedAbis()
  {
    String str1;
    if (Build.VERSION.SDK_INT >= 21)
    {
      str1 = TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
    else
    {
      str1 = Build.CPU_ABI;
      String str2 = Build.CPU_ABI2;
      if (!TextUtils.isEmpty(str2))
        str1 = str1 + "," + str2;
    }
    return str1;
  }

  /**
   * Values are read in order; an exception stops later keys from being added.
   */
  public static void fillCpuInfo(JSONObject paramJSONObject)
  {
    try
    {
      paramJSONObject.put("CpuOnline", readCpuOnline());
      paramJSONObject.put("CpuOffline", readCpuOffline());
      paramJSONObject.put("CpuLoadAvg", readLoadAvg());
      return;
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "fillCpuInfoForANR error", localException);
    }
  }

  /**
   * Sizes are stored as strings in bytes. Each getter returns 0 on its own failure instead of
   * throwing.
   */
  public static void fillDeviceInfo(Context paramContext, JSONObject paramJSONObject)
  {
    try
    {
      paramJSONObject.put("TotalDisk", String.valueOf(getTotalDataSize()));
      paramJSONObject.put("UsedDisk", String.valueOf(getUsedDataSize()));
      paramJSONObject.put("TotalSdcard", String.valueOf(getTotalSdcardSize()));
      paramJSONObject.put("UsedSdcard", String.valueOf(getUsedSdcardSize()));
      return;
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "fillDeviceinfo error", localException);
    }
  }

  /**
   * A null context gives "".
   */
  public static String getPackageName(Context paramContext)
  {
    String str = "";
    if (paramContext != null)
      str = paramContext.getPackageName();
    return str;
  }

  /**
   * All four values are byte counts as decimal strings. Data and external storage are read before
   * any value is built, so one failure gives four empty strings.
   */
  public static DiskInfo getDiskInfo() {
    try {
      String path1 = Environment.getDataDirectory().getPath();
      StatFs localStatFs1 = new StatFs(path1);
      path1 = Environment.getExternalStorageDirectory().getPath();
      StatFs localStatFs2 = new StatFs(path1);

      path1 = Long.toString((long) localStatFs1.getBlockSize() * localStatFs1.getBlockCount());

      long l = localStatFs1.getBlockSize();
      String str1 = Long.toString((localStatFs1.getBlockCount() - localStatFs1.getAvailableBlocks()) * l);

      String str2 = Long.toString((long) localStatFs2.getBlockSize() * localStatFs2.getBlockCount());

      l = localStatFs2.getBlockSize();
      String str3 = Long.toString((localStatFs2.getBlockCount() - localStatFs2.getAvailableBlocks()) * l);
      DiskInfo localDiskInfo = new DiskInfo(path1, str1, str2, str3);

      return localDiskInfo;
    } catch (Exception e) {
      Logger2.logError("Apm/CommonInternalUtils", "getDiskInfo error", e);
    }
    return new DiskInfo("", "", "", "");
  }

  /**
   * True when the calling thread is the main looper's thread.
   */
  public static boolean isMainThread() {
    return Thread.currentThread() == Looper.getMainLooper().getThread();
  }
  /**
   * Never returns null. A null path, a missing directory or a listing failure gives an empty
   * array; otherwise matches are sorted by name.
   */
  public static File[] listFilesBySuffix(String paramString, final String suffix) { File[] arrayOfFile;
    if (paramString == null)
      arrayOfFile = new File[0];
    else {
      File localFile = new File(paramString);

      if ((!localFile.exists()) || (!localFile.isDirectory())) {
        arrayOfFile = new File[0];
      } else {
        FilenameFilter local1 = new FilenameFilter()
        {
          @Override
          public boolean accept(File paramAnonymousFile, String paramAnonymousString) {
            return paramAnonymousString.endsWith(suffix);
          }
        };
        arrayOfFile = localFile.listFiles(local1);

        if (arrayOfFile == null) {
          arrayOfFile = new File[0];
        }
        else
          Arrays.sort(arrayOfFile, new Comparator<File>() {
              @Override
              public int compare(File paramAnonymousFile1, File paramAnonymousFile2) {
                return paramAnonymousFile1.getName().compareTo(paramAnonymousFile2.getName());
              }
            });
      }
    }
    return arrayOfFile;
  }

  /**
   * Every line, including the last, gets "\n", so "a\r\nb" becomes "a\nb\n". Closing the reader
   * also closes the passed stream. On a read error the lines read so far are returned.
   */
  public static String readStreamToString(InputStream paramInputStream)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    BufferedReader localBufferedReader = null;
    try
    {
      localBufferedReader = new BufferedReader(new InputStreamReader(paramInputStream, "UTF-8"));
      for (String str = localBufferedReader.readLine(); str != null; str = localBufferedReader.readLine())
        localStringBuilder.append(str + "\n");
    }
    catch (Exception localException)
    {
      Logger2.logError("Apm/CommonInternalUtils", "inputStreamToString error", localException);
    }
    finally
    {
      closeQuietly(localBufferedReader);
    }
    return localStringBuilder.toString();
  }

  /**
   * Does nothing for a null object. A JSONException is logged rather than thrown.
   */
  public static void putSafely(JSONObject paramJSONObject, String paramString, Object paramObject)
  {
    if (paramJSONObject != null)
    {
      try
      {
        paramJSONObject.put(paramString, paramObject);
      }
      catch (JSONException localJSONException)
      {
        Logger2.logError("Apm/CommonInternalUtils", "putSafely error", localJSONException);
      }
    }
  }

  public static class DiskInfo
  {
    public final String totalDisk;
    public final String totalSdcard;
    public final String usedDisk;
    public final String usedSdcard;

    /**
     * Argument order is total disk, used disk, total sdcard, used sdcard, which differs from the
     * field declaration order.
     */
    DiskInfo(String paramString1, String paramString2, String paramString3, String paramString4)
    {
      this.totalDisk = paramString1;
      this.usedDisk = paramString2;
      this.totalSdcard = paramString3;
      this.usedSdcard = paramString4;
    }
  }
}
