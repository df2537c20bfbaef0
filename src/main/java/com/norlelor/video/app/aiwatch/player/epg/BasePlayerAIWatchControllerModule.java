package com.norlelor.video.app.aiwatch.player.epg;

import android.content.Context;

import com.norlelor.video.lib.share.ai.IAIWatchController;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Entry point for module messages. Each call handles one ModuleBean and always releases it in
 * finally.
 */
public abstract class BasePlayerAIWatchControllerModule extends BaseCommunication<ModuleBean> implements IAIWatchController {
    protected static final String TAG = "PlayerAIWatchControllerModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "PlayerAIWatchController";
    }

    protected boolean checkActionModule(ModuleBean actionBean) {
        // Only beans whose module id is 1 are handled. Null beans and other ids are ignored.
        return actionBean != null && actionBean.getModule() == 1;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean actionBean) {
        try {
            if (!checkActionModule(actionBean)) {
                return null;
            }
            return (V) getData(actionBean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
            return null;
        } finally {
            // Also runs on the early return and on exceptions, so a caller must not reuse the bean
            // afterwards.
            ModuleBean.release(actionBean);
        }
    }

    private Object getData(ModuleBean actionBean) {
        actionBean.getAction();
        return null;
    }

    @Override
    public <V> void sendDataToModule(ModuleBean actionBean, Callback<V> callback) {
        try {
            if (checkActionModule(actionBean)) {
                doAction(actionBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(actionBean);
        }
    }

    private <V> void doAction(ModuleBean actionBean, Callback<V> callback) {
        actionBean.getAction();
    }
}
