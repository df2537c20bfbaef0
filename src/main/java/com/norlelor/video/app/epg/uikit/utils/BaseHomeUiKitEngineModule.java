package com.norlelor.video.app.epg.uikit.utils;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.modulemanager.api.IHomeUiKitEngineApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Abstract base for the home UI kit engine module; subclasses supply the registerCommonItem,
 * registerCommonCard, registerSpecialItem and registerSpecialCard targets that doAction dispatches
 * to.
 */
public abstract class BaseHomeUiKitEngineModule extends BaseCommunication<ModuleBean> implements IHomeUiKitEngineApi {
    protected static final String TAG = "HomeUiKitEngineModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "HomeUiKitEngine";
    }

    protected boolean checkActionModule(ModuleBean moduleBean) {
        // Only beans addressed to this module's id are handled; a null bean is ignored here but is
        // still passed to release by the callers.
        return moduleBean != null && moduleBean.getModule() == 901775360;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        V v = null;
        try {
            if (checkActionModule(moduleBean)) {
                v = (V) getData(moduleBean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            // Errors are only logged, never rethrown, so a failing request yields null to the
            // caller in every build.
            if (!LogUtils.isDebug()) {
                return null;
            }
        } finally {
            // Release runs in finally so the bean is recycled even when the module check fails or
            // an action throws; callers must not touch it afterwards.
            ModuleBean.release(moduleBean);
        }
        return v;
    }

    private Object getData(ModuleBean moduleBean) {
        moduleBean.getAction();
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            if (!LogUtils.isDebug()) {
                return;
            }
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // Arguments arrive under keys arg0 to arg2; a wrong type fails the cast and is caught by
        // sendDataToModule. Unknown actions are ignored.
        switch (moduleBean.getAction()) {
            case 1:
                Integer commonItemType = (Integer) moduleBean.getArg("arg0");
                Class commonItemClass = (Class) moduleBean.getArg("arg1");
                Class commonItemCardClass = (Class) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", commonItemType, ", arg1=", commonItemClass, ", arg2=", commonItemCardClass);
                registerCommonItem(commonItemType, commonItemClass, commonItemCardClass);
                return;
            case 2:
                Integer commonCardType = (Integer) moduleBean.getArg("arg0");
                Class commonCardClass = (Class) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", commonCardType, ", arg1=", commonCardClass);
                registerCommonCard(commonCardType, commonCardClass);
                return;
            case 3:
                Integer specialItemType = (Integer) moduleBean.getArg("arg0");
                Class specialItemClass = (Class) moduleBean.getArg("arg1");
                Class specialItemCardClass = (Class) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", specialItemType, ", arg1=", specialItemClass, ", arg2=", specialItemCardClass);
                registerSpecialItem(specialItemType, specialItemClass, specialItemCardClass);
                return;
            case 4:
                Integer specialCardType = (Integer) moduleBean.getArg("arg0");
                Class specialCardClass = (Class) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", specialCardType, ", arg1=", specialCardClass);
                registerSpecialCard(specialCardType, specialCardClass);
                return;
            case 5:
                Integer specialViewItemType = (Integer) moduleBean.getArg("arg0");
                Class specialViewItemClass = (Class) moduleBean.getArg("arg1");
                // Action 5 passes a View instead of a card class, selecting the other
                // registerSpecialItem overload.
                View view = (View) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", specialViewItemType, ", arg1=", specialViewItemClass, ", arg2=", view);
                registerSpecialItem(specialViewItemType, specialViewItemClass, view);
                return;
            default:
                return;
        }
    }
}
