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
  public static void closeQuietly(Closeable closeable)
  {
    if (closeable != null)
    {
      try
      {
        closeable.close();
      }
      catch (Exception e)
      {
        Logger2.logError("Apm/CommonInternalUtils", "closeQuietly error", e);
      }
    }
  }

  /**
   * The destination is truncated and overwritten with the whole source. Both channels are closed
   * on every path. False on an empty path or any I/O error.
   */
  public static boolean copyFile(String sourcePath, String destPath)
  {
    if ((TextUtils.isEmpty(sourcePath)) || (TextUtils.isEmpty(destPath)))
      return false;
    File sourceFile = new File(sourcePath);
    File destFile = new File(destPath);
    FileChannel sourceChannel = null;
    FileChannel destChannel = null;
    try
    {
      sourceChannel = new FileInputStream(sourceFile).getChannel();
      destChannel = new FileOutputStream(destFile).getChannel();
      destChannel.transferFrom(sourceChannel, 0L, sourceChannel.size());
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "copyFile error:sourcePath=" + sourcePath + " destPath=" + destPath, e);
      return false;
    }
    finally
    {
      closeQuietly(sourceChannel);
      closeQuietly(destChannel);
    }
    return true;
  }

  /**
   * False only for an empty path or an exception. An existing regular file counts as success.
   */
  public static boolean createFileIfNotExists(String filePath)
  {
    boolean success = false;
    if (!TextUtils.isEmpty(filePath))
    {
      File file = new File(filePath);
      if ((file.exists()) && (file.isFile()))
      {
        success = true;
      }
      else
      {
        try
        {
          file.createNewFile();
          success = true;
        }
        catch (Exception e)
        {
          Logger2.logError("Apm/CommonInternalUtils", "create file error: filePath=" + filePath, e);
        }
      }
    }
    return success;
  }

  /**
   * A null or already absent file counts as a successful delete.
   */
  public static boolean deleteFile(File file)
  {
    boolean result = true;
    if (file == null)
    {
      if (Logger2.DEBUG)
        Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath is null result=true");
      return result;
    }
    try
    {
      if (file.exists())
        result = file.delete();
    }
    catch (Throwable t)
    {
      Logger2.logError("Apm/CommonInternalUtils", "deleteFile error: filePath=" + file.getAbsolutePath(), t);
      result = false;
    }
    if (Logger2.DEBUG)
      Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath=" + file.getAbsolutePath() + " result=" + result);
    return result;
  }

  /**
   * An empty path counts as a successful delete, like a null File.
   */
  public static boolean deleteFile(String filePath)
  {
    boolean result;
    if (TextUtils.isEmpty(filePath))
    {
      if (Logger2.DEBUG)
        Logger2.log("Apm/CommonInternalUtils", "deleteFile: filePath is empty, result=true");
      result = true;
    }
    else
    {
      result = deleteFile(new File(filePath));
    }
    return result;
  }

  // Deletes the files ending with the suffix, keeping the last keepCount of them in name order.
  public static boolean deleteOldFiles(File dir, final String suffix, int keepCount)
  {
    boolean result = true;
    if ((dir != null) && (dir.exists()) && (dir.isDirectory()))
    {
      File[] files = dir.listFiles(new FilenameFilter()
      {
        @Override
        public boolean accept(File directory, String name) {
          return name.endsWith(suffix);
        }
      });
      if ((files != null) && (files.length > keepCount))
      {
        // With keepCount <= 0 every match is deleted, so order does not matter and sorting is
        // skipped.
        if (keepCount > 0)
          Arrays.sort(files, new Comparator<File>() {
              @Override
              public int compare(File file1, File file2) {
                return file1.getName().compareTo(file2.getName());
              }
            });
        result = true;
        for (int i = 0; i < files.length - keepCount; i++)
        {
          // Keeps deleting after a failure; one failed delete makes the result false.
          if (!deleteFile(files[i]))
            result = false;
        }
      }
    }
    return result;
  }

  public static String formatFileTimestamp()
  {
    if (fileNameFormat == null)
    {
      fileNameFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
    }
    Date now = new Date();
    return fileNameFormat.format(now);
  }

  /**
   * A time <= 0, an empty pattern or an invalid pattern all yield "".
   */
  public static String formatTime(long timeMillis, String pattern)
  {
    String result;
    if (timeMillis <= 0L)
    {
      result = "";
    }
    else if (TextUtils.isEmpty(pattern))
    {
      result = "";
    }
    else
    {
      try
      {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(timeMillis);
        result = format.format(date);
      }
      catch (Exception e)
      {
        Logger2.logError("Apm/CommonInternalUtils", "formatTimeMills error: pattern=" + pattern, e);
        result = "";
      }
    }
    return result;
  }

  public static String formatTimeMillis(long timeMillis)
  {
    // SS prints milliseconds with at least two digits: 5 ms shows as "05", 123 ms as "123".
    return formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss.SS");
  }

  /**
   * An interrupt ends the sleep early and is only logged; the caller gets no signal.
   */
  public static void sleepSafely(long millis)
  {
    try
    {
      Thread.sleep(millis);
      return;
    }
    catch (InterruptedException e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "sleep error: milliSecond=" + millis, e);
    }
  }

  /**
   * Builds <filesDir>/app/apm/anr. The mkdirs result is not checked, so the path is returned
   * whenever no exception occurs. A null context or an exception gives null.
   */
  public static String getCrashDirectory(Context context)
  {
    String result = null;
    if (context == null)
    {
      Logger2.log("Apm/CommonInternalUtils", "getCrashDirectory error: context is null");
      return result;
    }
    try
    {
      String path = context.getFilesDir().getAbsolutePath() + File.separator + "app" + File.separator + "apm" + File.separator + "anr";
      File dir = new File(path);
      if (!dir.exists())
      {
        dir.mkdirs();
      }
      result = path;
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "getCrashDirectory error", e);
    }
    return result;
  }

  public static long getTotalMemory(Context context)
  {
    long totalMemory;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    {
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      ((ActivityManager)context.getSystemService("activity")).getMemoryInfo(memoryInfo);
      totalMemory = memoryInfo.totalMem;
    }
    else
    {
      totalMemory = 0L;
      try
      {
        String line = readFirstLine("/proc/meminfo");
        // Parses the first line of /proc/meminfo after "MemTotal:", keeping digits only, then
        // converts kB to bytes. For example, "MemTotal:  2048000 kB" gives 2048000 * 1024 =
        // 2097152000. A missing label or a read failure leaves 0.
        totalMemory = Integer.parseInt(line.substring(line.indexOf("MemTotal:")).replaceAll("\\D+", "")) * 1024L;
      }
      catch (Throwable t)
      {
      }
    }
    return totalMemory;
  }

  public static File getTraceFile(String processName)
  {
    return getTraceFile(processName, -1L);
  }

  /**
   * Tries the fixed ANR trace path first, then traces_<processName>.txt, then the path the system
   * property names. The first candidate passing isFileValid wins. Returns null when none
   * qualifies.
   */
  public static File getTraceFile(String processName, long maxAgeMillis)
  {
    File traceFile = new File("/data/anr/traces.txt");
    if (!isFileValid(traceFile, maxAgeMillis))
    {
      Logger2.log("Apm/CommonInternalUtils", "can't find valid /data/anr/traces.txt");
      String processTracePath = "/data/anr/traces_" + processName + ".txt";
      traceFile = new File(processTracePath);
      if (!isFileValid(traceFile, maxAgeMillis))
      {
        Logger2.log("Apm/CommonInternalUtils", "can't find valid " + processTracePath);
        String propertyTracePath;
        try
        {
          // Only the first output line of getprop is used. An empty or absent line means no
          // configured path, so the result is null.
          Process process = new ProcessBuilder().command("/system/bin/getprop", "dalvik.vm.stack-trace-file").redirectErrorStream(true).start();
          BufferedReader reader = null;
          try
          {
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 100);
            propertyTracePath = reader.readLine();
            Logger2.logDebug("Apm/CommonInternalUtils", "getprop returned " + propertyTracePath);
          }
          finally
          {
            if (reader != null)
              reader.close();
            // The child process is destroyed even if reading fails, so no getprop process outlives
            // this call.
            process.destroy();
          }
        }
        catch (IOException e)
        {
          Logger2.logError("Apm/CommonInternalUtils", "getTraceFile error", e);
          propertyTracePath = "";
        }
        catch (SecurityException e)
        {
          Logger2.logError("Apm/CommonInternalUtils", "getTraceFile error", e);
          propertyTracePath = "";
        }
        if ((propertyTracePath != null) && (propertyTracePath.length() > 0))
        {
          Logger2.log("Apm/CommonInternalUtils", "trace file path: " + propertyTracePath);
          traceFile = new File(propertyTracePath);
          if (!isFileValid(traceFile, maxAgeMillis))
            traceFile = null;
        }
        else
        {
          traceFile = null;
        }
      }
    }
    return traceFile;
  }

  /**
   * Block size times block count of the data partition. 0 on any failure.
   */
  public static long getTotalDataSize() {
    long size = 0L;
    try
    {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      size = statFs.getBlockCount() * blockSize;
    }
    catch (Throwable t)
    {
    }
    return size;
  }

  public static long getTotalSdcardSize()
  {
    long size = 0L;
    try
    {
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      size = statFs.getBlockCount() * blockSize;
    }
    catch (Throwable t)
    {
    }
    return size;
  }

  /**
   * Measures the first removable volume. Returns 0 when none is found or StatFs fails.
   */
  public static long getTotalStorageSize(Context context)
  {
    long size = 0L;
    String volumePath = getStorageVolumePath(context, true);
    if (volumePath != null)
    {
      try
      {
        StatFs statFs = new StatFs(volumePath);
        long blockSize = statFs.getBlockSize();
        size = statFs.getBlockCount() * blockSize;
      }
      catch (Throwable t)
      {
      }
    }
    return size;
  }

  /**
   * Reads volumes through reflection and returns the path of the first one whose isRemovable
   * equals removable. Any reflection or cast failure yields null.
   */
  public static String getStorageVolumePath(Context context, boolean removable)
  {
    try
    {
      StorageManager storageManager = (StorageManager)context.getSystemService("storage");
      Class<?> storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
      Method getVolumeListMethod = storageManager.getClass().getMethod("getVolumeList", new Class[0]);
      Method getPathMethod = storageVolumeClass.getMethod("getPath", new Class[0]);
      Method isRemovableMethod = storageVolumeClass.getMethod("isRemovable", new Class[0]);
      Object volumes = getVolumeListMethod.invoke(storageManager, new Object[0]);
      int volumeCount = Array.getLength(volumes);
      for (int i = 0; i < volumeCount; i++)
      {
        Object volume = Array.get(volumes, i);
        String path = (String)getPathMethod.invoke(volume, new Object[0]);
        if (removable == ((Boolean)isRemovableMethod.invoke(volume, new Object[0])).booleanValue())
          return path;
      }
    }
    catch (Throwable t)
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
    long size = 0L;
    try
    {
      StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      size = ((long) statFs.getBlockCount() - statFs.getAvailableBlocks()) * blockSize;
    }
    catch (Throwable t)
    {
    }
    return size;
  }

  public static long getUsedStorageSize(Context context)
  {
    long size = 0L;
    String volumePath = getStorageVolumePath(context, true);
    if (volumePath != null)
    {
      try
      {
        StatFs statFs = new StatFs(volumePath);
        long blockSize = statFs.getBlockSize();
        size = ((long) statFs.getBlockCount() - statFs.getAvailableBlocks()) * blockSize;
      }
      catch (Throwable t)
      {
      }
    }
    return size;
  }

  public static long getAvailableDataSize() {
    long size = 0L;
    try
    {
      StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
      long blockSize = statFs.getBlockSize();
      size = statFs.getAvailableBlocks() * blockSize;
    }
    catch (Throwable t)
    {
    }
    return size;
  }

  /**
   * Bytes the system reports as available; context must be non-null.
   */
  public static long getAvailableMemory(Context context)
  {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager)context.getSystemService("activity")).getMemoryInfo(memoryInfo);
    return memoryInfo.availMem;
  }

  /**
   * Total comes from getTotalMemory, so on API levels below 16 it is the /proc/meminfo value and
   * can be 0 when parsing fails.
   */
  public static long getUsedMemory(Context context)
  {
    ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
    ((ActivityManager)context.getSystemService("activity")).getMemoryInfo(memoryInfo);
    return getTotalMemory(context) - memoryInfo.availMem;
  }

  /**
   * sinceMillis is an absolute timestamp in ms, compared with lastModified; it is not an age.
   */
  public static boolean isFileNewerThan(File file, long sinceMillis)
  {
    return (sinceMillis >= 0L) && (file.isFile()) && (file.canRead()) && (file.lastModified() >= sinceMillis);
  }

  // A readable file; when maxAgeMillis >= 0 it must also have been modified less than maxAgeMillis ms ago.
  private static boolean isFileValid(File file, long maxAgeMillis)
  {
    boolean valid = true;
    if (maxAgeMillis >= 0L)
    {
      if ((!file.isFile()) || (!file.canRead()) || (System.currentTimeMillis() - file.lastModified() >= maxAgeMillis))
        valid = false;
    }
    else if ((!file.isFile()) || (!file.canRead()))
    {
      valid = false;
    }
    return valid;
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
  public static String readFirstLine(String filePath)
  {
    FileReader fileReader = null;
    BufferedReader reader = null;
    try
    {
      fileReader = new FileReader(filePath);
      reader = new BufferedReader(fileReader, 2048);
      return reader.readLine();
    }
    catch (IOException e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "readFileStr error: filePath=" + filePath, e);
      return "";
    }
    finally
    {
      closeQuietly(reader);
      closeQuietly(fileReader);
    }
  }

  public static String readLoadAvg() {
    return readFirstLine("/proc/loadavg");
  }

  public static void readFileAndLog(File file)
  {
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
      while (true)
      {
        String line = reader.readLine();
        if (line == null)
          break;
        Logger2.log("Apm/CommonInternalUtils", line);
      }
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "readFileAndLog error", e);
    }
    finally
    {
      closeQuietly(reader);
    }
  }

  /**
   * True as soon as any listed path exists. An exception while checking gives false.
   */
  public static boolean hasSuBinary() {
    try {
      for (String path : suBinaryPaths) {
        if (new File(path).exists()) {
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
    String abis;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
    {
      abis = TextUtils.join(",", Build.SUPPORTED_ABIS);
    }
    else
    {
      abis = Build.CPU_ABI;
      String cpuAbi2 = Build.CPU_ABI2;
      if (!TextUtils.isEmpty(cpuAbi2))
        abis = abis + "," + cpuAbi2;
    }
    return abis;
  }

  /**
   * Values are read in order; an exception stops later keys from being added.
   */
  public static void fillCpuInfo(JSONObject json)
  {
    try
    {
      json.put("CpuOnline", readCpuOnline());
      json.put("CpuOffline", readCpuOffline());
      json.put("CpuLoadAvg", readLoadAvg());
      return;
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "fillCpuInfoForANR error", e);
    }
  }

  /**
   * Sizes are stored as strings in bytes. Each getter returns 0 on its own failure instead of
   * throwing.
   */
  public static void fillDeviceInfo(Context context, JSONObject json)
  {
    try
    {
      json.put("TotalDisk", String.valueOf(getTotalDataSize()));
      json.put("UsedDisk", String.valueOf(getUsedDataSize()));
      json.put("TotalSdcard", String.valueOf(getTotalSdcardSize()));
      json.put("UsedSdcard", String.valueOf(getUsedSdcardSize()));
      return;
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "fillDeviceinfo error", e);
    }
  }

  /**
   * A null context gives "".
   */
  public static String getPackageName(Context context)
  {
    String packageName = "";
    if (context != null)
      packageName = context.getPackageName();
    return packageName;
  }

  /**
   * All four values are byte counts as decimal strings. Data and external storage are read before
   * any value is built, so one failure gives four empty strings.
   */
  public static DiskInfo getDiskInfo() {
    try {
      String path1 = Environment.getDataDirectory().getPath();
      StatFs dataStatFs = new StatFs(path1);
      path1 = Environment.getExternalStorageDirectory().getPath();
      StatFs sdcardStatFs = new StatFs(path1);

      path1 = Long.toString((long) dataStatFs.getBlockSize() * dataStatFs.getBlockCount());

      long blockSize = dataStatFs.getBlockSize();
      String usedDisk = Long.toString((dataStatFs.getBlockCount() - dataStatFs.getAvailableBlocks()) * blockSize);

      String totalSdcard = Long.toString((long) sdcardStatFs.getBlockSize() * sdcardStatFs.getBlockCount());

      blockSize = sdcardStatFs.getBlockSize();
      String usedSdcard = Long.toString((sdcardStatFs.getBlockCount() - sdcardStatFs.getAvailableBlocks()) * blockSize);
      return new DiskInfo(path1, usedDisk, totalSdcard, usedSdcard);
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
  public static File[] listFilesBySuffix(String dirPath, final String suffix) { File[] files;
    if (dirPath == null)
      files = new File[0];
    else {
      File dir = new File(dirPath);

      if ((!dir.exists()) || (!dir.isDirectory())) {
        files = new File[0];
      } else {
        FilenameFilter suffixFilter = new FilenameFilter()
        {
          @Override
          public boolean accept(File directory, String name) {
            return name.endsWith(suffix);
          }
        };
        files = dir.listFiles(suffixFilter);

        if (files == null) {
          files = new File[0];
        }
        else
          Arrays.sort(files, new Comparator<File>() {
              @Override
              public int compare(File file1, File file2) {
                return file1.getName().compareTo(file2.getName());
              }
            });
      }
    }
    return files;
  }

  /**
   * Every line, including the last, gets "\n", so "a\r\nb" becomes "a\nb\n". Closing the reader
   * also closes the passed stream. On a read error the lines read so far are returned.
   */
  public static String readStreamToString(InputStream inputStream)
  {
    StringBuilder builder = new StringBuilder();
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
      for (String line = reader.readLine(); line != null; line = reader.readLine())
        builder.append(line + "\n");
    }
    catch (Exception e)
    {
      Logger2.logError("Apm/CommonInternalUtils", "inputStreamToString error", e);
    }
    finally
    {
      closeQuietly(reader);
    }
    return builder.toString();
  }

  /**
   * Does nothing for a null object. A JSONException is logged rather than thrown.
   */
  public static void putSafely(JSONObject json, String key, Object value)
  {
    if (json != null)
    {
      try
      {
        json.put(key, value);
      }
      catch (JSONException e)
      {
        Logger2.logError("Apm/CommonInternalUtils", "putSafely error", e);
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
    DiskInfo(String totalDisk, String usedDisk, String totalSdcard, String usedSdcard)
    {
      this.totalDisk = totalDisk;
      this.usedDisk = usedDisk;
      this.totalSdcard = totalSdcard;
      this.usedSdcard = usedSdcard;
    }
  }
}
