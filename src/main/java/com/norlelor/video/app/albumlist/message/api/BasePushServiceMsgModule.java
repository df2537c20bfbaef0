package com.norlelor.video.app.albumlist.message.api;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.pushservice.IMsgContent;
import com.norlelor.video.pushservice.IPushServiceApi;

import java.util.List;

public abstract class BasePushServiceMsgModule extends BaseCommunication<ModuleBean> implements
        IPushServiceApi {
    protected static final String TAG = "PushServiceMsgModule";

    protected Context mContext;

    @Override
    public String getModuleName() {
        return "PushServiceMsg";
    }

    protected boolean checkActionModule(ModuleBean bean) {
        // Only beans carrying this module id are handled; a null bean or another id is ignored.
        return bean != null && bean.getModule() == 423624704;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) {
                return null;
            }
            return getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // Runs on every path, including rejected and failed calls, so the bean must not be
            // used afterwards.
            ModuleBean.release(bean);
        }
        return null;
    }

    private <V> V getData(ModuleBean bean) {
        Object ret = null;
        switch (bean.getAction()) {
            case 1: {
                // arg0 stays boxed because fetchMsg takes a Boolean, so a null value is passed
                // through unchanged.
                Boolean arg0 = (Boolean) bean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", bean.getAction(), ", arg0=", arg0);
                ret = fetchMsg(arg0);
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
            // Action 2 is the only action handled here; others are ignored.
            case 2: {
                Context arg0 = (Context) bean.getArg("arg0");
                // Unchecked cast: element types are not verified here, so a list holding other
                // types fails only where its elements are read.
                List<IMsgContent> arg1 = (List<IMsgContent>) bean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=",
                        arg1);
                onMsgClick(arg0, arg1);
                break;
            }
            default:
                break;
        }
    }
}
