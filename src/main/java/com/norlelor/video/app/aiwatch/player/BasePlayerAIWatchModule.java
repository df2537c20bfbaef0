package com.norlelor.video.app.aiwatch.player;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;
import com.norlelor.video.share.player.module.aiwatch.IPlayerAIWatchProvider;

/**
 * Base for the PlayerAIWatch communication module. Only beans whose module id is 1 are handled.
 */
public abstract class BasePlayerAIWatchModule extends BaseCommunication<ModuleBean>
        implements IPlayerAIWatchProvider {
    protected static final String TAG = "PlayerAIWatchModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "PlayerAIWatch";
    }

    protected boolean checkActionModule(ModuleBean bean) {
        // A null bean or any other module id is rejected.
        if (bean != null && bean.getModule() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public <V> V getDataFromModule(ModuleBean bean) {
        try {
            if (!checkActionModule(bean)) {
                return null;
            }
            return (V) getData(bean);
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            if (LogUtils.isDebug()) {
                return null;
            } else {
                return null;
            }
        } finally {
            // The bean is released on every path, including rejected or failing ones, so callers
            // must not use it after handing it over.
            ModuleBean.release(bean);
        }
    }

    private Object getData(ModuleBean bean) {
        Object ret = null;
        switch (bean.getAction()) {
            default:
                break;
        }
        return ret;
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
            if (LogUtils.isDebug()) {
                return;
            } else {
                return;
            }
        } finally {
            ModuleBean.release(bean);
        }

    }

    private <V> void doAction(ModuleBean bean, Callback<V> callback) {
        switch (bean.getAction()) {
            default:
                break;
        }
    }

}
