/*
 * Two digest helpers over HexUtils: md5 hashes a string's UTF-8 bytes with caller-chosen case,
 * md5sum streams a file in 8 KB chunks and always answers lower-case. Both log failures and return
 * an empty string instead of throwing, so callers must treat that as failure.
 */
package com.norlelor.video.plugincenter.download.utils;

import com.norlelor.basecore.utils.PluginDebugLog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 digests as hexadecimal text.
 */
public class MD5Util {
    private static final String TAG = "MD5Util";

    /**
     * @param lowerCase lower-case hex digits instead of upper-case
     */
    public static String md5(String content, boolean lowerCase) {
        try {
            String hex = HexUtils.bin2HexStr(MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8")));
            return lowerCase ? hex.toLowerCase() : hex;
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "md5 " + e);
            return "";
        }
    }

    /**
     * The digest of a file's content, or "" when it cannot be read.
     */
    public static String md5sum(String filePath) {
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of file, which stops the loop; the count bounds each update
            // to the bytes actually read.
            while ((count = in.read(buffer)) > 0) {
                digest.update(buffer, 0, count);
            }
            return HexUtils.bin2HexStr(digest.digest()).toLowerCase();
        } catch (Exception e) {
            PluginDebugLog.error(TAG, "md5sum " + e);
            return "";
        } finally {
            // Closed in every case, and a close failure is ignored so it cannot replace the
            // result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
