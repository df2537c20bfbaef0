package com.norlelor.video.app.epg.modulemanager.impl;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IGalaProviderApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

import org.json.JSONObject;

/**
 * @title GalaProvider 模块的对外通信逻辑
 */
public abstract class BaseGalaProviderModule extends BaseCommunication<ModuleBean> implements
        IGalaProviderApi {

    protected static final String TAG = "GalaProviderModule";

    protected Context mContext;

    @Override
    public String getModuleName() {
        return "GalaProvider";
    }

    /**
     * Only beans whose module id equals this fixed value are handled; a null bean or any other
     * module is ignored.
     */
    protected boolean checkActionModule(ModuleBean action) {
        return action != null && action.getModule() == 864026624;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <V> V getDataFromModule(ModuleBean input) {
        // Stays null when the module check fails, the action code is unknown, or handling throws.
        V result = null;
        // The bean is released in finally on every path, including the early return, so callers
        // must not use input after this call.
        try {
            if (!checkActionModule(input)) {
                return null;
            }
            // 针对action获取V的数据
            result = (V) getData(input);
        } catch (Exception e) {
            // Exceptions are logged and swallowed; the caller then receives null.
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // 释放Request
            ModuleBean.release(input);
        }
        return result;
    }

    /**
     * @param input 【输入】控制Action
     * @description 处理{@link #getDataFromModule(ModuleBean)}方法的action
     */
    private Object getData(ModuleBean input) {
        Object result = null;
        // Action codes 0 to 8 each map to one IGalaProviderApi method, and an unknown code yields
        // null. A wrongly typed argument throws ClassCastException, which getDataFromModule
        // catches.
        switch (input.getAction()) {
            case 0:
                String arg0 = (String) input.getArg( "arg0");
                LogUtils.d(TAG, "getData# action=", input.getAction(), ", arg0=", arg0);
                result = beginTransaction(arg0);
                break;
            case 1:
                LogUtils.d(TAG, "getData# action=", input.getAction());
                result = getUserInfo();
                break;
            case 2:
                LogUtils.d(TAG, "getData# action=", input.getAction());
                result = getVideoPlayHistory();
                break;
            case 3:
                JSONObject jsonHistory = (JSONObject) input.getArg("jsonHistory");
                LogUtils.d(TAG, "getData# action=", input.getAction(), ", jsonHistory=", jsonHistory);
                result = putVideoPlayHistory(jsonHistory);
                break;
            case 4:
                // Action 4 also reads "arg0", but as a Boolean rather than a String.
                Boolean updateFlag = (Boolean) input.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", input.getAction(), ", arg0=", updateFlag);
                result = updateUser(updateFlag);
                break;
            case 5:
                String qipuId = (String) input.getArg("arg0");
                String arg1 = (String) input.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", input.getAction(), ", arg0=", qipuId, ", arg1=",
                        arg1);
                result = getVideoPlayInfo(qipuId, arg1);
                break;
            case 6:
                LogUtils.d(TAG, "getData# action=", input.getAction());
                result = getBuildInfo();
                break;
            case 7:
                LogUtils.d(TAG, "getData# action=", input.getAction());
                result = getPingBackInfo();
                break;
            case 8:
                LogUtils.d(TAG, "getData# action=", input.getAction());
                // The boolean result is boxed to Boolean here.
                result = isSupportSmallWindow();
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public <V> void sendDataToModule(ModuleBean input, Callback<V> callback) {
        // Same flow as getDataFromModule: check the module, act, swallow exceptions, and always
        // release the input.
        try {
            // 验证是否可以处理当前模块的action
            if (!checkActionModule(input)) {
                return;
            }
            // 处理action
            doAction(input, callback);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // 释放Request
            ModuleBean.release(input);
        }
    }

    /**
     * @param input    【输入】控制Action
     * @param callback 【输出】异步结果
     * @description 处理{@link #sendDataToModule(ModuleBean, Callback)}方法的action
     */
    private <V> void doAction(ModuleBean input, Callback<V> callback) {

        // Every action code falls to default, so the callback is not invoked here.
        switch (input.getAction()) {
            default:
                break;
        }
    }
}
