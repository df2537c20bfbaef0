package com.norlelor.video.app.setting.upgrade;

import android.content.Context;

import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.AppVersion;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.upgrade.UpgradeCallback;
import com.norlelor.video.lib.share.modulemanager.api.IHomeUpgradeApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Home upgrade module
 */
public abstract class BaseHomeUpgradeModule extends BaseCommunication<ModuleBean> implements IHomeUpgradeApi {
    protected static final String TAG = "HomeUpgradeModule";

    protected Context mContext;

    @Override
    public String getModuleName() {
        return "HomeUpgrade";
    }

    // Only beans addressed to the home upgrade module are handled
    protected boolean checkActionModule(ModuleBean bean) {
        // A null bean is rejected here, so getData and doAction can read the bean without their
        // own null checks.
        return bean != null && bean.getModule() == 876609536;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean){
        try {
            if(!checkActionModule(bean)) {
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

    /**
     * Actions 2 to 5 map to the four query methods; any other action yields null.
     */
    private Object getData(ModuleBean bean) {
        Object data = null;
        switch (bean.getAction()) {
            case 2:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                data = isShowingDialog();
                break;
            case 3:
                LogUtils.d(TAG, "getData# action=",  bean.getAction());
                data = isNeedShowNewIcon();
                break;
            case 4:
                LogUtils.d(TAG, "getData# action=",  bean.getAction());
                data = isNeedShowExitUpdateDialog();
                break;
            case 5:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                data = hasUpdate();
                break;
            default:break;
        }
        return data;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean bean, Callback<V> callback){
        try {
            if(checkActionModule(bean)) {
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
     * Arguments are read by position keys "arg0" to "arg3". A missing or wrongly typed arg throws
     * ClassCastException, which sendDataToModule catches and logs. Unknown actions are ignored.
     */
    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            case 0:
                Boolean limitNotify = (Boolean) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", limitNotify);
                setLimitNotifyCount(limitNotify);
                break;
            case 1:
                AppVersion value0 = (AppVersion) bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", value0);
                setAppVersion(value0);
                break;
            case 6:
                Context context = (Context) bean.getArg("arg0");
                Boolean autoDismiss = (Boolean) bean.getArg("arg1");
                UpgradeCallback mCallback = (UpgradeCallback) bean.getArg("arg2");

                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", context, ", arg1=", autoDismiss, ", arg2=", mCallback);
                showDialogAndStartDownload(context, autoDismiss, mCallback);
                break;
            case 7:
                // Action 7 carries the same values as action 6 but puts silentUpdate first, so
                // every key shifts by one and a different overload is called.
                Boolean silentUpdate = (Boolean) bean.getArg("arg0");
                Context context1 = (Context) bean.getArg("arg1");
                Boolean autoDismiss1 = (Boolean) bean.getArg("arg2");
                UpgradeCallback mCallback1 = (UpgradeCallback) bean.getArg("arg3");

                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", silentUpdate, ", arg1=", context1, ", arg2=", autoDismiss1, ", arg3=", mCallback1);
                showDialogAndStartDownload(silentUpdate, context1, autoDismiss1, mCallback1);
                break;
            case 8:
                Context contextUpgrade = (Context) bean.getArg("arg0");
                UpgradeCallback upgradeCallback = (UpgradeCallback) bean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", contextUpgrade,", arg1=", upgradeCallback);
                showExitUpdateDialog(contextUpgrade, upgradeCallback);
                break;
            case 9:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                reset();
                break;
            default:
                break;
        }
    }
}
