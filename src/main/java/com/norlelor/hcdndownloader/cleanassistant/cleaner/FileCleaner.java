/*
 * Recursive deletion of a folder's contents, returning the number of bytes freed, for the clean
 * runnables.
 */
package com.norlelor.hcdndownloader.cleanassistant.cleaner;

import java.io.File;

/**
 * Deletes folder contents.
 */
final class FileCleaner {
    private FileCleaner() {
    }

    /** Deletes everything inside dir (not dir itself); returns the bytes of the files deleted. */
    static long deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long freed = 0;
        File[] children = dir.listFiles();
        // listFiles returns null when the folder can't be read; that counts as 0 bytes freed.
        if (children == null) {
            return 0;
        }
        for (File f : children) {
            if (f.isDirectory()) {
                freed += deleteContents(f);
                // Empties the subfolder before deleting it, since only an empty folder can be
                // deleted; the folder entry itself adds nothing to the total.
                f.delete();
            } else {
                // The size is read before deleting, because a deleted file reports length 0; it is
                // counted only if the delete succeeds.
                long size = f.length();
                if (f.delete()) {
                    freed += size;
                }
            }
        }
        return freed;
    }
}
