/*
 * Plain carrier of one plugin's package facts with two encodings. The Parcel constructor and
 * writeToParcel must read and write the same fields in the same order, and toJson pairs with the
 * String constructor by key names. The two differ on absent values: a Parcel gives null fields
 * back as null, while JSON drops null fields and restores them as empty strings.
 */
package com.norlelor.video.module.plugincenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.norlelor.video.module.plugincenter.bean.download.PluginDependency;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The facts about one plugin package that the installer and the loader need; it travels between
 * processes as a Parcelable and is stored as JSON.
 */
public class PluginLiteInfo implements Parcelable {
    public String name;
    public String packageName;
    public String pluginVersion;
    public String pluginPath;
    public String srcApkPath;
    public String srcApkPkgName;
    public String srcApkVersion;
    public String option;
    /**
     * "installed" or "uninstall"
     */
    public String installStatus;
    public int statusCode;
    public List<PluginDependency> dependencies;

    public PluginLiteInfo() {
    }

    /**
     * Restores an info written by toJson; malformed JSON leaves the fields empty.
     */
    public PluginLiteInfo(String json) {
        // optString gives an empty string for a missing key and optInt gives 0, so a field absent
        // from the JSON is never null here. Example: toJson of an info whose option is null omits
        // the key, and this constructor then sets option to "".
        try {
            JSONObject object = new JSONObject(json);
            name = object.optString("name");
            packageName = object.optString("packageName");
            pluginVersion = object.optString("pluginVersion");
            pluginPath = object.optString("pluginPath");
            srcApkPath = object.optString("srcApkPath");
            srcApkPkgName = object.optString("srcApkPkgName");
            srcApkVersion = object.optString("srcApkVersion");
            option = object.optString("option");
            installStatus = object.optString("installStatus");
            statusCode = object.optInt("statusCode");
            // The list is created only when the key holds an array, so a missing key leaves
            // dependencies null while [] gives an empty list.
            JSONArray array = object.optJSONArray("dependencies");
            if (array != null) {
                dependencies = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    PluginDependency dependency = new PluginDependency();
                    dependency.uri = item.optString("uri");
                    dependency.version = item.optString("version");
                    dependencies.add(dependency);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in exactly writeToParcel's order; a new field must be added at the same position in
     * both, or every later field is read from the wrong slot.
     */
    protected PluginLiteInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        pluginVersion = in.readString();
        pluginPath = in.readString();
        srcApkPath = in.readString();
        srcApkPkgName = in.readString();
        srcApkVersion = in.readString();
        option = in.readString();
        installStatus = in.readString();
        statusCode = in.readInt();
        // Reads back what writeTypedList wrote, a null list coming back as null.
        dependencies = in.createTypedArrayList(PluginDependency.CREATOR);
    }

    /**
     * Builds the object key by key; JSONObject drops a key put with a null value, so null fields
     * do not appear in the output.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("name", name);
            object.put("packageName", packageName);
            object.put("pluginVersion", pluginVersion);
            object.put("pluginPath", pluginPath);
            object.put("srcApkPath", srcApkPath);
            object.put("srcApkPkgName", srcApkPkgName);
            object.put("srcApkVersion", srcApkVersion);
            object.put("option", option);
            object.put("installStatus", installStatus);
            object.put("statusCode", statusCode);
            // Null and empty stay apart: a null list writes no dependencies key, an empty list
            // writes an empty array.
            if (dependencies != null) {
                JSONArray array = new JSONArray();
                for (PluginDependency dependency : dependencies) {
                    array.put(new JSONObject().put("uri", dependency.uri).put("version", dependency.version));
                }
                object.put("dependencies", array);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a JSONException the object built so far is still returned.
        return object.toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(pluginVersion);
        dest.writeString(pluginPath);
        dest.writeString(srcApkPath);
        dest.writeString(srcApkPkgName);
        dest.writeString(srcApkVersion);
        dest.writeString(option);
        dest.writeString(installStatus);
        dest.writeInt(statusCode);
        dest.writeTypedList(dependencies);
    }

    /**
     * Parcel uses CREATOR to rebuild instances, also inside typed lists of PluginLiteInfo.
     */
    public static final Creator<PluginLiteInfo> CREATOR = new Creator<PluginLiteInfo>() {
        @Override
        public PluginLiteInfo createFromParcel(Parcel in) {
            return new PluginLiteInfo(in);
        }

        @Override
        public PluginLiteInfo[] newArray(int size) {
            return new PluginLiteInfo[size];
        }
    };

    @Override
    public String toString() {
        // Shows only package name, version and install status; paths and dependencies stay out of
        // the text.
        return "PluginLiteInfo{" + packageName + " " + pluginVersion + " " + installStatus + "}";
    }
}
