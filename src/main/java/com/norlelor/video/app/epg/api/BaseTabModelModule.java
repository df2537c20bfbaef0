package com.norlelor.video.app.epg.api;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.ITabModelApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Bus entry point for tab-model queries, all of which are served through getDataFromModule.
 */
public abstract class BaseTabModelModule extends BaseCommunication<ModuleBean> implements ITabModelApi {
    protected static final String TAG = "TabModelModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "TabModel";
    }

    /**
     * Null beans and beans with another module id are ignored.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 918552576;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            V d = (V) getData(moduleBean);
            return d;
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            // Released on every path, so the bean must not be reused after the call.
            ModuleBean.release(moduleBean);
        }
    }

    private Object getData(ModuleBean moduleBean) {
        Object obj = null;
        // Primitive results are boxed to fit the Object return: action 1 gives a Boolean, 2 an
        // Integer, 3 a Long. Unknown actions give null.
        switch (moduleBean.getAction()) {
            case 0:
                // A missing or non-Integer arg0 throws inside the try, and the call returns null.
                Integer arg0 = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg0);
                obj = addChannel(arg0.intValue());
                break;
            case 1:
                Integer arg02 = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg02);
                obj = Boolean.valueOf(isResultSuccess(arg02.intValue()));
                break;
            case 2:
                Integer arg03 = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg03);
                obj = Integer.valueOf(canAddChannel(arg03.intValue()));
                break;
            case 3:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = Long.valueOf(getHomeBuildEndTime());
                break;
        }
        return obj;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
        }
    }
}
