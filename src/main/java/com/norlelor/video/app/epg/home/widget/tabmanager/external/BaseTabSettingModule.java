package com.norlelor.video.app.epg.home.widget.tabmanager.external;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.ITabSettingApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Turns module-bus requests into ITabSettingApi calls. Subclasses provide startTabSetting.
 */
public abstract class BaseTabSettingModule extends BaseCommunication<ModuleBean> implements ITabSettingApi {

    protected static final String TAG = "TabSettingModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "TabSetting";
    }

    protected boolean checkActionModule(ModuleBean actionModule) {
        // Beans with any other module id are ignored.
        return actionModule != null && actionModule.getModule() == 847249408;
    }

    /**
     * The bean is released in finally on every path, including rejection and exceptions, so
     * callers must not use it afterwards. Errors are logged and give null.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean actionModule) {
        try {
            if (!checkActionModule(actionModule)) {
                return null;
            }
            return (V) getData(actionModule);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(actionModule);
        }

        return null;
    }

    /**
     * Same release rule as getDataFromModule. The callback is never invoked.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean actionModule, Callback<V> cb) {
        try {
            if (!checkActionModule(actionModule)) {
                return;
            }
            doAction(actionModule, cb);
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(actionModule);
        }
    }

    /**
     * No get actions are defined, so this always returns null.
     */
    private Object getData(ModuleBean module) {
        switch (module.getAction()) {
            default:
                break;
        }
        return null;
    }

    private <V> void doAction(ModuleBean module, Callback<V> callback) {
        switch (module.getAction()) {
            // Action 101 expects a Context in arg0 and a target String in arg1. A wrong type
            // throws and is logged by the caller.
            case 101:
                Context context = (Context) module.getArg("arg0");
                String target = (String) module.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", module.getAction(), ", arg0=", context, ", arg1=", target);
                startTabSetting(context, target);
                break;
            default:
                break;
        }
    }
}
