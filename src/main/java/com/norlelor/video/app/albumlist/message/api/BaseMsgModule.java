package com.norlelor.video.app.albumlist.message.api;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IMsgApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.pushservice.IMsgContent;

public abstract class BaseMsgModule extends BaseCommunication<ModuleBean> implements
        IMsgApi {

    protected Context mContext;

    protected static final String TAG = "MsgModule";

    @Override
    public String getModuleName() {
        return "Msg";
    }

    protected boolean checkActionModule(ModuleBean bean) {
        // Only beans whose module id matches this constant are handled; a null bean or any other
        // id is ignored and yields null or no action.
        return bean != null && bean.getModule() == 926941184;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) {
                return null;
            }
            return getData(bean);
        } catch (Exception e) {
            // Exceptions are logged and swallowed, so the caller receives null instead of an
            // exception.
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // Runs on every path, including rejected and failed calls, so the bean must not be
            // used after this method returns.
            ModuleBean.release(bean);
        }
        return null;
    }

    private <V> V getData(ModuleBean bean) {
        Object ret = null;
        // Only action 1 yields data; every other action returns null.
        switch (bean.getAction()) {
            case 1: {
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                ret = onMenuClick();
                break;
            }
            default:
                break;
        }
        return (V) ret;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            if (!checkActionModule(bean)) {
                return;
            }
            doAction(bean, callback);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
    }

    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 0: {
                // A wrong argument type throws ClassCastException, and a null arg0 fails when
                // unboxed into the boolean parameter; sendDataToModule catches and logs both.
                Boolean arg0 = (Boolean) bean.getArg("arg0");
                Context arg1 = (Context) bean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                setHomeActivityFlag(arg0, arg1);
                break;
            }
            case 2: {
                IMsgContent arg0 = (IMsgContent) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0);
                onMessage(arg0);
                break;
            }
            case 3:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                otherDialogCompleted();
                break;
            default:
                break;
        }
    }

}
