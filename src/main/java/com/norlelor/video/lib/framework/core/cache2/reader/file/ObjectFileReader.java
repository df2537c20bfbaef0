package com.norlelor.video.lib.framework.core.cache2.reader.file;

import com.norlelor.video.lib.framework.core.cache2.reader.Reader;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheLog;
import com.norlelor.video.lib.framework.core.cache2.utils.DiskUsageTracker;
import com.norlelor.video.lib.framework.core.cache2.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class ObjectFileReader implements Reader<Object> {

    private DiskUsageTracker storage;

    public ObjectFileReader(DiskUsageTracker storage) {
        this.storage = storage;
    }

    @Override
    public Object read(String key) {
        return readObject(key);
    }

    public Serializable readObject(String key) {
        // Locks on the key object, as ObjectFileWriter does, so a read and a write with the same
        // key instance do not overlap.
        synchronized (key) {
            ObjectInputStream is = null;
            BufferedInputStream in = null;
            try {
                File file = storage.touch(key);
                in = new BufferedInputStream(new FileInputStream(file));
                is = new ObjectInputStream(in);
                return (Serializable) is.readObject();
            } catch (Exception e) {
                CacheLog.logError("ObjectReader", "readException:" + e.getMessage());
            } finally {
                // is stays null if opening failed, so the underlying stream is closed as well.
                IoUtils.closeQuietly(is);
                IoUtils.closeQuietly(in);
            }
            return null;
        }
    }
}
