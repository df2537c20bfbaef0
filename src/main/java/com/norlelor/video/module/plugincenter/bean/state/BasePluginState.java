package com.norlelor.video.module.plugincenter.bean.state;

import android.text.TextUtils;

import com.norlelor.video.lib.share.utils.Reflect;
import com.norlelor.video.module.plugincenter.bean.PluginConfigurationInstance;

import java.io.Serializable;

/**
 * 基本类，根据插件的不同状态，有相应的操作方法
 */
public class BasePluginState implements IPluginState, Serializable {
	/**
	 * Changing this breaks deserialization of previously serialized states.
	 */
	private static final long serialVersionUID = -4865279176554728468L;

	/* 状态范围从0到11，每个值都有其含义，代表不同的状态 */
	public static final int STATE_LEVEL_ORIGINAL = 0;
	/**
	 * The numeric order matters: canReliedUponDownloaded and canReliedUponInstalled compare with
	 * >=. Renumbering or inserting a level changes those checks.
	 */
	public static final int STATE_LEVEL_DOWNLOADING = 1;
	public static final int STATE_LEVEL_DOWNLOAD_PAUSED = 2;
	public static final int STATE_LEVEL_DOWNLOAD_FAILED = 3;
	public static final int STATE_LEVEL_DOWNLOADED = 4;
	public static final int STATE_LEVEL_INSTALLING = 5;
	public static final int STATE_LEVEL_INSTALL_FAILED = 6;
	public static final int STATE_LEVEL_INSTALLED = 7;
	public static final int STATE_LEVEL_UNINSTALLING = 8;
	public static final int STATE_LEVEL_UNINSTALL_FAILED = 9;
	public static final int STATE_LEVEL_UNINSTALLED = 10;
	public static final int STATE_LEVEL_OFFLINE = 11;
	/** 插件当前的状态 */
	public int stateLevel = STATE_LEVEL_ORIGINAL;
	/**
	 * Only ALLOW_INSTALL makes canInstall() return true.
	 */
	public static final int DISALLOW_INSTALL = 0;    //不可安装
	public static final int ALLOW_INSTALL = 1;       //可安装
	public static final int ILLEGAL_INSTALL = 2;     //非法

	public static final int DEFAULT_ALLOW_INSTALL_PLUGIN = 0;//当前plugin可以自动安装的
	public static final int DEFAULT_NOT_ALLOW_INSTALL_PLUGIN = 1;//当前plugin不可自动安装
	public static final int DEFAULT_JUST_DOWNLOAD_NOT_INSTALL = 2;//当下载完成，不需要自己安装
	public static final int DEFAULT_JUST_DOWNLOAD_NOT_AUTO_INSTALL = 3;//当下载完成，需要自己安装
	public static final int DEFAULT_NOT_AUTO_DOWNLOAD = 4;//不自动下载

	public static final String EVENT_MANUALLY_DOWNLOAD = "manually download";//手动下载
	public static final String EVENT_AUTO_DOWNLOADING = "auto download";//自动下载
	public static final String EVENT_BACKGOUND_DOWNLOAD = "background download";//后台下载


	/** 插件当前状态的具体描述 */
	public String stateReason;
	/** 该插件的信息实例 */
	protected final PluginConfigurationInstance pluginConfigurationInstance;

	/**
	 * Every capability check is false and every transition callback does nothing. A subclass
	 * overrides only what its state permits, so any other call is silently ignored.
	 */
	public BasePluginState(PluginConfigurationInstance pluginConfigurationInstance) {
		this.pluginConfigurationInstance = pluginConfigurationInstance;
	}

	@Override
	public boolean canLaunch() {
		return false;
	}

	@Override
	public boolean canInstall() {
		return canInstallStatus() == ALLOW_INSTALL;
	}

	@Override
	public int canInstallStatus() {
		return DISALLOW_INSTALL;
	}

	@Override
	public boolean canDownload() {
		return false;
	}

	@Override
	public boolean canUninstall() {
		return false;
	}

	@Override
	public boolean canOffLine() {
		// Delegates to the configuration, so any state may report that it can go offline.
		return pluginConfigurationInstance.canOffLine();
	}

	@Override
	public boolean canOnLine() {
		return false;
	}

	/***
	 * 当pluginConfigurationInstance第一次获取到，可能是因为异常导致的中间状态(比如有暂停状态没有恢复)，
	 * 因此需要处理相应的数据和状态并更新pluginConfigurationInstance，如果有改变返回true，否则返回false
	 * @return
	 */
	@Override
	public boolean onRestore() {
		//默认不做任何操作
		return false;
	}

	/** 该级别可以依赖于插件已经下载的状态 */
	public boolean canReliedUponDownloaded() {
		// Also true for install failed, uninstall states and offline (levels 6 to 11), not only
		// for downloaded.
		return stateLevel >= STATE_LEVEL_DOWNLOADED;
	}

	/** 该级别可以依赖于插件已经安装的状态 */
	public boolean canReliedUponInstalled() {
		return stateLevel >= STATE_LEVEL_INSTALLED;
	}

	@Override
	public void downloading() {

	}

	@Override
	public void downloaded() {

	}

	@Override
	public void downloadFailed() {

	}

	@Override
	public void installing() {

	}

	@Override
	public void installed() {

	}

	@Override
	public void installFailed() {

	}

	@Override
	public void uninstalling() {

	}

	@Override
	public void uninstalled() {

	}

	@Override
	public void uninstallFailed() {

	}

	@Override
	public boolean offLine() {
		// The offline transition happens here, but the base returns false. InstalledState returns
		// true after the same call.
		pluginConfigurationInstance.turnToOffLineState();
		return false;
	}

	@Override
	public void onLine() {
		pluginConfigurationInstance.turnToOriginalState();
	}

	/***
	 * 初始化一个状态机
	 * @param pluginConfigurationInstance 当前插件的实例
	 * @param strStateClass 要创建的状态类名，为空或创建失败时返回null
	 * @return
	 */
	public static BasePluginState create(PluginConfigurationInstance pluginConfigurationInstance, String strStateClass) {
		BasePluginState state = null;
		// Empty or null class name returns null; callers must handle null.
		if (TextUtils.isEmpty(strStateClass)) {
			state = null;
		} else {
			//使用这种方式构造，Reflect无法判断这个方法到底原来有几个构造参数
			try {
				// A one-argument constructor is tried first. If that throws, a two-argument one is
				// tried with the same instance passed twice. If both fail, null is returned.
				state = Reflect.on(strStateClass).create(pluginConfigurationInstance).get();
			} catch (Exception e) {
				try {
					state = Reflect.on(strStateClass).create(pluginConfigurationInstance, pluginConfigurationInstance).get();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return state;
	}

	public PluginConfigurationInstance update(PluginConfigurationInstance configurationInstance) {
		// Delegates to the held configuration instance and returns its result.
		return pluginConfigurationInstance.update(configurationInstance);
	}
}
