package com.norlelor.video.plugincenter.util;

import android.content.Context;
import android.text.TextUtils;

import com.norlelor.video.module.plugincenter.bean.CertainPlugin;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;
import com.norlelor.video.module.plugincenter.constant.PluginConstance;

public class PluginUtils {
    public static final String TAG = "PluginUtils";

    /**
     * True only when the last host list has an instance with the same package name that compareTo
     * also reports as equal. current must not be null.
     */
    public static boolean inHostConfiguration(PluginConfigurationInstance current) {
        if (PluginConstance.getLastHostPluginListInfo() != null
                && PluginConstance.getLastHostPluginListInfo().certainPlugins != null) {
            for (CertainPlugin certainPlugin : PluginConstance.getLastHostPluginListInfo().certainPlugins) {
                for (PluginConfigurationInstance instance : certainPlugin.pciInstances) {
                    if (TextUtils.equals(instance.packageName, current.packageName)
                            && instance.compareTo(current) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only a missing list counts as empty. A list with no plugins returns false.
     */
    public static boolean hostPluginConfigurationEmpty(Context context) {
        if (PluginConstance.getLastHostPluginListInfo() == null) {
            return true;
        }
        return false;
    }

    public static boolean isHostPluginType(int type) {
        // Only type 1 counts as a host plugin. Every other value is treated as standalone.
        if (type == 1) { // 宿主
            return true;
        }
        return false; // 独立
    }
}
