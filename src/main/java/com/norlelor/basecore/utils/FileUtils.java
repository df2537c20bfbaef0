/*
 * File system helpers that report failure through return values instead of exceptions: readFile
 * gives null, writeFile and deleteRecursively give false, and closeQuietly drops close errors so
 * it can sit in finally blocks.
 */
package com.norlelor.basecore.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the plugin center.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Lets every user read, write and enter dir (and read its files). */
    public static void giveAllPermission(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        // The false owner-only flag applies each permission to all users; the results of these
        // three calls are not checked.
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
    }

    /** The file's text (UTF-8), or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file, which ends the loop; the whole file is buffered in
            // memory before it is decoded as UTF-8.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** Writes content (UTF-8) to the file at path, replacing it; false on failure. */
    public static boolean writeFile(String path, String content) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // A failed mkdirs is not checked here; it shows up as an IOException when the stream
            // is opened, and writeFile then returns false.
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            // FileOutputStream truncates an existing file, and a null content below writes an
            // empty file.
            out = new FileOutputStream(file);
            out.write((content != null ? content : "").getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /** Deletes file, or dir with everything in it. */
    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    // Children go first because a directory must be empty to be deleted; their
                    // results are ignored, so the return value reflects only this file's delete.
                    deleteRecursively(c);
                }
            }
        }
        return file.delete();
    }
}
