package com.norlelor.video.lib.share.apkchannel.test;

/**
 * Key names for the debug parameter list and its entries. Every value except PARAM_DEBUG_LIST
 * equals its own constant name, so the string itself is the stored key. Renaming a value changes
 * that key, and anything saved under the old string is then no longer found.
 */
public class ParamDebugConstance {
	/**
	 * Key of the debug parameter list itself. It is the only value here written in lowercase and
	 * different from its constant name.
	 */
	public static final String PARAM_DEBUG_LIST = "param_debug_list";

	/**
	 * 是否强制开启4k
	 */
	public static final String APK_FORCEOPEN_4K = "APK_FORCEOPEN_4K";
	/**
	 * 杜比音效
	 */
	public static final String APK_DOLBY_MODE = "APK_DOLBY_MODE";
	/**
	 * 是否开启会员动画
	 */
	public static final String APK_ENABLE_VIP_ANIMATION = "APK_ENABLE_VIP_ANIMATION";
	/**
	 * apkagent接口类型
	 */
	public static final String APK_AGENT_TYPE = "APK_AGENT_TYPE";
	/**
	 * 是否支持aiwatch
	 */
	public static final String APK_IS_SUPPORT_AIWATCH = "APK_IS_SUPPORT_AIWATCH";
	/**
	 * 是否支持轮播
	 */
	public static final String APK_IS_SUPPORT_CAROUSEL = "APK_IS_SUPPORT_CAROUSEL";
	/**
	 * 是否支持详情页小窗播放
	 */
	public static final String APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY = "APK_SUPPORT_ALBUM_DETAIL_WINDOW_PLAY";
	/**
	 * 是否支持开机自启动
	 */
	public static final String APK_IS_SUPPORT_AUTO_BOOT = "APK_IS_SUPPORT_AUTO_BOOT";
	/**
	 * APK渠道号
	 */
	public static final String APK_CHANNEL = "APK_CHANNEL";
	/**
	 * APK版本号
	 */
	public static final String APK_VERSION = "APK_VERSION";
	/**
	 * APK平台号
	 */
	public static final String APK_PLATFORM_CODE = "APK_PLATFORM_CODE";
	/**
	 * 运营商类型
	 */
	public static final String APK_OPERATOR_TYPE = "APK_OPERATOR_TYPE";
	/**
	 * 是否支持新设备福利
	 */
	public static final String APK_IS_SUPPORT_NEWDEVICE_BENEFITS = "APK_IS_SUPPORT_NEWDEVICE_BENEFITS";
	/**
	 * 打开消息中心
	 */
	public static final String APK_ISOPEN_MESSAGE_CENTER = "APK_ISOPEN_MESSAGE_CENTER";
	/**
	 * 广播action
	 */
	public static final String APK_BROADCAST_ACTIONS = "APK_BROADCAST_ACTIONS";
	/**
	 * 是否初始化crash处理器
	 */
	public static final String APK_ISINIT_CRASHHANDLER = "APK_ISINIT_CRASHHANDLER";
	/**
	 * 支持儿童模式
	 */
	public static final String APK_IS_SUPPORT_CHILD_MODE = "APK_IS_SUPPORT_CHILD_MODE";
	/**
	 * 是否启用返回首页
	 */
	public static final String APK_ENABLE_BACK_TO_HOME = "APK_ENABLE_BACK_TO_HOME";
	
	/**
	 * 返回时是否杀进程
	 */
	public static final String APK_BACK_KILL_PROCESS = "APK_BACK_KILL_PROCESS";	
	
	/**
	 * 是否杀home进程
	 */
	public static final String APK_HOME_KILL_PROCESS = "APK_HOME_KILL_PROCESS";

	/**
	 * 是否mac鉴权
	 */
	public static final String APK_SHOULD_AUTH_MAC = "APK_SHOULD_AUTH_MAC";
	/**
	 * 是否检查首次启动并登出
	 */
	public static final String APK_IS_ENABLE_CHECK_FRIST_BOOT_AND_LOGOUT = "APK_IS_ENABLE_CHECK_FRIST_BOOT_AND_LOGOUT";
 	
	/**
	 * 是否打开额外页面
	 */
	public static final String APK_ENABLE_EXTRA_PAGE = "APK_ENABLE_EXTRA_PAGE";

	/**
	 * 是否开启热启动
	 */
	public static final String ENABLE_HOT_START = "ENABLE_HOT_START";
	
	/**
	 * 是否强制低内存优化
	 */
	public static final String APK_FORCE_LOW_MEMORY_OPTIM = "APK_FORCE_LOW_MEMORY_OPTIM";
	/**
	 * 调试时参数修改完成标识
	 */
	public static final String DEBUG_PARAM_HAS_MODIFIED = "DEBUG_PARAM_HAS_MODIFIED";


	/**
	 * These three keys have no description. Their values match their names like the ones above, so
	 * the same renaming rule applies.
	 */
	public static final String TOB_CUSTOM_MENU_KEY_CODE = "TOB_CUSTOM_MENU_KEY_CODE";
	public static final String TOB_USE_CUSTOM_MENU_KEY = "TOB_USE_CUSTOM_MENU_KEY";
    public static final String TOB_ENABLE_ASHMEM = "TOB_ENABLE_ASHMEM";
}
