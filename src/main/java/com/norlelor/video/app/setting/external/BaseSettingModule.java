package com.norlelor.video.app.setting.external;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.ISettingApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes ModuleBean calls for the Setting module to the ISettingApi methods that subclasses
 * implement. Arguments are read by the keys "arg0" to "arg3" and cast to the types used below.
 */
public abstract class BaseSettingModule extends BaseCommunication<ModuleBean> implements ISettingApi {
    protected static final String TAG = "SettingModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "Setting";
    }

    /**
     * Accepts only a non-null bean with this module id. Anything else gives null from
     * getDataFromModule and no action from sendDataToModule.
     */
    protected boolean checkActionModule(ModuleBean bean) {
        return null != bean && (bean.getModule() == 843055104);
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) {
                return null;
            }
            // The (V) cast is unchecked. A type mismatch only shows up as a ClassCastException at
            // the caller's assignment, outside this try.
            return (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // Releases the bean on every path, including rejection and exceptions, so the caller
            // must not use it afterwards.
            ModuleBean.release(bean);
        }
        return null;
    }

    private Object getData(ModuleBean bean) {
        Object object = null;
        // Only action 112 returns data. Every other action gives null.
        switch (bean.getAction()) {
            case 112:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(bean.getAction()));
                object = getNetworkAction();
                break;
        }
        return object;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            if (checkActionModule(bean)) {
                doAction(bean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
    }

    /**
     * Each case dispatches and then returns. An unlisted action is ignored without logging, and
     * the callback is never passed on.
     */
    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 101:
                Context arg0_101 = (Context) bean.getArg("arg0");
                // A null value still reaches startPlaySettingActivityOpenApi, which unboxes it.
                Integer arg1_101 = (Integer) bean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_101, ", arg1=", arg1_101);
                startPlaySettingActivityOpenApi(arg0_101, arg1_101);
                return;
            case 106:
                Context arg0_106 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_106);
                startPlaySettingActivity(arg0_106);
                return;
            case 105:
                Context arg0_105 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_105);
                startNetworkSettingActivity(arg0_105);
                return;
            case 103:
                Context arg0_103 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_103);
                startAboutSettingActivity(arg0_103);
                return;
            case 107:
                Context arg0_107 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_107);
                startCommonSettingActivity(arg0_107);
                return;
            case 108:
                Context arg0_108 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_108);
                starNewHelpCenterActivity(arg0_108);
                return;
            case 109:
                Context arg0_109 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_109);
                startPlayLabActivity(arg0_109);
                return;
            case 110:
                Context arg0_110 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_110);
                startUpgradeForLauncher(arg0_110);
                return;
            case 111:
                Context arg0_111 = (Context) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_111);
                checkUpgrade(arg0_111);
                return;
            case 113:
                Context arg0_113 = (Context) bean.getArg("arg0");
                String arg1_113 = (String) bean.getArg("arg1");
                Integer arg2_113 = (Integer) bean.getArg("arg2");
                String arg3_113 = (String) bean.getArg("arg3");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(bean.getAction()), ", arg0=", arg0_113, ", arg1=", arg1_113, ", arg2=", arg2_113, ", arg3=", arg3_113);
                startActivityByAction(arg0_113, arg1_113, arg2_113, arg3_113);
                return;
        }
    }
}
