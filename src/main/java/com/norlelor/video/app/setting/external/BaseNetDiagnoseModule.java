package com.norlelor.video.app.setting.external;

import android.content.Context;

import com.norlelor.sdk.player.ISdkError;
import com.norlelor.video.lib.share.modulemanager.api.INetDiagnoseApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes ModuleBean calls for the NetDiagnose module to the INetDiagnoseApi methods that
 * subclasses implement.
 */
public abstract class BaseNetDiagnoseModule extends BaseCommunication<ModuleBean> implements INetDiagnoseApi {

    protected static final String TAG = "NetDiagnoseModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "NetDiagnose";
    }

    /**
     * A null bean, or one carrying any other module id, is rejected. Callers then get null or no
     * action.
     */
    protected boolean checkActionModule(ModuleBean bean) {
        return null != bean && (bean.getModule() == 855638016);
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) return null;
            return (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // Runs on every path, including rejection and exceptions, so the bean must not be used
            // after this call returns.
            ModuleBean.release(bean);
        }
        return null;
    }

    private Object getData(ModuleBean bean) {
        switch (bean.getAction()) {

        }
        return null;
    }
    
    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            if (!checkActionModule(bean)) return;
            doAction(bean, callback);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
    }

    /**
     * The callback is not handed to any action. Only action 104 reports back, through the
     * DiagnoseCallback in arg3. An unlisted action is ignored.
     */
    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 101: {
                ISdkError arg0 = (ISdkError) bean.getArg("arg0");
                String arg1 = (String) bean.getArg("arg1");
                String arg2 = (String) bean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2);
                doPingNs(arg0, arg1, arg2);
                break;
            }
            case 102:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                doTotalNetDiagnose();
                break;
            case 103:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                shutDownUploaderExecutor();
                break;
            case 104: {
                ISdkError arg0 = (ISdkError) bean.getArg("arg0");
                String arg1 = (String) bean.getArg("arg1");
                String arg2 = (String) bean.getArg("arg2");
                // May be null. The implementation checks it before each call.
                DiagnoseCallback arg3 = (DiagnoseCallback) bean.getArg("arg3");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3);
                doNetDiagnoseToAutoTracker(arg0, arg1, arg2, arg3);
                break;
            }
        }
    }
}
