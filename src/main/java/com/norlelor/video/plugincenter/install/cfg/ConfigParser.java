package com.norlelor.video.plugincenter.install.cfg;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.PluginStreamUtils;
import com.norlelor.video.module.plugincenter.api.IHostBuild;
import com.norlelor.video.module.v2.ModuleManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安装完成解析打包时生成的cfg
 */
public class ConfigParser {
    private static final String TAG = "ConfigParser";
    private static final String ASSETS_CONFIG_FILE = "assets/app_epg.cfg";
    public static final String CONFIG_FILE = "app.json";

    /**
     * Extracts assets/app_epg.cfg from the installed APK, keeps only the block for this host's
     * UUID, and writes it as app.json in the app's files directory.
     */
    public static void installConfig(String apkPath) {
        parse(apkPath, ModuleManager.getModule("HostBuild", IHostBuild.class).getUUID(), PluginEnv.getApplication());
    }

    private static void parse(String srcPath, String uuid, Context context) {
        JarFile jf = null;
        InputStream is = null;
        RandomAccessFile source = null;
        PluginDebugLog.runtimeLog(TAG, "apkPath=" + srcPath);

        if (!TextUtils.isEmpty(srcPath)) {
            try {
                jf = new JarFile(srcPath);
                Enumeration<JarEntry> iter = jf.entries();
                while (iter.hasMoreElements()) {
                    JarEntry entry = iter.nextElement();
                    // Only this exact entry name matches, and the loop stops after handling the
                    // first match.
                    if ((entry.isDirectory()) || (!ASSETS_CONFIG_FILE.equals(entry.getName()))) {
                        continue;
                    }

                    File destPath = new File(context.getFilesDir(), CONFIG_FILE);

                    // The old app.json is removed before the new one is written, so a failure
                    // after this point leaves no app.json.
                    if (destPath.exists()) {
                        destPath.delete();
                    }


                    // write into a temp file first, then move it into place
                    File destDir = new File(context.getFilesDir(), CONFIG_FILE + ".tmp");
                    if (destDir.exists())
                        destDir.delete();
                    if (destDir.createNewFile()) {
                        is = jf.getInputStream(entry);
                        source = new RandomAccessFile(destDir, "rw");
                        // An empty string from getConfigForApp still produces an empty app.json.
                        source.write(getConfigForApp(is, uuid).getBytes("UTF-8"));
                        destDir.renameTo(destPath);
                        break;
                    } else {
                        PluginDebugLog.runtimeLog(TAG, "fail to create tmp file");
                        break;
                    }
                }
            } catch (Exception e) {
                PluginDebugLog.error(TAG, "parse", e);
            } finally {
                FileUtils.closeQuietly(source);
                FileUtils.closeQuietly(is);
                if (jf != null) {
                    try {
                        jf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    // picks the block whose UUIDs contain the given uuid, otherwise the last block marked "default"
    private static String getConfigForApp(InputStream is, String uuid) {
        // Returns "" when the input or uuid is empty, when no block matches and none is marked
        // default, or when the JSON is malformed. Example: blocks
        // [{"UUIDs":["default"]},{"UUIDs":["a","b"]}] with uuid "b" give the second block wrapped
        // in an array; uuid "c" gives the first.
        String cfgStr = "";
        int i;
        String jsonString = PluginStreamUtils.convertStreamToString(is);
        if (jsonString != null && !"".equals(jsonString) && !TextUtils.isEmpty(uuid)) {
            JSONArray resultCfgs;
            try {
                resultCfgs = new JSONArray();
                int j;
                JSONArray jsBlocks = new JSONArray(jsonString);
                int length = jsBlocks.length();
                JSONObject defaultCfg = null;
                boolean isFound = false;
                for (i = 0; i < length; i++) {
                    JSONObject jsBlock = jsBlocks.getJSONObject(i);
                    // getJSONArray throws when a block lacks a UUIDs array, and that discards the
                    // whole result.
                    JSONArray jsUuids = jsBlock.getJSONArray("UUIDs");
                    int uuidsLen = jsUuids.length();
                    for (j = 0; j < uuidsLen; j++) {
                        String tUuid = jsUuids.optString(j);
                        // A match ends both loops, so a default marker after it in this block, or
                        // in any later block, is never seen.
                        if (uuid.equals(tUuid)) {
                            isFound = true;
                            break;
                        }
                        if ("default".equals(tUuid))
                            defaultCfg = jsBlock;
                    }
                    if (isFound) {
                        // The result always holds exactly one block, wrapped in a JSON array.
                        resultCfgs = new JSONArray();
                        resultCfgs.put(jsBlock);
                        break;
                    }
                }
                if (resultCfgs.length() < 1 && defaultCfg != null) {
                    resultCfgs = new JSONArray();
                    resultCfgs.put(defaultCfg);
                }

                PluginDebugLog.runtimeLog(TAG, "result length=" + resultCfgs.length());
                if (resultCfgs.length() > 0) {
                    cfgStr = resultCfgs.toString();
                }
            } catch (JSONException e) {
                PluginDebugLog.runtimeLog(TAG, "" + e.getMessage());
            }
        }

        PluginDebugLog.runtimeLog(TAG, "cofingStr=" + cfgStr);
        return cfgStr;

    }
}
