package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IStatPrivoder;
import com.norlelor.video.module.plugincenter.bean.download.stat.Observer;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "StatPrivoder" module messages to the IStatPrivoder methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BaseStatPrivoderModule extends BaseCommunication<ModuleBean> implements IStatPrivoder
{
    protected static final String TAG = "StatPrivoderModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "StatPrivoder";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x02400000;
    }

    /**
     * The bean is released in finally on every path, so callers must not use it afterwards.
     * Exceptions are logged and give null.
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
     * The bean is released in finally whether or not it is accepted. Exceptions are logged, not
     * rethrown.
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
        // Codes start at 1: action 1 adds and action 2 deletes the Observer stored under "arg0".
        // Any other code, 0 included, does nothing.
        switch(moduleBean.getAction())
        {
            case 1://addObserver
            {
                Observer arg0 = (Observer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                addObserver(arg0);
                break;
            }
            case 2://deleteObserver
            {
                Observer arg0 = (Observer) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                deleteObserver(arg0);
                break;
            }
        }
    }
}
