/*
 * Static helpers for the ad cache that create an empty file together with its missing parent
 * directories, and delete a file or a whole directory tree depth first.
 */
package com.norlelor.sdk.ext;

import java.io.File;
import java.io.IOException;

/**
 * File helpers of the ad cache.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /**
     * Creates an empty file (and its directories) unless it exists.
     */
    public static boolean createFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The mkdirs result is not checked; if it fails, createNewFile throws and the method
            // returns false.
            parent.mkdirs();
        }
        try {
            // A file that already exists counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with all it holds.
     */
    public static boolean deleteFile(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        // listFiles returns null for a plain file, which ends the recursion. Children are deleted
        // before their directory because a non-empty directory cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // A path that is already gone reports true.
        return !file.exists() || file.delete();
    }
}
