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
            try {
                File file = storage.touch(key);
                is = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                return (Serializable) is.readObject();
            } catch (Exception e) {
                CacheLog.logError("ObjectReader", "readException:" + e.getMessage());
            } finally {
                // is stays null if opening failed.
                IoUtils.closeQuietly(is);
            }
            return null;
        }
    }
}
