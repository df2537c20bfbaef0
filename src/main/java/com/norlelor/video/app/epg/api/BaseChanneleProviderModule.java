package com.norlelor.video.app.epg.api;

import android.content.Context;

import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.channel.OnChannelRequestListener;
import com.norlelor.video.lib.share.modulemanager.api.IChannelProviderApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes module-bus requests to getChannelById and startChannelRequestTask, which subclasses
 * implement.
 */
public abstract class BaseChanneleProviderModule extends BaseCommunication<ModuleBean> implements IChannelProviderApi {
    protected static final String TAG = "ChanneleProviderModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "ChanneleProvider";
    }

    /**
     * Null beans and beans carrying another module id are rejected, so those requests yield null
     * or do nothing.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 914358272;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            // The cast to V is erased, so a wrong expected type fails at the caller's assignment,
            // outside this try.
            V d = (V) getData(moduleBean);
            return d;
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            // The bean is released on every path, including rejection and exceptions, so callers
            // must not use it after this returns.
            ModuleBean.release(moduleBean);
        }
    }

    private Object getData(ModuleBean moduleBean) {
        Object obj = null;
        // Only action 0 is a read here; any other action returns null.
        switch (moduleBean.getAction()) {
            case 0:
                Integer arg0 = (Integer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg0);
                // A missing arg0 throws on unboxing, and the catch turns that into a null result.
                obj = getChannelById(arg0.intValue());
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
            case 1:
                OnChannelRequestListener arg0 = (OnChannelRequestListener) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg0);
                startChannelRequestTask(arg0);
                break;
        }
    }
}
