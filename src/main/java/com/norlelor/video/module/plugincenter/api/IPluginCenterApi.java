package com.norlelor.video.module.plugincenter.api;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.norlelor.annotation.module.v2.Method;
import com.norlelor.annotation.module.v2.MethodType;
import com.norlelor.annotation.module.v2.ModuleApi;
import com.norlelor.annotation.module.v2.Param;
import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.plugincenter.action.IPluginCenterAction;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.plugincenter.bean.state.BasePluginState;

/**
 * 插件管理模块
 *
 */
@ModuleApi(id = 58720256, name = "plugincenter")
@Keep
public interface IPluginCenterApi {

    /**
     * 判断某个插件是否已安装
     * @param pluginName 插件名字
     * @param listener 回调函数
     * @return 是否已安装（同步回调）
     */
    @Method(id = IPluginCenterAction.ACTION_PLUGINCENTER_IS_PLUGIN_INSTALLED, type = MethodType.GET)
    boolean isPluginInstalled(String pluginName, IPluginInstallCallback listener);

    /**
     * 注册插件状态监听
     * @param observer 插件状态观察者
     */
    @Method(id = IPluginCenterAction.ACTION_REGISTER_PLUGIN_OBSERVER, type = MethodType.SEND)
    void registerObserver(IPluginObserver observer);

    /**
     * Counterpart of registerObserver, bound to 118. The module id 58720256 equals 0x3800000, the
     * prefix PluginCenterBean puts on bare action ids.
     */
    @Method(id = IPluginCenterAction.ACTION_UNREGISTER_PLUGIN_OBSERVER, type = MethodType.SEND)
    void unregisterObserver(IPluginObserver observer);

    /**
     * 获取当前插件状态，若不存在对应插件则返回null
     *
     * @param packageName 插件信息
     * @return 返回插件对应的对象
     */
    @Method(id = IPluginCenterAction.ACTION_PLUGINCENTER_GET_PLUGIN_CUR_STATE, type = MethodType.GET)
    BasePluginState getPluginState(String packageName);

    /**
     * 根据游戏名字，下载对应的游戏插件
     *
     * @param gameName 游戏uniqueName
     */
    @Method(id = IPluginCenterAction.ACTION_PLUGINCENTER_DOWNLOAD_PLUGIN, type = MethodType.SEND)
    void downloadPlugin(String gameName);

    /**
     * 根据游戏名字，启动对应的游戏插件
     *
     * @param context 上下文，用于判断当前进程是否是小屏跳转大屏
     * @param gameName 游戏uniqueName
     * @param startIntent 用于启动游戏插件的intent，可为空
     */
    @Method(id = IPluginCenterAction.ACTION_PLUGINCENTER_START_PLUGIN, type = MethodType.SEND)
    void startPlugin(Context context, String gameName, Intent startIntent);

    /**
     * 根据schema协议跳转插件界面
     *
     * @param context 上下文，用于判断当前进程是否是小屏跳转大屏
     * @param uri 跳转协议
     * @param callback 回调
     */
    @Method(id = IPluginCenterAction.ACTION_GO_TO_PLUGIN_BY_SCHEME, type = MethodType.SEND)
    void goToPluginBySchema(@NonNull Context context, String uri,
                            @Param("startPluginCallback") StartPluginCallback callback);

    /**
     * 根据注册名跳转插件界面
     *
     * @param context   上下文，用于判断当前进程是否是小屏跳转大屏
     * @param className 类名
     * @param regName   注册名
     * @param bundle    启动数据
     */
    @Method(id = IPluginCenterAction.ACTION_GO_TO_PLUGIN_BY_REG, type = MethodType.SEND)
    void goToPluginByReg(@NonNull Context context, String className, String regName, Bundle bundle);

    /**
     * 根据包获取插件版本号
     *
     * @param packageName 包名
     * @return 插件版本号
     */
    @Method(id = IPluginCenterAction.ACTION_PLUGINCENTER_GET_PLUGIN_VERSION, type = MethodType.GET)
    String getPluginVersion(String packageName);


    /**
     * Like the other GET methods here, the result is returned directly. SEND methods return void.
     */
    @Method(id = IPluginCenterAction.ACTION_APP_VERSION, type = MethodType.GET)
    String getAppVersion();


    @Method(id = IPluginCenterAction.ACTION_LOAD_PLUGIN_WITH_PACKAGE, type = MethodType.SEND)
    void loadPluginByPackageName(@Param("context") Context context, String pluginName, @Param("loadCallback") IPluginLoadCallback iPluginLoadCallback);

    /**
     * Answers synchronously whether the named plugin is loaded for the given context.
     */
    @Method(id = IPluginCenterAction.ACTION_IS_PLUGIN_LOADED, type = MethodType.GET)
    boolean isPluginLoaded(@Param("context") Context context, String pluginName);

    /**
     * Completion is reported through callback, typed to Object.
     */
    @Method(id = IPluginCenterAction.ACTION_KILL_PLUGIN_PROCESS, type = MethodType.SEND)
    void killPluginProcess(@Param("context") Context context, CommonCallback<Object> callback);
}
