package com.norlelor.video.module.plugincenter.bean.download;

import android.text.TextUtils;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PluginListInfo {

    private static final String TAG = "PluginListInfo";
    public JSONObject pluginListJson;
    public List<String> hostPackageNameList;
    public ArrayList<CertainPlugin> certainPlugins;

    /**
     * Returns null only for empty content. Malformed JSON or a missing "bundles" array still
     * returns an instance, but with null lists and null pluginListJson.
     */
    public static PluginListInfo parsePluginJson(String content, String ver, String pkgName) {
        PluginListInfo pluginListInfo = null;
        if (!TextUtils.isEmpty(content)) {
            pluginListInfo = new PluginListInfo();
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONArray jsonArray = jsonObject.optJSONArray("bundles");
                if (jsonArray != null) {
                    pluginListInfo.pluginListJson = jsonObject;
                    pluginListInfo.certainPlugins = new ArrayList<>();
                    pluginListInfo.hostPackageNameList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Entries that are not JSON objects come back as null.
                        JSONObject pluginObj = readObj(jsonArray, i);
                        CertainPlugin certainPlugin = CertainPlugin.fromJSON(pluginObj, ver, pkgName);
                        // Plugins already present by equals are skipped; both lists are appended
                        // together so hostPackageNameList stays index-aligned with certainPlugins.
                        if (certainPlugin != null && !pluginListInfo.certainPlugins.contains(certainPlugin)) {
                            pluginListInfo.certainPlugins.add(certainPlugin);
                            pluginListInfo.hostPackageNameList.add(certainPlugin.getPackageName());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pluginListInfo;
    }

    /**
     * Same contract as parsePluginJson, but plugins sit under data.contents. A missing "data" or
     * "contents" throws JSONException, which is caught, leaving all fields null on the returned
     * instance.
     */
    public static PluginListInfo parseRemotePluginJson(String content, String channelId, String ver, String pkgName) {
        PluginListInfo pluginListInfo = null;
        if (!TextUtils.isEmpty(content)) {
            pluginListInfo = new PluginListInfo();
            try {
                JSONObject jsonObject = new JSONObject(content);
                JSONObject dataObject = jsonObject.getJSONObject("data");
                if (dataObject == null) {
                    PluginDebugLog.installLog(TAG, "parseRemotePluginJson error, not data.");
                    return null;
                }
                JSONArray jsonArray = dataObject.getJSONArray("contents");
                pluginListInfo.pluginListJson = jsonObject;
                pluginListInfo.certainPlugins = new ArrayList<>();
                pluginListInfo.hostPackageNameList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject pluginObj = readObj(jsonArray, i);
                    PluginDebugLog.installLog(TAG, "plugin info = " + pluginObj);
                    CertainPlugin certainPlugin = CertainPlugin.fromJSON(pluginObj, ver, pkgName);
                    if (certainPlugin != null && !pluginListInfo.certainPlugins.contains(certainPlugin)) {
                        pluginListInfo.certainPlugins.add(certainPlugin);
                        pluginListInfo.hostPackageNameList.add(certainPlugin.getPackageName());
                        PluginDebugLog.installLog(TAG, "add plugin " + certainPlugin.getPackageName());
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return pluginListInfo;
    }

    /**
     * A null array or out-of-range index returns null instead of throwing, as does an entry that
     * is not an object.
     */
    public static JSONObject readObj(JSONArray array, int index){
        if(array == null || index < 0 || index >= array.length()){
            return null;
        }
        return array.optJSONObject(index);
    }
}
