/*
 * Turns plugin update data to JSON and back. Serialization walks PluginUpdateResult → bundles →
 * four platform constraints and dependency lists, producing a string shaped like
 * {"bundles":[...]}. Parsing of full listings is handed to PluginListInfo, tagged with the source
 * "network_host" or "network_remote"; the private parsers rebuild single bundles, dependencies and
 * constraints with required fields read by get* and optional ones by opt*.
 */
package com.norlelor.video.plugincenter.download.network.api;

import com.norlelor.basecore.utils.PluginDebugLog;
import com.norlelor.video.module.plugincenter.bean.download.PluginBundle;
import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.module.plugincenter.bean.download.PluginPlatmodel;
import com.norlelor.video.plugincenter.download.network.entity.PluginUpdateResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
    public static final String TAG = "JsonParser";

    /**
     * pluginUpdateResult is dereferenced outside the try, so it must be non-null. A null bundle
     * list gives {"bundles":[]}, and any JSONException returns null.
     */
    public static String serializedPluginUpdateResult(PluginUpdateResult pluginUpdateResult) {
        String result = null;
        List<PluginBundle> bundles = pluginUpdateResult.bundles;
        try {
            JSONArray bundleArray = new JSONArray();
            if (bundles != null) {
                for (int index = 0; index < bundles.size(); index++) {
                    PluginBundle bundle = bundles.get(index);
                    bundleArray.put(serializedPluginBundle(bundle));
                }
            }
            JSONObject item = new JSONObject();
            item.put("bundles", bundleArray);
            PluginDebugLog.runtimeLog(TAG, "serialized PluginUpdateResult:" + item.toString());
            result = item.toString();
        } catch (Exception e) {
            e.printStackTrace();
            PluginDebugLog.runtimeLog(TAG, "serialized result exception, e = " + e.getMessage());
        }
        return result;
    }

    private static JSONObject serializedPluginBundle(PluginBundle pluginBundle) throws JSONException {
        if (pluginBundle == null) {
            return null;
        }
        JSONObject bundleObj = new JSONObject();
        bundleObj.put("action", pluginBundle.action);
        bundleObj.put("uri", pluginBundle.uri);
        bundleObj.put("pkg", pluginBundle.pkg);
        bundleObj.put("icon", pluginBundle.icon);
        bundleObj.put("version", pluginBundle.version);
        bundleObj.put("option", pluginBundle.option);
        bundleObj.put("md5", pluginBundle.md5);
        bundleObj.put("url", pluginBundle.url);
        // The four constraints share one shape. A null constraint makes put remove the key, so it
        // is absent from the output instead of present as null.
        bundleObj.put("platModel", serializedPlatModel(pluginBundle.platModel));
        bundleObj.put("chipVer", serializedPlatModel(pluginBundle.chipVer));
        bundleObj.put("osVer", serializedPlatModel(pluginBundle.osVer));
        bundleObj.put("mac", serializedPlatModel(pluginBundle.mac));
        JSONArray dependencyArray = new JSONArray();
        // The null test sits in the loop condition, so a null list still writes an empty
        // "dependencies" array.
        for (int i = 0; pluginBundle.dependencies != null && i < pluginBundle.dependencies.size(); i++) {
            dependencyArray.put(serializedDependency(pluginBundle.dependencies.get(i)));
        }
        bundleObj.put("dependencies", dependencyArray);
        return bundleObj;
    }

    private static JSONObject serializedDependency(PluginDependency dependency) throws JSONException {
        if (dependency == null) {
            return null;
        }
        JSONObject dependencyObj = new JSONObject();
        dependencyObj.put("uri", dependency.uri);
        dependencyObj.put("version", dependency.version);
        return dependencyObj;
    }

    private static JSONObject serializedPlatModel(PluginPlatmodel platModel) throws JSONException {
        if (platModel == null) {
            return null;
        }
        JSONObject platModelObj = new JSONObject();
        platModelObj.put("type", platModel.type);
        platModelObj.put("minVer", platModel.minVer);
        platModelObj.put("maxVer", platModel.maxVer);
        JSONArray valsArray = new JSONArray();
        // A null vals list is written as an empty array, matching how parsePlatmodel reads a
        // missing one back.
        for (int i = 0; platModel.vals != null && i < platModel.vals.size(); i++) {
            valsArray.put(platModel.vals.get(i));
        }
        platModelObj.put("vals", valsArray);
        return platModelObj;
    }

    /**
     * "network_host" tags the listing as coming from the host update endpoint; "network_remote"
     * below is the plugin-center variant for one package.
     */
    public static PluginListInfo parsePluginUpdateResult(String body, String storagePath) {
        return PluginListInfo.parsePluginJson(body, "network_host", storagePath);
    }

    public static PluginListInfo parsePluginCenterResult(String body, String pluginPkg, String storagePath) {
        return PluginListInfo.parseRemotePluginJson(body, pluginPkg, "network_remote", storagePath);
    }

    /**
     * action, uri, pkg, version, option, md5 and url are required, and a missing one throws
     * JSONException. icon and the four constraints are optional, and a missing constraint becomes
     * null.
     */
    private static PluginBundle parseBundle(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        PluginBundle bundle = new PluginBundle();
        bundle.action = obj.getInt("action");
        bundle.uri = obj.getString("uri");
        bundle.pkg = obj.getString("pkg");
        bundle.icon = obj.optString("icon");
        bundle.version = obj.getString("version");
        bundle.option = obj.getString("option");
        bundle.md5 = obj.getString("md5");
        bundle.url = obj.getString("url");
        JSONObject plalObj = obj.optJSONObject("platModel");
        bundle.platModel = parsePlatmodel(plalObj);
        JSONObject chipVerObj = obj.optJSONObject("chipVer");
        bundle.chipVer = parsePlatmodel(chipVerObj);
        JSONObject osVerObj = obj.optJSONObject("osVer");
        bundle.osVer = parsePlatmodel(osVerObj);
        JSONObject macObj = obj.optJSONObject("mac");
        bundle.mac = parsePlatmodel(macObj);
        bundle.dependencies = new ArrayList<>();
        JSONArray dependArr = obj.optJSONArray("dependencies");
        for (int i = 0; dependArr != null && i < dependArr.length(); i++) {
            // A non-object entry gives null here, and parseDependency then adds a null element, so
            // the list can contain nulls.
            JSONObject dependObj = dependArr.optJSONObject(i);
            PluginDependency dependency = parseDependency(dependObj);
            bundle.dependencies.add(dependency);
        }
        return bundle;
    }

    private static PluginDependency parseDependency(JSONObject obj) throws JSONException {
        if (obj == null) {
            return null;
        }
        PluginDependency dependency = new PluginDependency();
        // Both fields are required; a missing one throws and aborts the whole bundle parse.
        dependency.uri = obj.getString("uri");
        dependency.version = obj.getString("version");
        return dependency;
    }

    /**
     * Every field is optional and defaults to "", and vals is always a non-null list. Non-string
     * entries are converted to strings by optString, e.g. 5 → "5".
     */
    public static PluginPlatmodel parsePlatmodel(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        PluginPlatmodel pluginPlatModel = new PluginPlatmodel();
        pluginPlatModel.type = obj.optString("type");
        pluginPlatModel.minVer = obj.optString("minVer");
        pluginPlatModel.maxVer = obj.optString("maxVer");
        JSONArray platArr = obj.optJSONArray("vals");
        pluginPlatModel.vals = new ArrayList<>();
        for (int i = 0; platArr != null && i < platArr.length(); i++) {
            String val = platArr.optString(i);
            pluginPlatModel.vals.add(val);
        }
        return pluginPlatModel;
    }
}
