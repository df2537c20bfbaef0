package com.norlelor.video.app.aiwatch.epg;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.norlelor.video.lib.share.home.aiwatch.AIWatchAnimController;
import com.norlelor.video.lib.share.ifimpl.aiwatch.AIWatchUtils;
import com.norlelor.video.lib.share.modulemanager.api.IAIWatchProvider;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Bridges ModuleBean messages to IAIWatchProvider. Queries that return a value arrive at
 * getDataFromModule, and commands arrive at sendDataToModule, each chosen by action number.
 */
public abstract class BaseAIWatchModule extends BaseCommunication<ModuleBean> implements IAIWatchProvider {
    protected static final String TAG = "AIWatchModule";

    protected Context mContext;

    @Override
    public String getModuleName() {
        return "AIWatch";
    }

    /**
     * Beans with any other module id, or null, are ignored.
     */
    protected boolean checkActionModule(ModuleBean bean) {
        return bean != null
                && bean.getModule() == 889192448;
    }

    /**
     * The bean is released on every path: rejected, handled or failed. Callers must not touch it
     * afterwards. The result is null for a foreign bean, an unknown action or an exception. The
     * cast to V is unchecked, so a type mismatch surfaces as a ClassCastException where the caller
     * uses the value.
     */
    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        V data = null;
        try {
            if (!checkActionModule(bean)) {
                return data;
            }
            data = (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(bean);
        }
        return data;
    }

    /**
     * Query actions are 3, 4, 5, 6, 9 and 20. Command actions in doAction use other numbers, so
     * any other number here yields null.
     */
    private Object getData(ModuleBean bean) {
        Object result = null;

        switch (bean.getAction()) {
            case 3:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                result = getAIWatchTabType();
                break;

            case 4:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                result = isAIWatchTabTypeFullScreen();
                break;

            case 5:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                result = isAIWatchFullScreen();
                break;

            case 6:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                result = isAIWatchPage();
                break;

            case 9: {
                // Arguments are read by positional keys "arg0", "arg1" and so on, in the order of
                // the target method's parameters.
                KeyEvent arg0 = bean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", bean.getAction(), ", arg0=", arg0);
                result = dispatchKeyEvent(arg0);
                break;
            }

            case 20:
                LogUtils.d(TAG, "getData# action=", bean.getAction());
                result = requestAiWatchPanelLastFocus();
                break;

            default:
                break;
        }

        return result;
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
            case 1: {
                Context arg0 = bean.getArg("arg0");
                FrameLayout arg1 = bean.getArg("arg1");
                AIWatchAnimController arg2 = bean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2);
                init(arg0, arg1, arg2);
                break;
            }

            case 2: {
                HomeViewInfo arg0 = bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0);
                onHomeTabBuildComplete(arg0);
                break;
            }
            case 8:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                updateData();
                break;
            case 10: {
                // Keys arg1 to arg4 map in order to the pay, open, bind and back actions.
                AIWatchUtils.AnimType arg0 = bean.getArg("arg0");
                String arg1 = bean.getArg("arg1");
                String arg2 = bean.getArg("arg2");
                String arg3 = bean.getArg("arg3");
                String arg4 = bean.getArg("arg4");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3, ", arg4=", arg4);
                toFullScreenAIWatchView(arg0, arg1, arg2, arg3, arg4);
                break;
            }
            case 11:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                // Action 11 is the no-controller form of action 12.
                onGotoAIWatchPageFromTab();
                break;
            case 12: {
                AIWatchAnimController arg0 = bean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", bean.getAction(), ", arg0=", arg0);
                onGotoAIWatchPageFromTab(arg0);
                break;
            }
            case 13:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                onLeaveAIWatchSmallWindow();
                break;
            case 14:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                leaveAIWatchPage();
                break;
            case 15:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                onAIWatchNewIntent();
                break;
            case 16:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                onAIWatchResume();
                break;
            case 17:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                onAIWatchPause();
                break;
            case 18:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                onAIWatchStop();
                break;
            case 19:
                LogUtils.d(TAG, "doAction# action=", bean.getAction());
                // Action 19 also drops the provider singleton.
                onAIWatchDestroy();
                break;
            default:
                break;
        }
    }


}
