package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IPluginProvider;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "PluginProvider" module messages to the IPluginProvider methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BasePluginProviderModule extends BaseCommunication<ModuleBean> implements IPluginProvider
{
    protected static final String TAG = "PluginProviderModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "PluginProvider";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x00C00000;
    }

    /**
     * The bean is released in finally on every path, so callers must not use it afterwards.
     * Exceptions, such as a non-String "arg0", are logged and give null.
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
        // Action 0 needs a String "arg0", and action 1 takes no argument. Any other code returns
        // null.
        switch(moduleBean.getAction())
        {
            case 0://getHostPluginVersion
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = getHostPluginVersion(arg0);
                break;
            }
            case 1://getAppVersion
            {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                result = getAppVersion();
                break;
            }
        }
        return result;
    }

    /**
     * The bean is released whether or not it is accepted. Exceptions are logged, not rethrown.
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
        switch(moduleBean.getAction())
        {
        }
    }
}
