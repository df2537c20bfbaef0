package com.norlelor.video.lib.share.ifimpl.share;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.framework.core.utils.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * 分享出去的数据存储类
 */
public class SharedDataFile {

    private final Object lock = new Object();
    private final String path;
    private final boolean persistent;
    private JSONObject data = null;

    public SharedDataFile(String path, boolean persistent) {
        this.path = path;
        this.persistent = persistent;
    }

    /**
     * Null or empty input is ignored and does not even create the file.
     */
    public void save(JSONObject data, boolean force, boolean write) throws IOException {
        if (data == null || data.isEmpty()) {
            return;
        }

        boolean update = false;
        synchronized (lock) {
            ensureFileExists(path);

            // A persistent file rereads disk only when force is set, then merges into that copy. A
            // non-persistent file drops its cached object so that the input replaces it.
            if (persistent) {
                if (force) {
                    String jsonString = FileUtil.readFile(path);
                    if (!StringUtils.isEmpty(jsonString)) {
                        this.data = JSON.parseObject(jsonString);
                    }
                }
            } else {
                this.data = null;
            }

            if (this.data != null) {
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    Object value = entry.getValue();
                    // A null value deletes the key and counts as a change only if the key existed.
                    if (value == null) {
                        if (this.data.containsKey(key)) {
                            this.data.remove(key);
                            update = true;
                        }
                    } else {
                        this.data.put(key, value);
                        update = true;
                    }
                }
            } else {
                // Keeps the caller's object by reference, so later changes to it also change the
                // cached data.
                this.data = data;
                update = true;
            }

            if (update && write) {
                // When this fails, the IOException comes after the in-memory object has already
                // changed.
                if (!FileUtil.writeFile(path, this.data.toJSONString())) {
                    throw new IOException("Write data to file failed.");
                }
            }

            LogUtils.d("SharedDataFile", "Save data to file=", path);
        }
    }

    /**
     * Creates missing parent folders and the file. Failures are only printed, never thrown.
     */
    private static void ensureFileExists(String path) {
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
