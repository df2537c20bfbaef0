/*
 * Downloads a verified zip archive and unpacks it into a configured directory. downloadAndUnZip
 * names the archive after the MD5 of its URL and lets DownloadHelper fetch and verify it. It then
 * checks the MD5 again on the final file, extracts it under mLock and deletes the archive. The
 * static helpers probe external storage for mount state, writability and free bytes, and feed
 * getFilePath's choice of location.
 */
package com.norlelor.video.webview.cache;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.norlelor.video.webview.utils.FileUtils;
import com.norlelor.video.webview.utils.WebLog;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;

public class ZipDownloader {

    private static final String TAG = "ZipDownloader";
    /**
     * Extraction target; it starts empty, so setUnZipPath should be called before
     * downloadAndUnZip.
     */
    private String mUnZipPath;

    /**
     * getFilePath compares free external space against SAFETY_SIZE plus RESOURCE_SIZE, about 15
     * MiB.
     */
    private static final long SAFETY_SIZE = 10 * 1024 * 1024; //10M
    private static final long RESOURCE_SIZE = 5 * 1024 * 1024; // 5M
    /**
     * Per-instance lock so two downloads on the same ZipDownloader never extract into mUnZipPath
     * at once.
     */
    private Object mLock = new Object();

    public ZipDownloader() {
        mUnZipPath = "";
    }

    //定义解压文件的位置
    public void setUnZipPath(String path){
        mUnZipPath = path;
    }

    public boolean downloadAndUnZip(String parentPath, String url, String verificationCode) {
        // only calculate hash.
        String fileName = md5(url);
        // Hashing the URL gives a stable 32-character file name, so the same URL always maps to
        // the same zip path and a new download replaces the old file.
        String filePath = getFilePath(parentPath, fileName);
        if (DownloadHelper.downloadFile(url, verificationCode, filePath)) {
            // The renamed file is hashed again before unpacking; a mismatch logs and returns false
            // with the zip left in place.
            String checksum = FileUtils.fileToMD5(filePath);
            if (!TextUtils.isEmpty(checksum) && checksum.equals(verificationCode)) {
                if (unZipFile(filePath)) {
                    return true;
                }
            } else {
                WebLog.e(TAG, "md5 check for ", url, " failed");
            }
        } else {
            WebLog.w(TAG, "download failed, url -> ", url);
        }
        return false;
    }

    /**
     * With parentPath "/data/c" and fileName "abc" the default path is "/data/c/abc.zip". Each
     * call runs sdcardCanWrite, which creates a probe file on external storage.
     */
    private String getFilePath(String parentPath, String fileName) {
        boolean isUseSDCardPath = false;
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String defaultPath = new StringBuffer().append(parentPath).append(File.separator)
            .append(fileName).append(".zip").toString();
        File sdCardFile = new File(sdCardPath);

        if(!sdcardCanWrite()){
            isUseSDCardPath = false;
        }
        long space = getSDCardSpareQuantity();
        // For example, 12 MiB free gives 12 - 10 = 2 MiB, which is at most 5 MiB, so external
        // storage is rejected.
        if(space -  SAFETY_SIZE  <= RESOURCE_SIZE){
            isUseSDCardPath =  false;
        }

        if(!sdCardFile.isDirectory() || !sdCardFile.canWrite()){
            isUseSDCardPath = false;
        }
        if(isUseSDCardPath){
            return new StringBuffer().append(sdCardPath).append(File.separator)
                .append(fileName).append(".zip").toString();
        }else {
            return defaultPath;
        }
    }

