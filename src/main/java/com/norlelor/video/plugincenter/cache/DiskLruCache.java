/*
 * Keeps each entry as a file named by its key, written through an Editor's temporary file and read
 * through a Snapshot. get refreshes a file's modification time, which is the only record of use.
 * flush deletes the oldest files until the total fits. Directory work locks the cache instance,
 * and commit takes the same lock.
 */
package com.norlelor.video.plugincenter.cache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A size-bounded cache of values in files of one directory, one file per key (keys are safe file
 * names). An edit is written to a temporary file and replaces the entry only on commit. When the
 * cache grows past its maximum, the least recently used entries are removed.
 */
public final class DiskLruCache {
    private static final String TMP_SUFFIX = ".tmp";

    private final File mDirectory;
    private final long mMaxSize;
    /**
     * Once close sets this it never clears, and from then on edit, get and flush throw
     * IOException.
     */
    private boolean mClosed;

    private DiskLruCache(File directory, long maxSize) {
        mDirectory = directory;
        mMaxSize = maxSize;
    }

    /**
     * @param appVersion entries of another version are not kept apart; only 1 is used
     */
    public static DiskLruCache open(File directory, int appVersion, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        // Leftover .tmp files from edits never committed are deleted, so a reopened cache holds
        // only committed entries.
        for (File file : files(directory)) {
            if (file.getName().endsWith(TMP_SUFFIX)) {
                file.delete();
            }
        }
        return new DiskLruCache(directory, maxSize);
    }

    public synchronized Editor edit(String key) throws IOException {
        checkNotClosed();
        // Editors for one key share one temporary file, so only one of them should write at a
        // time.
        return new Editor(key);
    }

    /**
     * Null when the key has no entry.
     */
    public synchronized Snapshot get(String key) throws IOException {
        checkNotClosed();
        File file = new File(mDirectory, key);
        if (!file.isFile()) {
            return null;
        }
        // Touching the file marks it as most recently used for trimToSize.
        file.setLastModified(System.currentTimeMillis());
        return new Snapshot(file);
    }

    /**
     * Sums every file in the directory, so unfinished .tmp files count toward the size too.
     */
    public synchronized long size() {
        long size = 0;
        for (File file : files(mDirectory)) {
            size += file.length();
        }
        return size;
    }

    public long getMaxSize() {
        return mMaxSize;
    }

    public synchronized void flush() throws IOException {
        checkNotClosed();
        // trimToSize runs only here, so the cache can exceed mMaxSize until the next flush.
        trimToSize();
    }

    public synchronized void close() {
        // Only sets the flag; size, getMaxSize, editors already made and snapshots keep working.
        mClosed = true;
    }

    private void trimToSize() {
        File[] entries = files(mDirectory);
        // Sorts by oldest modification time first, so deletion starts with the least recently used
        // file.
        Arrays.sort(entries, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long size = size();
        // Example: max 100 with files of 60 (oldest), 50 and 30 gives size 140; deleting the 60
        // leaves 80, which ends the loop with two files kept.
        for (int i = 0; i < entries.length && size > mMaxSize; i++) {
            size -= entries[i].length();
            entries[i].delete();
        }
    }

    private void checkNotClosed() throws IOException {
        if (mClosed) {
            throw new IOException("cache is closed");
        }
    }

    private static File[] files(File directory) {
        File[] files = directory.listFiles();
        // listFiles gives null for a missing or unreadable directory, and the empty array lets
        // callers loop without a check.
        return files == null ? new File[0] : files;
    }

    public final class Editor {
        private final String mKey;
        private final File mTmp;

        private Editor(String key) {
            mKey = key;
            mTmp = new File(mDirectory, key + TMP_SUFFIX);
        }

        /**
         * @param index the value's index; entries hold one value
         */
        public OutputStream newOutputStream(int index) throws FileNotFoundException {
            // index is not read, and each call truncates the temporary file, so a second stream
            // replaces what the first one wrote.
            return new FileOutputStream(mTmp);
        }

        public void commit() throws IOException {
            synchronized (DiskLruCache.this) {
                File target = new File(mDirectory, mKey);
                // The rename makes the new value visible in one step; on failure the temporary
                // file is removed and the old entry file is left as it was.
                if (!mTmp.renameTo(target)) {
                    mTmp.delete();
                    throw new IOException("cannot commit " + mKey);
                }
                // Stamping the time makes a fresh commit count as the newest entry.
                target.setLastModified(System.currentTimeMillis());
            }
        }

        public void abort() {
            mTmp.delete();
        }
    }

    public final class Snapshot {
        private final File mFile;

        private Snapshot(File file) {
            mFile = file;
        }

        /**
         * Reads the whole file as UTF-8 on every call and ignores index; unlike get, it does not
         * refresh the modification time.
         */
        public String getString(int index) throws IOException {
            InputStream in = new FileInputStream(mFile);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        }
    }
}
