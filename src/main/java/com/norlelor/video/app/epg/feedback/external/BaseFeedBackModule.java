package com.norlelor.video.app.epg.feedback.external;

import android.content.Context;

import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackEntry;
import com.norlelor.report.sdk.core.upload.feedback.NewFeedbackType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.feedback.IFeedbackResultCallback;
import com.norlelor.video.lib.share.modulemanager.api.IFeedBackApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes module messages for the "FeedBack" module. Subclasses supply sendFeedback from
 * IFeedBackApi, which action 101 in doAction calls.
 */
public abstract class BaseFeedBackModule extends BaseCommunication<ModuleBean>
        implements IFeedBackApi {
    protected static final String TAG = "FeedBackModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "FeedBack";
    }

    /**
     * Only beans carrying this exact module id are handled. A null bean or any other module id is
     * ignored, not treated as an error.
     */
    protected boolean checkActionModule(ModuleBean bean) {
        return bean != null && bean.getModule() == 851443712;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) return null;
            return (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            // The bean is released on every path, whether it was handled, rejected or threw.
            // Callers must not touch it after this call returns.
            ModuleBean.release(bean);
        }
        return null;
    }

    private Object getData(ModuleBean bean) {
        switch (bean.getAction()) {
            default:
                return null;
        }
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback) {
        try {
            // Exceptions from doAction are logged and not rethrown. The callback is never invoked
            // here.
            if (checkActionModule(bean)) doAction(bean, callback);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
    }

    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            // Action 101 expects "arg0".."arg4" with exactly these types. A wrong type throws
            // ClassCastException, which sendDataToModule catches. A missing arg becomes null and
            // is passed on unchanged.
            case 101:
                Context arg0 = (Context) bean.getArg("arg0");
                NewFeedbackEntry arg1 = (NewFeedbackEntry) bean.getArg("arg1");
                NewFeedbackType arg2 = (NewFeedbackType) bean.getArg("arg2");
                Boolean arg3 = (Boolean) bean.getArg("arg3");
                IFeedbackResultCallback.SourceType arg4 = (IFeedbackResultCallback.SourceType) bean.getArg("arg4");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(),
                        ", arg0=", arg0, ", arg1=", arg1,
                        ", arg2=", arg2, ", arg3=", arg3,
                        ", arg4=", arg4);
                sendFeedback(arg0, arg1, arg2, arg3,arg4);
                break;
            // Any other action id is dropped silently.
            default:
                break;
        }
    }
}
