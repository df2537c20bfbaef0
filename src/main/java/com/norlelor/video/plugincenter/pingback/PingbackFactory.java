package com.norlelor.video.plugincenter.pingback;

import android.app.Activity;
import android.text.TextUtils;

import com.norlelor.basecore.utils.CollectionsUtil;
import com.norlelor.basecore.utils.PluginEnv;
import com.norlelor.basecore.utils.StringUtils;
import com.norlelor.video.plugincenter.sdk.internal.utils.PluginUtil;

import java.util.List;
import java.util.Map;

/**
 * Turns plugin lifecycle events into PingBackRequests whose "ct" parameter names the event.
 */
public class PingbackFactory {
    private static final int NONE = 22;
    private static final int DOWNLOAD = 1;
    private static final int INSTALL = 2;
    private static final int LAUNCH = 4;
    private static final int CUSTOM = 8;
    private static final int START = 50;
    /**
     * Values under these keys keep their dots. Values under every other extend key have "." turned
     * into "_".
     */
    private static final String[] BLACK_REPLACE_POINT = new String[]{"excptnnm","erreason"};

    public static PingBackRequest createDownload(boolean isHost, Map<String, String> extend) {
        return create(isHost, DOWNLOAD, extend);
    }

    public static PingBackRequest createInstall(boolean isHost, Map<String, String> extend) {
        return create(isHost, INSTALL, extend);
    }

    public static PingBackRequest createLaunch(boolean isHost, Map<String, String> extend) {
        return create(isHost, LAUNCH, extend);
    }

    public static PingBackRequest createCustom(boolean isHost, Map<String, String> extend) {
        return create(isHost, CUSTOM, extend);
    }

    public static PingBackRequest createStart(boolean isHost, Map<String, String> extend) {
        return create(isHost, START, extend);
    }

    private static PingBackRequest create(boolean isHost, int type, Map<String, String> extend) {
        return create("", isHost, type, extend);
    }

    /**
     * ct is "170830_plugin", then "_host" if isHost, then the type suffix, then "_" plus action if
     * action is non-empty. For example, a host launch gives "170830_plugin_host_launch". Dots are
     * then replaced with underscores.
     */
    private static PingBackRequest create(String action, boolean isHost, int type, Map<String, String> extend) {
        StringBuilder builder = new StringBuilder("170830_plugin");
        if (isHost) {
            builder.append("_host");
        }

        String pluginActivities;
        switch (type) {
            case START:
                builder.append("_start");
                pluginActivities = getPluginActivities();
                break;
            case LAUNCH:
                builder.append("_launch");
                pluginActivities = getPluginActivities();
                break;
            case DOWNLOAD:
                builder.append("_download");
                pluginActivities = getPluginActivities();
                break;
            case INSTALL:
                builder.append("_install");
                pluginActivities = getPluginActivities();
                break;
            case CUSTOM:
                    builder.append("_custom");
                    pluginActivities = "";
                break;
            // An unknown type, NONE included, adds no type suffix and no activity count.
            default:
                pluginActivities = "";
                break;
        }
        if (!TextUtils.isEmpty(action)) {
            builder.append("_").append(action);
        }

        // The Builder already sets "t" to "11"; this sets the same value again.
        PingBackRequest.Builder pingbackRequestBuilder = new PingBackRequest.Builder().addParam("t", "11");
        if(!CollectionsUtil.isEmpty(extend)) {
            for(Map.Entry<String,String> entry : extend.entrySet()) {
                // Extend entries overwrite defaults with the same key. A non-exempt null or empty
                // value is sent as "".
                String value = isReplacePoint(entry.getKey()) ? replacePoint(entry.getValue()) : entry.getValue();
                pingbackRequestBuilder.addParam(entry.getKey(), value);
            }
        }

        // Only CUSTOM and unknown types skip this. The other types always send at least "0".
        if(!StringUtils.isEmpty(pluginActivities)) {
            pingbackRequestBuilder.addParam("plugin_activities", pluginActivities);
        }
        // ct参数
        pingbackRequestBuilder.addParam("ct", replacePoint(builder.toString()));
        // ct is added after the extend entries, so extend cannot override it.
        return pingbackRequestBuilder.build();
    }

    /**
     * Returns false only for keys in BLACK_REPLACE_POINT. A null key returns true.
     */
    private static boolean isReplacePoint(String excptnnm) {
        for (String black : BLACK_REPLACE_POINT) {
            if(black.equals(excptnnm)) {
                return false;
            }
        }
        return true;
    }

    private static String replacePoint(String value) {
        // The dot is escaped because replaceAll takes a regex; an unescaped "." would replace
        // every character.
        return TextUtils.isEmpty(value) ? "" : value.replaceAll("\\.", "_");
    }

    /**
     * 插件Activity的个数
     * @return 数量
     */
    private static String getPluginActivities() {
        List<Activity> pluginActivities = PluginUtil.getActivities(PluginEnv.getApplication(), true);
        // A null or empty activity list is reported as "0".
        return !CollectionsUtil.isEmpty(pluginActivities) ? String.valueOf(pluginActivities.size()) : "0";
    }
}
