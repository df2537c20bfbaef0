package com.norlelor.data;

import android.content.Context;

import com.norlelor.sdk.runtime.RuntimeConfig;
import com.norlelor.sdk.player.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsFileUtils {
    private static String TAG = "gala.JsFileUtils";
    private static String basePath = "";

    /**
     * The asset is copied into the files dir only when the file is absent. An existing copy is
     * never refreshed. Returns "" if no file exists after the copy.
     */
    public static String getPlayerConfigPath(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + "/getPlayerConfig.js";
        if (!fileExists(filePath)) {
            copyAssetToFile(context, "config/getPlayerConfig.js", filePath);
            if (!fileExists(filePath)) {
                return "";
            }
            return filePath;
        }
        return filePath;
    }

    public static String getPlayersCapabilityPath(Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + "/getPlayersCapability.js";
        if (!fileExists(filePath)) {
            copyAssetToFile(context, "config/getPlayersCapability.js", filePath);
            if (!fileExists(filePath)) {
                return "";
            }
            return filePath;
        }
        return filePath;
    }

    /**
     * The name carries the plugin version, so version 3.2 gives "pluginInfo_3.2.js". A new version
     * misses the existing file, and every older pluginInfo_ file is deleted before the current
     * asset is copied.
     */
    public static String getPluginInfoPath(Context context) {
        String baseStr = context.getFilesDir().getAbsolutePath();
        String filePath = "/pluginInfo_" + RuntimeConfig.getInstance().getPluginVersion() + ".js";
        String absFilePath = baseStr + filePath;
        if (!fileExists(absFilePath)) {
            // Remove outdated plugin info files before copying the current one
            File path = new File(baseStr);
            File[] files = path.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    return pathname.getName().startsWith("pluginInfo_");
                }
            });
            for (File f : files) {
                if (f.isFile()) {
                    f.delete();
                }
            }
            copyAssetToFile(context, "config/pluginInfo.js", absFilePath);
            if (!fileExists(absFilePath)) {
                return "";
            }
            return absFilePath;
        }
        return absFilePath;
    }

    private static boolean fileExists(String path) {
        boolean retValue;
        if (StringUtils.isEmpty(path)) {
            retValue = false;
        } else {
            retValue = new File(path).exists();
        }
        return retValue;
    }

    /**
     * Creates the missing parent directories of the target file so the write below can open it.
     */
    private static void ensureParentDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (file.isDirectory()) {
                file.mkdirs();
            }
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
    }

    /**
     * Null or empty content returns false and writes nothing. An empty asset therefore leaves no
     * file, and callers return "". An existing file is overwritten.
     */
    private static boolean writeBytes(String file, byte[] content) {
        int size = content != null ? content.length : 0;
        if (size == 0) {
            return false;
        }
        try {
            File f = new File(file);
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(content);
            fos.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The result reflects only the asset read, and a failed write still returns true. For that
     * reason the callers check the target file themselves.
     */
    private static boolean copyAssetToFile(Context context, String fileInAssets, String targetFilePath) {
        LogUtils.d("JsFileUtils", "copyFileFromAssets(fileInAssets: " + fileInAssets + ", targetFilePath:" + targetFilePath + ")");
        boolean success = true;
        try {
            InputStream is = context.getAssets().open(fileInAssets);
            byte[] buffer = new byte[is.available()];
            new DataInputStream(is).readFully(buffer);
            is.close();
            ensureParentDirs(targetFilePath);
            writeBytes(targetFilePath, buffer);
            return success;
        } catch (IOException e) {
            LogUtils.d("JsFileUtils", "copyFileFromAssets(fileInAssets: " + fileInAssets + ", targetFilePath:" + targetFilePath + "), exception occurs!" + e.toString());
            return false;
        }
    }
}
