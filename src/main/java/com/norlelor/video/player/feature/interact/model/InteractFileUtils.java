package com.norlelor.video.player.feature.interact.model;

import android.text.TextUtils;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.interact.util.ErrorLogger;
import com.norlelor.video.player.feature.interact.util.FeatureFlags;
import com.norlelor.video.player.feature.interact.util.StreamUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class InteractFileUtils {
    private static final int AVAILABLE_STORAGE_MIN_SIZE = 10485760;
    private static final int BUFFER_SIZE = 32768;
    private static final int CONNECTION_TIMEOUT = 10000;
    private static final String TAG = "interact/model/InteractFileUtils@";

    public static void unpack(String namezip, String des_key) {
        unpack(new File(namezip), des_key);
    }

    public static void unpack(String namezip, String destpath, String des_key) {
        unpack(new File(namezip), new File(destpath), des_key);
    }

    public static void unpack(File namezip, String des_key) {
        unpack(namezip, (File) null, des_key);
    }

    public static void unpack(File namezip, File destfile) {
        unpack(namezip, destfile, "");
    }

    public static void unpack(File namezip, File destfile, String des_key) {
        InputStream is = null;
        InputStream entryStream = null;
        ZipFile zipFile = null;
        ZipFile entriesZipFile = null;
        try {
            if (destfile != null && !destfile.exists()) {
                destfile.mkdirs();
            }
            LogUtils.d(TAG, "unpack,namezip : " + namezip.getName());
            zipFile = new ZipFile(namezip.getPath());
            // First pass: create the parent directories of every entry.
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                LogUtils.d(TAG, "unpack,name : " + entry.getName());
                String filePath;
                if (destfile == null) {
                    filePath = namezip.getParentFile().getPath() + File.separator + entry.getName();
                } else {
                    filePath = destfile.getPath() + File.separator + entry.getName();
                }
                LogUtils.d(TAG, "unpack,filePath=" + filePath);
                File baseDir = destfile == null ? namezip.getParentFile() : destfile;
                if (!isInsideDir(baseDir, new File(filePath))) {
                    LogUtils.e(TAG, "unpack,skip entry outside target dir : " + entry.getName());
                    continue;
                }
                File parentFile = new File(filePath).getParentFile();
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (parentFile.isDirectory()) {
                }
            }
            // Second pass: extract the files, decrypting the encrypted ones.
            entriesZipFile = new ZipFile(namezip.getPath());
            entries = entriesZipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String filePath;
                if (destfile == null) {
                    filePath = namezip.getParentFile().getPath() + File.separator + entry.getName();
                } else {
                    filePath = destfile.getPath() + File.separator + entry.getName();
                }
                File file = new File(filePath);
                File baseDir = destfile == null ? namezip.getParentFile() : destfile;
                if (!isInsideDir(baseDir, file)) {
                    continue;
                }
                entryStream = zipFile.getInputStream(entry);
                if (!file.isDirectory()) {
                    if (FeatureFlags.isEnabled() && !file.getAbsolutePath().contains("MACOSX")
                            && !file.getAbsolutePath().contains("DS_Store")
                            && !file.getParentFile().getName().contains("res")
                            && (file.getName().contains(".json") || file.getName().contains(""))) {
                        is = decypt(entryStream);
                    } else {
                        is = entryStream;
                    }
                    FileOutputStream fos = new FileOutputStream(filePath);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = is.read(buffer);
                        if (len == -1) {
                            break;
                        }
                        fos.write(buffer, 0, len);
                    }
                    fos.flush();
                    fos.close();
                }
            }
            LogUtils.d(TAG, "unpack,success!");
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e);
            if (FeatureFlags.isEnabled()) {
                if (!(e instanceof IOException) || !e.getMessage().contains("IllegalBlockSizeException")) {
                    throw new RuntimeException(e);
                }
                LogUtils.d(TAG, "发生 IllegalBlockSizeException 错误 ！");
            }
        } finally {
            if (entryStream != null) {
                try {
                    entryStream.close();
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (entriesZipFile != null) {
                try {
                    entriesZipFile.close();
                } catch (Exception e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
        }
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static byte[] encrypt(byte[] data, String des_key) {
        byte[] bt = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(des_key.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(1, key, sr);
            bt = cipher.doFinal(data);
            return bt;
        } catch (Throwable e) {
            ErrorLogger.logError(TAG, new RuntimeException(e));
            return bt;
        }
    }

    public static byte[] decrypt(byte[] data, String des_key) {
        byte[] bt = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(des_key.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key, sr);
            bt = cipher.doFinal(data);
            return bt;
        } catch (Throwable e) {
            ErrorLogger.logError(TAG, new RuntimeException(e));
            return bt;
        }
    }

    public void decrypt(String spath, String dpath, String des_key) {
        CipherOutputStream cos = null;
        Cipher cipher;
        InputStream is = null;
        OutputStream os = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec(des_key.getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            cipher = Cipher.getInstance("DES");
            cipher.init(2, key, sr);
            is = new FileInputStream(spath);
            os = new FileOutputStream(dpath);
            cos = new CipherOutputStream(os, cipher);
            byte[] buffer = new byte[1024];
            while (true) {
                int n = is.read(buffer);
                if (n < 0) {
                    break;
                }
                cos.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e);
        } finally {
            if (cos != null) {
                try {
                    cos.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    ErrorLogger.logError(TAG, e);
                }
            }
        }
    }

    public static InputStream decypt(InputStream is) {
        CipherInputStream cis = null;
        try {
            SecureRandom sr = new SecureRandom();
            DESKeySpec dks = new DESKeySpec("".getBytes());
            SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(dks);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(2, key, sr);
            cis = new CipherInputStream(is, cipher);
        } catch (Exception e) {
            ErrorLogger.logError(TAG, e);
        }
        return cis;
    }

    public static String covertStreamToString(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[2048];
        try {
            while (true) {
                int len = is.read(buff);
                if (len == -1) {
                    return baos.toString("UTF-8");
                }
                baos.write(buff, 0, len);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "PlayerInteractVideoDataLoader->fetchJsonContent >>> " + e.getMessage());
        } finally {
            StreamUtils2.closeQuietly(baos);
        }
        return null;
    }

    public static String generateFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        int index = url.lastIndexOf("/");
        if (index >= 1) {
            return url.substring(index + 1);
        }
        return null;
    }

    public static String getFileNameWithNoExt(String fileName) {
        return fileName.substring(0, fileName.lastIndexOf("."));
    }

    public static String loadFromInputStream(InputStream inputStream) {
        return covertStreamToString(decypt(inputStream));
    }

    public static String loadFromLocalDesFile(String filename) {
        try {
            return covertStreamToString(decypt(new FileInputStream(new File(filename))));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(TAG, "没有找到文件,filename=" + filename);
            return null;
        }
    }

    public static String getInteractZipWholeFileName(String dir, String url) {
        return dir + generateFileName(url);
    }

    public static void deleteDirWithFile(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            int length = files.length;
            int i = 0;
            while (i < length) {
                File file = files[i];
                if (file.isFile()) {
                    LogUtils.d(TAG, "deleteDirWihtFile,absolutePath=" + file.getAbsolutePath() + ",name=" + file.getName());
                    file.delete();
                } else if (file.isDirectory()) {
                    deleteDirWithFile(file);
                }
                i++;
            }
            dir.delete();
        }
    }
}
