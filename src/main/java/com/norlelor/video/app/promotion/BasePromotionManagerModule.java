package com.norlelor.video.app.promotion;

import android.content.Context;
import android.view.KeyEvent;

import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * 基类
 */
public abstract class BasePromotionManagerModule extends BaseCommunication<ModuleBean> implements IPromotionManagerApi{
    protected static final String TAG = "PromotionManagerModule";

    protected Context mContext;

    @Override
    public String getModuleName() {
        return "PromotionManager";
    }

    /**
     * 校验模块
     *
     * @param bean 数据
     * @return 结果
     */
    protected boolean checkActionModule(ModuleBean bean) {
        // Only beans addressed to this module's id are handled. A null bean or any other id is
        // rejected before its action is read.
        return bean != null && bean.getModule() == 897581056;
    }

    /**
     * Runs a query action and returns its result. The bean is always released in finally, even on
     * rejection or an exception, so callers must not use it afterwards. Any exception is logged
     * and becomes null. The cast to V is unchecked, so the caller's expected type must match what
     * the action returns.
     */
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
        } finally {
            ModuleBean.release(data);
        }
        return null;
    }

    private Object getData(ModuleBean data) {
        Object result = null;
        // An action code with no case here yields null, and the caller cannot tell that from a
        // real null result. Action 10 returns a boxed Boolean.
        switch (data.getAction()) {
            case 3:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = getAiRegDataCache();
                break;
            case 6:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = startTopBarPromotionTask();
                break;
            case 17:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = requestPromotionTopBarData();
                break;
            case 5:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = requestPromotionDialogData();
                break;
            case 18:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = requestExitDialogData();
                break;
            case 19:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = getExitDialogData();
                break;
            case 20:
                // If arg0 is not a KeyEvent, this cast throws, and getDataFromModule logs it and
                // returns null.
                KeyEvent arg0 = (KeyEvent) data.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", data.getAction(), ", arg0=", arg0);
                result = dispatchKeyEvent(arg0);
                break;
            case 21:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = getTaskPlayTime();
                break;
            case 10:
                LogUtils.d(TAG, "getData# action=", data.getAction());
                result = isLogin();
                break;
        }

        return result;
    }

    /**
     * Runs an action that returns nothing. As in getDataFromModule, the bean is released in
     * finally and any exception is only logged.
     */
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

    private <V> void doAction(ModuleBean data, Callback<V> callback) {
        Context arg0 = null;
        // Unknown action codes fall through without logging.
        switch (data.getAction()) {
            case 0:
                arg0 = (Context) data.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", data.getAction(), ", arg0=", arg0);
                init(arg0);
                break;
            case 1:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                destroy();
                break;
            case 4:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                startDialogPromotionTask();
                break;
            case 8:
                arg0 = (Context) data.getArg("arg0");
                IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback arg1 = (IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback) data.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", data.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                initGiftPresenter(arg0, arg1);
                break;
            case 9:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                unRegisterGiftPresenter();
                break;
            case 11:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                requestAndFetchGift();
                break;
            case 12:
                String arg00 = (String) data.getArg("arg0");
                String arg11 = (String) data.getArg("arg1");
                Gift arg2 = (Gift) data.getArg("arg2");
                // arg3 and arg4 are unboxed when passed to takeGiftRequest. If either is missing,
                // the call throws and sendDataToModule only logs it.
                Boolean arg3 = (Boolean) data.getArg("arg3");
                Boolean arg4 = (Boolean) data.getArg("arg4");
                LogUtils.d(TAG, "doAction# action=", data.getAction(), ", arg0=", arg00, ", arg1=", arg11, ", arg2=", arg2, ", arg3=", arg3, ", arg4=", arg4);
                takeGiftRequest(arg00, arg11, arg2, arg3, arg4);
                break;
            case 13:
                arg0 = (Context) data.getArg("arg0");
                IPromotionManagerApi.GiftToolbarMessage arg12 = (IPromotionManagerApi.GiftToolbarMessage) data.getArg("arg1");
                // arg2 is unboxed when passed to takeGift, so a missing value ends up in the catch
                // of sendDataToModule.
                Boolean arg22 = (Boolean) data.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", data.getAction(), ", arg0=", arg0, ", arg1=", arg12, ", arg2=", arg22);
                takeGift(arg0, arg12, arg22);
                break;
            case 14:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                sendGiftRequestWhenNextDay();
                break;
            case 15:
                String rpageFrom = (String) data.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", data.getAction(), ", arg0=", rpageFrom);
                sendFirstDayGiftDialogNotShow(rpageFrom);
                break;
            case 16:
                LogUtils.d(TAG, "doAction# action=", data.getAction());
                executeActivityDetailRequest();
                break;
        }
    }
}
