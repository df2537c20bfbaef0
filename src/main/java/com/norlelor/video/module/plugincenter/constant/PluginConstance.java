package com.norlelor.video.module.plugincenter.constant;

import android.content.Context;

import com.norlelor.video.module.plugincenter.bean.download.PluginListInfo;

/**
 * Shared keys, source names and numeric codes for the plugin center. The only mutable state
 * guarded here is the cached host plugin list; the other non-final fields can be reassigned by any
 * code.
 */
public class PluginConstance {
    public static final String PLUGIN_SOURCE_ASSETS = "assets";
    public static final String PLUGIN_SOURCE_SDCARD = "sdcard";
    public static final String PLUGIN_SOURCE_NETWORK = "network";
    public static final String PLUGIN_SOURCE_NETWORK_HOST = "network_host";
    public static final String PLUGIN_SOURCE_NETWORK_REMOTE = "network_remote";

    public static final String PLUGIN_INTENT_PINGBACK = "pingback";//传递的pingback
    public static final String PLUGIN_INTENT_JUMP_EXTRA = "plugin_intent_jump_extra";//传递的跳转参数
    public static final String PLUGIN_INTENT_COMPONENT_CLASS = "componentClass";//对应插件activity的项目路由地址
    public static final String PLUGIN_CENTER_MODULE_INIT_OVER = "plugin_center_module_init_over";//插件中心sdk初始化完成

    public static final String PACKAGE_NAME = "packageName";
    public static final String CERTAIN_INSTANCES = "certainInstances";//插件中心 ipc时携带插件要获取的目标实例

    public static final int installedStatus = 1;//已经安装
    public static final int uninstallStatus = 0;//未安装

    public static final int COMMON_PLUGIN_TYPE = 0;//普通插件
    public static final int HOST_PLUGIN_TYPE = 1;//宿主插件
    public static final int UNKNOW_PLUGIN_TYPE = -1;//插件类型未知

    public static String HOST_INSTALLED = "host_installed";
    public static String HOST_NOT_INSTALLED = "host_not_installed";
    public static String LAST_APP_VERSION = "";

    /**
     * Read and written only under LOCK, so a list set on one thread is seen by readers on others.
     * Stays null until the first set call.
     */
    private static PluginListInfo lastHostPluginListInfo; //缓存上次最后一次检测到的宿主插件列表
    private static final Object LOCK = new Object();

    public static PluginListInfo getLastHostPluginListInfo() {
        synchronized (LOCK) {
            return lastHostPluginListInfo;
        }
    }

    public static void setLastHostPluginListInfo(PluginListInfo info) {
        synchronized (LOCK) {
            lastHostPluginListInfo = info;
        }
    }

    public static final String IPC_BEAN = "ipc_bean";
    public static final String REMOTE_CONTENT_PROVIDER_KEY_WRAPPER_URI = "wrapper_uri";

    /**
     * Numeric source codes 1 to 5, separate from the PLUGIN_SOURCE_* strings above. Compare codes
     * with codes and strings with strings.
     */
    public static final int FROM_CACHE = 1;//cache目录
    public static final int FROM_ASSET = 2;//asset
    public static final int FROM_SDCARD = 3;//sdcard
    public static final int FROM_NET_HOST = 4;//host网络
    public static final int FROM_NET_REMOTE = 5;//remote网络
    public static final int PLUGIN_STORAGE = 100;//插件中心的存储代码

    /**
     * Built from the running app's package name, e.g. "com.example" gives
     * "com.example.VirtualAPK.Provider", so every app using this code gets its own authority.
     */
    public static String getRemoteContentProviderAuthority(Context appContext) {
        return appContext.getPackageName() + ".VirtualAPK.Provider";
    }

    public static String getRemoteContentProviderUri(Context appContext) {
        return "content://" + getRemoteContentProviderAuthority(appContext);
    }
}
