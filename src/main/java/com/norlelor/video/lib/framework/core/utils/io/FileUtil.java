/*
 * File helpers that report failure through their return value instead of an exception: reads give
 * null, writes and deletes give false. Folder clearing skips whatever it can't delete. Every
 * stream is closed in a finally block through close, which swallows close errors. delFolder
 * depends on clearFolder emptying the folder first, because File.delete refuses a non-empty
 * directory.
 */
package com.norlelor.video.lib.framework.core.utils.io;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads, writes and deletes files and folders.
 */
public class FileUtil {

    /** The file's content as UTF-8 text, or null when it can't be read. */
    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at end of file. All chunks are gathered before decoding, so a
            // multi-byte character split between two 4096-byte chunks still decodes correctly.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            close(in);
        }
    }

    public static String readFile(String path) {
        return path == null ? null : readFile(new File(path));
    }

    public static String readFirstLineFromFile(String path) {
        BufferedReader reader = null;
        try {
            // FileReader uses the default charset, unlike readFile's UTF-8. An empty file gives
            // null from readLine.
            reader = new BufferedReader(new FileReader(path));
            return reader.readLine();
        } catch (Exception e) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /** Writes the text to the file, making its folder; true when written. */
    public static boolean writeFile(String path, String content) {
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            // Missing parent folders are made first; if mkdirs fails, opening the stream throws
            // and false is returned.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Opening truncates an existing file, so the content replaces it rather than
            // appending.
            out = new FileOutputStream(file);
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            close(out);
        }
    }

    public static boolean delFile(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean remove(String path) {
        return delFile(path);
    }

    /** Deletes everything inside the folder and keeps the folder. */
    public static void clearFolder(String path) {
        // A null path, a missing path or a path that is not a folder gives null children, and
        // nothing is deleted.
        File[] children = path == null ? null : new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    // Recursion: delFolder empties the subfolder, then deletes it.
                    delFolder(child.getAbsolutePath());
                } else {
                    child.delete();
                }
            }
        }
    }

    /** Deletes the folder and everything inside it. */
    public static void delFolder(String path) {
        clearFolder(path);
        if (path != null) {
            new File(path).delete();
        }
    }

    public static boolean sdcardCanWrite() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignore
            }
        }
    }
}
