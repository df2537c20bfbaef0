package com.norlelor.video.app.epg.api;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IHomePingbackApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Bus entry point for home-page pingback data: getDataFromModule serves the reads,
 * sendDataToModule the one-way reports.
 */
public abstract class BaseHomePingbackModule extends BaseCommunication<ModuleBean> implements IHomePingbackApi {
    protected static final String TAG = "HomePingbackModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "HomePingback";
    }

    /**
     * Only beans carrying this module id are handled; null or foreign beans give null or do
     * nothing.
     */
    protected boolean checkActionModule(ModuleBean moduleBean) {
        return moduleBean != null && moduleBean.getModule() == 884998144;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        try {
            if (!checkActionModule(moduleBean)) {
                return null;
            }
            // The erased cast does not check V here; a mismatched type shows up at the caller.
            V d = (V) getData(moduleBean);
            return d;
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            // Released on every path, so the bean is finished once this returns.
            ModuleBean.release(moduleBean);
        }
    }

    private Object getData(ModuleBean moduleBean) {
        Object obj = null;
        // Read actions are 0 and 3 to 13; actions 1 and 2 belong to doAction, so sending them here
        // returns null.
        switch (moduleBean.getAction()) {
            case 0:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabName();
                break;
            case 3:
                // Absent arguments are passed on as null rather than rejected.
                String arg0 = (String) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg0, ", arg1=", arg1);
                obj = getResourceImage(arg0, arg1);
                break;
            case 4:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabInfo();
                break;
            case 5:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getNewUserTimeStamp();
                break;
            case 6:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabIndex();
                break;
            case 7:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabResource();
                break;
            case 8:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabArea();
                break;
            case 9:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabEventId();
                break;
            case 10:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabBucket();
                break;
            case 11:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabId();
                break;
            case 12:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabTitle();
                break;
            case 13:
                LogUtils.d(TAG, "getData# action=", Integer.valueOf(moduleBean.getAction()));
                obj = getTabChannelId();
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
            // Handler exceptions are logged and swallowed, so the sender gets no error signal.
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // Only actions 1 and 2 have an effect; any other code, including the read codes, is
        // dropped without notice.
        switch (moduleBean.getAction()) {
            case 1:
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg0);
                updatePlayerSDKCommonPingbackField(arg0);
                return;
            case 2:
                String arg02 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", Integer.valueOf(moduleBean.getAction()), ", arg0=", arg02);
                sendElderPageShowPingBack(arg02);
                return;
            default:
                return;
        }
    }
}
