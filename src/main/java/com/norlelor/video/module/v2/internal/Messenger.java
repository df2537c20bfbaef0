/*
 * Static helpers that route a ModuleBean to its module: both entry points log, find the module
 * through findCommunication, and call getDataFromModule or sendDataToModule on it directly, on the
 * calling thread.
 */
package com.norlelor.video.module.v2.internal;

import com.norlelor.video.module.extend.exception.ModuleNotFoundException;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ICommunication;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Delivers a module bean to the module named in it, through the module's ICommunication side: GET
 * actions answer with a value, SEND actions act and report through the callback. The module must
 * be registered with this process's ModuleCenter; the named process is only logged.
 */
public class Messenger {
    private static final String TAG = "MMV2/Messenger";

    public static Object getDataFromModuleRemote(ModuleBean bean, String process) {
        LogUtils.d(TAG, "getDataFromModuleRemote, process=", process, ", module=", bean.getModuleName());
        return findCommunication(bean).getDataFromModule(bean);
    }

    /**
     * Returns once sendDataToModule returns; any answer comes through callback.
     */
    public static void sendDataToModuleRemote(ModuleBean bean, Callback callback, String process) {
        LogUtils.d(TAG, "sendDataToModuleRemote, process=", process, ", module=", bean.getModuleName());
        findCommunication(bean).sendDataToModule(bean, callback);
    }

    @SuppressWarnings("unchecked")
    private static ICommunication<ModuleBean> findCommunication(ModuleBean bean) {
        Object module = ModuleCenter.getInstance().getModule(bean.getModuleName(), true);
        // A null result also fails this instanceof test, so a missing module throws
        // ModuleNotFoundException rather than a NullPointerException.
        if (!(module instanceof ICommunication)) {
            throw new ModuleNotFoundException("Module " + bean.getModuleName() + " not reachable");
        }
        // Unchecked: only ICommunication is tested, not its type argument.
        return (ICommunication<ModuleBean>) module;
    }
}
