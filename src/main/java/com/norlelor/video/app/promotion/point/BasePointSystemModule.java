package com.norlelor.video.app.promotion.point;

import android.content.Context;

import com.norlelor.video.lib.share.modulemanager.api.IPointSystemApi;
import com.norlelor.video.lib.share.sdk.player.PositionChecker;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes module-bus requests by action code to the IPointSystemApi methods that subclasses
 * implement.
 */
public abstract class BasePointSystemModule extends BaseCommunication<ModuleBean> implements IPointSystemApi {
    protected static final String TAG = "PointSystemModule";
    protected Context mContext;

    public BasePointSystemModule() {
    }

    @Override
    public String getModuleName() {
        return "PointSystem";
    }

    /**
     * Only requests whose module id matches are accepted. A null request is rejected.
     */
    protected boolean checkActionModule(ModuleBean action) {
        boolean acceptable = false;
        if (action == null) {
            return false;
        }
        if (action.getModule() == 905969664) {
            acceptable = true;
        }
        return acceptable;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean action) {
        // The bean is released in finally on every path, including rejection and exceptions, so
        // callers must not reuse it afterwards. Any exception is logged and turns into a null
        // result.
        try {
            if (!checkActionModule(action)) {
                return null;
            }
            // Unchecked cast: the caller's expected type must match the value of enablePoint() for
            // action 2 or getPointTaskList() for action 7. A mismatch throws at the caller, not
            // here.
            return (V) getData(action);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(action);
        }
        return null;
    }

    private Object getData(ModuleBean action) {
        Object data = null;
        // Unknown action codes return null.
        switch (action.getAction()) {
            case 2:
                LogUtils.d(TAG, "getData# action=", action.getAction());
                data = enablePoint();
                break;
            case 7:
                LogUtils.d(TAG, "getData# action=", action.getAction());
                data = getPointTaskList();
                break;
        }
        return data;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean action, Callback<V> callback) {
        // Requests for other modules and unknown codes are ignored without error.
        try {
            if (checkActionModule(action)) {
                doAction(action, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(action);
        }
    }

    private <V> void doAction(ModuleBean action, Callback<V> callback) {
        switch (action.getAction()) {
            case 1:
                LogUtils.d(TAG, "doAction# action=", action.getAction());
                initHintListener();
                return;
            case 3:
                // Arguments are read by the keys "arg0" to "arg2" and cast directly. A wrong type
                // throws ClassCastException, which sendDataToModule catches and logs. All reads
                // must happen here, before the bean is released.
                IPointSystemApi.PointCallback arg0 = (IPointSystemApi.PointCallback) action.getArg("arg0");
                Boolean arg1 = (Boolean) action.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                executeFirstLoginTask(arg0, arg1);
                return;
            case 4:
                IPointSystemApi.PointCallback signCallback = (IPointSystemApi.PointCallback) action.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", signCallback);
                executeSignTask(signCallback);
                return;
            case 5:
                LogUtils.d(TAG, "doAction# action=", action.getAction());
                executeSignTask();
                return;
            case 6:
                IPointSystemApi.PointCallback listCallback = (IPointSystemApi.PointCallback) action.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", listCallback);
                executePointListTask(listCallback);
                return;
            case 8:
                LogUtils.d(TAG, "doAction# action=", action.getAction());
                executeWatchVideoTask();
                return;
            case 9:
                IPointSystemApi.PointCallback dialogCallback = (IPointSystemApi.PointCallback) action.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", dialogCallback);
                isShouldShowWatchVideoDialog(dialogCallback);
                return;
            case 10:
                LogUtils.d(TAG, "doAction# action=", action.getAction());
                executeBindWeChatPointTask();
                return;
            case 11:
                PositionChecker.CheckPointListener registerListener = (PositionChecker.CheckPointListener) action.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", registerListener);
                registerPointReachListener(registerListener);
                return;
            case 12:
                PositionChecker.CheckPointListener unregisterListener = (PositionChecker.CheckPointListener) action.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", unregisterListener);
                unregisterPointReachListener(unregisterListener);
                return;
            case 13:
                Integer toastType = (Integer) action.getArg("arg0");
                Integer toastScores = (Integer) action.getArg("arg1");
                Integer arg2 = (Integer) action.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", action.getAction(), ", arg0=", toastType, ", arg1=", toastScores, ", arg2=", arg2);
                showPointToast(toastType, toastScores, arg2);
                return;
            default:
                return;
        }
    }
}
