package com.norlelor.video.app.epg.opr;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IOprDiffApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Module entry for "OprDiff": requests arrive as ModuleBean, are filtered by module id and routed
 * by action; subclasses supply disableVoiceDispatch.
 */
public abstract class BaseOprDiffModule extends BaseCommunication<ModuleBean> implements IOprDiffApi {
    protected static final String TAG = "OprDiffModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "OprDiff";
    }

    /**
     * Null beans and beans carrying any other module id are ignored.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 893386752;
    }

    /**
     * The bean is released in finally on every path, including rejection and exceptions, so
     * callers must not use it after this returns.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) {
                return null;
            }
            return (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
        return null;
    }

    private Object getData(ModuleBean bean) {
        Object r = null;
        switch (bean.getAction()) {

        }

        return r;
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

            // Action 0 reads "arg0" as a Boolean and forwards it. Other actions do nothing, and
            // the callback is not invoked for any action.
            case 0: {
                Boolean should = (Boolean) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", should);
                disableVoiceDispatch(should);
            }
            break;
        }
    }
}
