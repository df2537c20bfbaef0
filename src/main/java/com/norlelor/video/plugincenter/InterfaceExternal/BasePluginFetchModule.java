package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IPluginFetch;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "PluginFetch" module messages to the IPluginFetch methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BasePluginFetchModule extends BaseCommunication<ModuleBean> implements IPluginFetch
{
    protected static final String TAG = "PluginFetchModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "PluginFetch";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x01000000;
    }

    /**
     * The bean is released in finally on every path, including rejection, so callers must not use
     * it afterwards. Exceptions are logged and give null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(ModuleBean moduleBean)
    {
        try
        {
            if(!checkActionModule(moduleBean))
            {
                return null;
            }
            return (V) getData(moduleBean);
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "getDataFromModule# error=", e);
            LogUtils.isDebug();
        }
        finally
        {
            ModuleBean.release(moduleBean);
        }

        return null;
    }

    private Object getData(ModuleBean moduleBean)
    {
        Object result = null;
        switch(moduleBean.getAction())
        {
        }
        return result;
    }

    /**
     * The bean is released in finally whether or not it is accepted. Any exception is logged and
     * swallowed.
     */
    @Override
    public <V> void sendDataToModule(ModuleBean moduleBean, Callback<V> callback)
    {
        try
        {
            if(checkActionModule(moduleBean))
            {
                doAction(moduleBean, callback);
            }
        }
        catch (Exception e)
        {
            LogUtils.e(TAG, "sendDataToModule# error=", e);
            LogUtils.isDebug();
        }
        finally
        {
            ModuleBean.release(moduleBean);
        }
    }

    private <V> void doAction(ModuleBean moduleBean, Callback<V> callback)
    {
        // Action 0 calls fetch and action 1 calls fetchRemotePlugin, both with the callback stored
        // under "arg0". Other codes do nothing.
        switch(moduleBean.getAction())
        {
            case 0://fetch
            {
                IPluginInstallCallback arg0 = (IPluginInstallCallback) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                fetch(arg0);
                break;
            }
            case 1://fetchRemotePlugin
            {
                IPluginInstallCallback arg0 = (IPluginInstallCallback) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                fetchRemotePlugin(arg0);
                break;
            }
        }
    }
}
