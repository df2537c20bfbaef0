package com.norlelor.video.module.plugincenter.action;

public class IPluginCenterAction {
    /**
     * 判面某个插件是否已安装
     */
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED = 100;
    /**
     * 获取插件安装包大小
     */
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_PACKAGE_SIZE = 101;
    /**
     * 注册观察者
     */
    public static final int ACTION_PLUGINCENTER_REGISTER_PLUGIN_OBSERVER = 102;
    /**
     * 是否离线下载完
     */
    public static final int ACTION_PLUGINCENTER_IS_PLUGIN_OFFLINE = 103;
    /**
     * 下载插件
     */
    public static final int ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN = 104;
    /**
     * 启动插件
     */
    public static final int ACTION_PLUGINCENTER_START_PLUGIN = 105;
    /**
     * 是否在审核中
     */
    public static final int ACTION_IS_PLUGIN_IN_AUDIT = 106;
    /**
     * 获取插件状态
     */
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE = 107;
    /**
     * 通知插件支付成功
     */
    public static final int ACTION_NOTIFY_PLUGIN_PAY_SUCCESS = 108;
    /**
     * 根据协议跳转插件界面
     */
    public static final int ACTION_GO_TO_PLUGIN_BY_SCHEME = 109;
    /**
     * 根据注册名来跳转
     */
    public static final int ACTION_GO_TO_PLUGIN_BY_REG = 110;
    /**
     * 获取baseline设置的SharePreference
     */
    public static final int ACTION_GET_SP_FROM_BASELINE = 111;

    /**
     * 将SharePreference保存到baseline
     */
    public static final int ACTION_SAVE_SP_TO_BASELINE = 112;

    /**
     * 弹出版本升级弹框
     */
    public static final int ACTION_INVOKE_PLUGIN_INSTALL_DIALOG = 113;

    /**
     * 或取baseline的debug接口
     */
    public static final int ACTION_GET_DEBUG_FROM_BASELINE = 114;

    /**
     * 获取版本号
     */
    public static final int ACTION_PLUGINCENTER_GET_PLUGIN_VERSION = 115;

    /**
     * 弹出版本详情弹框
     */
    public static final int ACTION_PLUGINCENTER_GO_DETAIL_PAGE = 116;

    /**
     * 监听插件状态变化
     */
    public static final int ACTION_REGISTER_PLUGIN_OBSERVER = 117;

    /**
     * 取消监听插件状态变化
     */
    public static final int ACTION_UNREGISTER_PLUGIN_OBSERVER = 118;

    /**
     * 根据包名启动插件主界面
     */
    public static final int ACTION_PLUGIN_LAUNCH_MAIN = 119;

    /**
     * 获得插件库路径
     */
    public static final int ACTION_GET_PLUGIN_LIB_PATH = 120;

    /**
     * 获得插件列表
     */
    public static final int ACTION_GET_PLUGIN_LIST = 121;

    /**
     * 获得插件的意见反馈信息
     */
    public static final int ACTION_GET_PLUGIN_FEEDBACK_MESSAGE = 122;

    /**
     * 获得支持反馈的插件列表
     */
    public static final int ACTION_GET_FEEDBACK_ENABLED_PLUGIN_LIST = 123;

    /**
     * 判断客服功能是否关闭
     */
    public static final int ACTION_IS_CUSTOM_SERVICE_DISABLED = 125;

    /**
     * 关闭或打开客服功能
     */
    public static final int ACTION_SET_CUSTOM_SERVICE_STATE = 126;

    /**
     * Ids from here on carry no description. Several are bound in IPluginCenterApi: 131 loads a
     * plugin, 132 checks whether it is loaded, 133 is the app version and 135 kills the plugin
     * process.
     */
    public static final int ACTION_INVOKE_BY_REG = 127;

    public static final int ACTION_FW_DOWNLOAD_STATUS_CALLBACK = 128;

    public static final int ACTION_FW_DOWNLOAD_ALLDATA_CALLBACK = 129;

    public static final int ACTION_GET_PLUGIN_GRAY_VERSION = 130;

    public static final int ACTION_LOAD_PLUGIN_WITH_PACKAGE = 131;

    /**
     * Fills the gap at 124 between 123 and 125.
     */
    public static final int ACTION_PING_CDN = 124;

    public static final int ACTION_IS_PLUGIN_LOADED = 132;

    public static final int ACTION_APP_VERSION = 133;

    public static final int ACTION_INIT_PLUGIN_CENTER = 134;

    public static final int ACTION_KILL_PLUGIN_PROCESS = 135;
}
