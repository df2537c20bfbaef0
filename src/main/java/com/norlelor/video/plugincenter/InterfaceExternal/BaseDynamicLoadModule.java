package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IDynamicLoad;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "DynamicLoad" module messages to the IDynamicLoad methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BaseDynamicLoadModule extends BaseCommunication<ModuleBean> implements IDynamicLoad
{
    protected static final String TAG = "DynamicLoadModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "DynamicLoad";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected, but the callers still release
        // them.
        return moduleBean != null && moduleBean.getModule() == 0x00800000;
    }

    /**
     * The bean is released in finally on every path, so it must not be used after the call.
     * Exceptions, such as a bad cast of "arg0", are logged and return null.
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
        // Actions 0 to 2 answer, and any other code returns null. Boolean results come back boxed
        // and are cast to the caller's V.
        switch(moduleBean.getAction())
        {
            case 0://isOneApk
            {
                Context arg0 = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = isOneApk(arg0);
                break;
            }
            case 1://isNewApk
            {
                Context arg0 = (Context) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = isNewApk(arg0);
                break;
            }
            case 2://isUUIDChange
            {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                result = isUUIDChange();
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
