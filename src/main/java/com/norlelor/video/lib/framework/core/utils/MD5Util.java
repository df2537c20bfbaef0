/*
 * Computes MD5 digests as lower-case hex: text goes through StringUtils.md5, and files are hashed
 * by streaming their bytes.
 */
package com.norlelor.video.lib.framework.core.utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Locale;

public class MD5Util {

    /** Lower-case hex MD5 of the text. */
    public static String MD5(String text) {
        return StringUtils.md5(text);
    }

    /** Lower-case hex MD5 of the file's content, or "" when it can't be read. */
    public static String md5sum(String filePath) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(filePath);
            // The file is read in 8 KB chunks, so a large file is never held whole in memory; the
            // loop ends at end of stream.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each digest byte is masked to 0..255 and printed as two hex digits, giving 32
                // characters for the 16-byte digest.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        } finally {
            // closeQuietly accepts the null stream left when opening the file throws, and it
            // swallows close errors.
            StreamUtils.closeQuietly(in);
        }
    }
}
