package com.norlelor.video.app.albumdetail.data.shared;

import android.os.Environment;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.opt.util.StorageUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.seccenter.Utils;

import java.io.File;

/**
 * Writes play info to a fixed file under external storage.
 */
public class SharedDataPlayInfo {
    public static final String TAG = "SharedDataPlayInfo";
    private static final boolean DEBUG = true;
    private static final String PATH_SEGMENT = "/gala/user/play.info";

    /**
     * 同步数据
     */
    public synchronized static void syncPlayInfo(String info) {
        // Does nothing when the SD card is not mounted or info is null.
        if (!StorageUtil.isSdcardMounted()) {
            return;
        }
        if (info == null) {
            return;
        }
        String filePath = getFilePath();
        // Methods are synchronized on the class, so concurrent calls cannot interleave file
        // creation and saving.
        ensureFile(filePath);
        Utils.saveData(ResourceUtil.getContext(), filePath, info);
        // The full info string is logged when debug logging is on.
        if(LogUtils.mIsDebug) LogUtils.d(TAG, "syncPlayInfo, info=" + info);
    }

    private static String getFilePath() {
        return Environment.getExternalStorageDirectory() + PATH_SEGMENT;
    }

    /**
     * Failures here are only printed. The caller still attempts to save the data afterwards.
     */
    private static void ensureFile(String filePath) {
        try {
            File file = new File(filePath);
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
