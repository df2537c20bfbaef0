package com.norlelor.video.messagedispatch;

import android.content.Context;

import com.norlelor.video.module.api.message.IMessageDispatchApi;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.message.exbean.BaseEventBusMessageEvent;
import com.norlelor.video.module.utils.LogUtils;

import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * Routes ModuleBean requests for the message_dispatch module to the IMessageDispatchApi methods
 * that a subclass implements.
 */
public abstract class Basemessage_dispatchModule extends BaseCommunication<ModuleBean> implements IMessageDispatchApi {
    protected static final String TAG = "message_dispatchModule";
    protected Context mContext;

    @Override
    public String getModuleName() {
        return "message_dispatch";
    }

    //校验actionId对应的module id是否相同
    protected boolean checkActionModule(ModuleBean moduleBean) {
        // A null bean, or one for another module, fails the check. 71303168 is 17 << 22, the
        // module-id form ModuleManagerUtils.getModuleId builds.
        return moduleBean != null && moduleBean.getModule() == 71303168;
    }

    //根据moduleBean分发数据，不需要覆写
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean) {
        // Every path releases the bean in finally, so callers must not touch it after this call.
        // Exceptions are logged and yield null.
        try {
            if (checkActionModule(moduleBean)) {
                return (V) getData(moduleBean);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(moduleBean);
        }
        return null;
    }

    //根据moduleBean分发获取数据，moduleBean不为空

    @SuppressWarnings({"UnnecessaryLocalVariable", "unused"})
    private Object getData(ModuleBean moduleBean) {
        Object data = null;
        // No action has a case here, so every request returns null.
        switch (moduleBean.getAction()) {
            default:
                break;
        }
        return data;
    }

    //根据moduleBean分发操作，不需要覆写
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback) {
        // Beans for other modules are dropped silently. The bean is released either way, and
        // exceptions, including bad argument casts, are only logged.
        try {
            if (checkActionModule(moduleBean)) {
                doAction(moduleBean, callback);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        } finally {
            ModuleBean.release(moduleBean);
        }
    }

    //根据moduleBean分发操作，moduleBean不为空
    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback) {
        // Action codes 101-108 map one to one onto the API methods. Arguments are read by the keys
        // arg0 to arg2 and cast, so a wrong type throws ClassCastException, which sendDataToModule
        // logs. Unknown actions do nothing.
        switch (moduleBean.getAction()) {
            case 101: {
                BaseEventBusMessageEvent arg0 = (BaseEventBusMessageEvent) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                sendMessage(arg0);
                break;
            }
            case 102: {
                Object arg0 = moduleBean.getArg("arg0");
                SubscriberInfoIndex arg1 = (SubscriberInfoIndex) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2);
                register(arg0, arg1, arg2);
                break;
            }
            case 103: {
                Object arg0 = moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                unregister(arg0);
                break;
            }
            case 104: {
                BaseEventBusMessageEvent arg0 = (BaseEventBusMessageEvent) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                sendMessageSticky(arg0);
                break;
            }
            case 105: {
                String arg0 = (String) moduleBean.getArg("arg0");
                Object arg1 = moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                register(arg0, arg1);
                break;
            }
            case 106: {
                String arg0 = (String) moduleBean.getArg("arg0");
                Object arg1 = moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                unregister(arg0, arg1);
                break;
            }
            case 107: {
                String arg0 = (String) moduleBean.getArg("arg0");
                Object arg1 = moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                postEvent(arg0, arg1);
                break;
            }
            case 108: {
                String arg0 = (String) moduleBean.getArg("arg0");
                Object arg1 = moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                postEventSticky(arg0, arg1);
                break;
            }
            default:
                break;
        }
    }
}
