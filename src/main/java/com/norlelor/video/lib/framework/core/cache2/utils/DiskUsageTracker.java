package com.norlelor.video.lib.framework.core.cache2.utils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Tracks size, file count and last-access times of the top-level entries of one directory, using
 * File.length and lastModified.
 */
public final class DiskUsageTracker {

    private final AtomicLong totalSize;
    private final AtomicInteger fileCount;
    private final long maxSize;
    private final int maxCount;
    private final File dir;

    /**
     * Keyed by File, so a match needs the same path built the same way.
     */
    private final Map<File, Long> fileTimes = Collections.synchronizedMap(new HashMap<File, Long>());


    public DiskUsageTracker(File directory, long maxSize, int maxFileCount) {
        this.dir = directory;
        this.maxSize = maxSize;
        this.maxCount = maxFileCount;
        this.totalSize = new AtomicLong();
        this.fileCount = new AtomicInteger();
        // Returns before the scan finishes; size and count read zero until the background thread
        // sets them.
        loadExisting();
    }

    // scans the directory in the background to initialize size, count and access times
    private void loadExisting() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                long size = 0;
                File[] files = dir.listFiles();
                // If the directory is missing or unreadable, the totals stay zero.
                if (files != null) {
                    for (File file : files) {
                        size += fileSize(file);
                        count += 1;
                        fileTimes.put(file, file.lastModified());
                    }
                    totalSize.set(size);
                    fileCount.set(count);
                }
            }
        }).start();
    }

    public long getTotalSize() {
        return totalSize.get();
    }

    /**
     * Creates the file if missing, then stamps the current wall-clock time on both the file system
     * and the map.
     */
    public File touch(String key) {
        File file = getFile(key);
        Long current = System.currentTimeMillis();
        file.setLastModified(current);
        fileTimes.put(file, current);
        return file;
    }

    public File getFile(String name) {
        String path = dir + File.separator + name;
        File file = new File(path);
        // Creates an empty file and any missing parent directories on first lookup; failures are
        // only printed.
        if (!file.exists()) {
            createFile(file);
        }
        return file;
    }

    private static void createFile(File file) {
        try {
            if (file != null) {
                String path = file.getParent();
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean deleteFile(String key) {
        File file = touch(key);
        return file.delete();
    }

    /**
     * Unlike deleteFile, this never creates the file and returns false when it does not exist.
     */
    public boolean removeFile(String key) {
        String path = dir + File.separator + key;
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * Deletes top-level entries only; a non-empty subdirectory fails to delete and stays.
     */
    public void clear() {
        fileTimes.clear();
        totalSize.set(0);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private long fileSize(File file) {
        return file.length();
    }

}
