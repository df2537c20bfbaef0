package com.norlelor.video.plugincenter;

import android.content.Context;

import com.norlelor.basecore.utils.FileUtils;
import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;
import com.norlelor.video.plugincenter.util.PluginConfig;
import com.norlelor.video.plugincenter.util.VersionUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 内置插件获取
 */
public class BuildInManager {

    /**
     * Reads built-in plugin descriptions from the pluginapp assets.
     */
    private Context context;

    public BuildInManager(Context context) {
        this.context = context;
    }

    /**
     * Gives one entry per json asset. An entry is null when its file is rejected, so callers must
     * expect nulls.
     */
    public List<CertainPlugin> getPlugins(){
        List<CertainPlugin> plugins=new ArrayList<>();
        List<String> pkgs=getPackageList();
        for (String pkg:pkgs){
            CertainPlugin temp = getBuildInPluginExt(context, pkg);
            plugins.add(temp);
        }
        return plugins;
    }

    /**
     * The package name is the file name before ".json", so "a.b.json" gives "a.b". On IOException
     * the list is returned empty.
     */
    public List<String> getPackageList() {
        ArrayList<String> pkgs = new ArrayList<>();
        try {
            String[] files = context.getAssets().list("pluginapp");
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].endsWith(".json")) {
                        String[] str = files[i].split(".json");
                        if (str.length > 0) {
                            pkgs.add(str[0]);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pkgs;
    }

    /**
     * A file is accepted only when it parses to exactly one plugin whose package name equals the
     * file's name. Otherwise this returns null.
     */
    private CertainPlugin getBuildInPluginExt(Context context, String pkgName) {
        String jsonStr = getBuildInPluginInfo(context, pkgName);
        String targetAppVersion = VersionUtils.getTargetAppVersion(false);
        PluginListInfo pluginListInfo = PluginListInfo.parsePluginJson(jsonStr, "assets", targetAppVersion);
        if (pluginListInfo != null && pluginListInfo.certainPlugins != null && pluginListInfo.certainPlugins.size() == 1) {
            CertainPlugin certainPlugin = pluginListInfo.certainPlugins.get(0);
            String serverPackageName = certainPlugin.getPackageName();
            if (pkgName.equals(serverPackageName)) {
                return certainPlugin;
            }
        }
        return null;
    }


    /**
     * Returns null when the asset cannot be opened or read. Both streams are closed in every case.
     */
    private String getBuildInPluginInfo(Context context, String pkgName) {
        String json = null;
        InputStreamReader reader = null;
        StringWriter writer = null;
        try {
            reader = new InputStreamReader(context.getAssets().open(PluginConfig.getBuildInPlugin(pkgName)));
            writer = new StringWriter();
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, len);
            }
            json = writer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            //关闭输入输出流资源
            if (reader != null) {
                FileUtils.closeQuietly(reader);
            }
            if (writer != null) {
                FileUtils.closeQuietly(writer);
            }
        }
        return json;
    }


}
