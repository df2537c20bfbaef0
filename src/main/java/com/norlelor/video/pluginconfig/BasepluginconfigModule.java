package com.norlelor.video.pluginconfig;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IPluginConfig;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes module calls to this module's actions. Subclasses supply isSupportVersion.
 */
public abstract class BasepluginconfigModule extends BaseCommunication<ModuleBean> implements IPluginConfig {
    protected static final String TAG = "pluginconfigModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "pluginconfig";
    }

    protected boolean checkActionModule(ModuleBean moduleBean) {
        // Null beans and beans for any other module id are rejected before any action is read.
        if (moduleBean == null || moduleBean.getModule() != 29360128) {
            return false;
        }
        return true;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean data) {
        try {
            if (!checkActionModule(data)) {
                return null;
            }
            return (V) getData(data);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            ModuleBean.release(data);
        }
    }

    private Object getData(ModuleBean data) {
        Object res = null;
        // Only action 0 returns data. Every other action gives null.
        switch (data.getAction()) {
            // is-support-version query
            case 0:
                // arg0 to arg2 must be Strings. Any other type throws ClassCastException, which
                // the caller turns into a null result.
                String pkgName = (String) data.getArg("arg0");
                String version = (String) data.getArg("arg1");
                String minSupportVersion = (String) data.getArg("arg2");
                LogUtils.d(TAG, "getData# action=",
                        data.getAction(), ", arg0=", pkgName,
                        ", arg1=", version,
                        ", arg2=", minSupportVersion);

                res = isSupportVersion(pkgName, version, minSupportVersion);
                break;
                default:
                break;
        }
        return res;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean data, Callback<V> callback) {
        try {
            if (!checkActionModule(data)) {
                return;
            }
            doAction(data, callback);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(data);
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        switch (moduleBean.getAction()) {
            default:
                break;
        }
    }
}