    /*
     * unzip zipFile and delete it.
     */
    private boolean unZipFile(String zipFilePath) {
        boolean unZipSuccess = false;
        if (TextUtils.isEmpty(zipFilePath)) {
            WebLog.e(TAG, "unZipFile, zip file path is empty");
        } else {
            File zipFile = new File(zipFilePath);
            if (zipFile.exists()) {

                synchronized (mLock) {
                    File target = new File(mUnZipPath);
                    // A plain file at the target path would block creating the extraction
                    // directory, so it is removed first.
                    if(target.exists() && target.isFile()){
                        target.delete();
                    }

                    unZipSuccess = FileUtils.unZipFile(zipFile.getAbsolutePath(),
                        target.getAbsolutePath());
                    if(unZipSuccess){
                        // The archive is deleted only after a successful extraction; a failed one
                        // keeps it on disk and returns false.
                        zipFile.delete();
                    }
                }

            } else {
                WebLog.e(TAG, "unZipFile, zip do not exist! file=", zipFilePath);
            }
        }
        return unZipSuccess;
    }

    /**
     * to digest a string
     *
     * @param string
     * @return Digested string
     */
    public static String md5(final String string) {
        String md5 = "";
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.reset();
            mdInst.update(string.getBytes("UTF-8"));
            byte[] md = mdInst.digest();
            StringBuilder builder = new StringBuilder();
            // Each byte is masked to 0-255 and padded to two hex digits, so 0x0A becomes "0a"
            // rather than "a", giving 32 characters for the 16-byte digest; any exception leaves
            // the empty string.
            for (int i = 0; i < md.length; i++) {
                // 将字节与0xFF相与并转换为16进制字符串
                if (Integer.toHexString(0xFF & md[i]).length() == 1) {
                    builder.append("0").append(Integer.toHexString(0xFF & md[i]));
                } else {
                    builder.append(Integer.toHexString(0xFF & md[i]));
                }
            }
            md5 = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * check sdcard can be writed
     *
     * @return writeable status
     */
    public static boolean sdcardCanWrite() {
        // Writability is tested by deleting and recreating try.txt in the external storage root;
        // true needs a mounted state and no IOException from createNewFile.
        boolean canWriteSdcard = false;
        String sDStateType;
        try {
            // 读取外存挂载状态
            sDStateType = android.os.Environment.getExternalStorageState();
        } catch (Exception e) {
            return canWriteSdcard;
        }
        if (android.os.Environment.MEDIA_MOUNTED.equals(sDStateType)) {
            File sdcardFile = Environment.getExternalStorageDirectory();
            if (sdcardFile != null) {
                File tmp = new File(sdcardFile.getAbsolutePath() + "/try.txt");
                if (tmp.exists()) {
                    tmp.delete();
                }
                try {
                    tmp.createNewFile();
                    canWriteSdcard = true;
                } catch (IOException e) {
                    WebLog.e(TAG, "sdcardCanWrite", e);
                    e.printStackTrace();
                }
            }
        }

        return canWriteSdcard;
    }

    public static long getSDCardSpareQuantity() {
        // Returns -1 when storage is not mounted or its directory is missing.
        long availableBlocks = -1L;
        String status = "";//mount or unmounted
        try {
            status = Environment.getExternalStorageState();
        } catch (Exception e) {
            // status stays empty
        }

        if ("mounted".equals(status)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            if (sdcardDir != null && sdcardDir.exists()) {
                long seq = -1L;
                try {
                    StatFs sf = new StatFs(sdcardDir.getPath());
                    long availCount = 0;
                    // Before API 18 only the int getters exist; later the long getters avoid
                    // overflow on large volumes.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        seq = sf.getBlockSize();
                        availCount = sf.getAvailableBlocks();
                    } else {
                        seq = sf.getBlockSizeLong();
                        availCount = sf.getAvailableBlocksLong();
                    }
                    // Free bytes minus a 2 MiB reserve: 4096-byte blocks times 1000 available
                    // blocks gives 4,096,000 - 2,097,152 = 1,998,848.
                    availableBlocks = seq * availCount - (2 * 1024 * 1024);//available block*blocksize-保留空间
                } catch (Exception e) {
                    WebLog.e(TAG, "getSDCardSpareQuantity exception ", e);
                    e.printStackTrace();
                    // On failure the result is seq, which is the block size if it was read,
                    // otherwise -1.
                    availableBlocks = seq;
                } catch (Throwable t) {
                    availableBlocks = seq;
                }
            }
        }

        return availableBlocks;
    }
}
