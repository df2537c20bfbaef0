package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IStartupInfo;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "StartupInfo" module messages to the IStartupInfo methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BaseStartupInfoModule extends BaseCommunication<ModuleBean> implements IStartupInfo
{
    protected static final String TAG = "StartupInfoModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "StartupInfo";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x01400000;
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
        // Actions 0 and 1 take no argument, while 2 and 3 read a String "arg0". Any other code
        // returns null. Primitive results come back boxed and are cast to the caller's V.
        switch(moduleBean.getAction())
        {
            case 0://getStartTime
            {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                result = getStartTime();
                break;
            }
            case 1://getPluginLoadInterval
            {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                result = getPluginLoadInterval();
                break;
            }
            case 2://getApplicationCostTime
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = getApplicationCostTime(arg0);
                break;
            }
            case 3://getMakeApplicationTime
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = getMakeApplicationTime(arg0);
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
