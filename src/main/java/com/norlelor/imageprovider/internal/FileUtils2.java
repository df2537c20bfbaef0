/*
 * Package helpers for the disk cache: checking that external storage is mounted, naming cache
 * files from a request url, creating directories and closing streams without throwing.
 */
package com.norlelor.imageprovider.internal;

import android.os.Environment;

import com.norlelor.download.base.FileRequest;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the disk cache.
 */
final class FileUtils2 {
    private FileUtils2() {
    }

    static boolean isExternalStorageUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The cache file name of a request: the md5 of its url and, withSuffix, the url's file
     * extension.
     */
    static String buildFileName(FileRequest request, boolean withSuffix) {
        if (request == null || request.getUrl() == null) {
            // No request or no url means no name, and the caller gets null.
            return null;
        }
        String url = request.getUrl();
        String name = md5(url);
        if (withSuffix) {
            String path = url;
            // The query is cut so that a tail such as .jpg?w=100 still yields .jpg.
            int query = path.indexOf('?');
            if (query >= 0) {
                path = path.substring(0, query);
            }
            int dot = path.lastIndexOf('.');
            // Takes a suffix only after the last slash and only up to five characters with the
            // dot: .../b.jpg gives .jpg and .webp fits, but a dot in a directory name or a longer
            // tail is ignored.
            if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                name += path.substring(dot);
            }
        }
        return name;
    }

    private static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            // Zero-padded to 32 hex digits, since BigInteger drops leading zeros, so every name
            // has the same length.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new AssertionError(e);
        }
    }

    static void ensureDir(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
