package com.norlelor.video.lib.framework.core.cache2.reader.file;

import com.norlelor.video.lib.framework.core.cache2.reader.Writer;
import com.norlelor.video.lib.framework.core.cache2.utils.CacheLog;
import com.norlelor.video.lib.framework.core.cache2.utils.DiskUsageTracker;
import com.norlelor.video.lib.framework.core.cache2.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectFileWriter implements Writer<Serializable> {

    private DiskUsageTracker storage;

    public ObjectFileWriter(DiskUsageTracker storage) {
        this.storage = storage;
    }

    @Override
    public void write(String key, Serializable value) {
        // Same lock as ObjectFileReader, keyed on the key object.
        synchronized (key) {
            // A null value writes nothing, so any earlier file for this key stays.
            if (value == null) {
                return;
            }

            File file = storage.getFile(key);
            ObjectOutputStream os = null;
            try {
                // Opening truncates any existing file, replacing the earlier value.
                os = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                os.writeObject(value);
            } catch (Exception e) {
                CacheLog.logError("ObjectWriter", "write exception: " + e.getMessage());
            } finally {
                // Closing flushes the buffered bytes to the file.
                IoUtils.closeQuietly(os);
            }
        }
    }
}
