package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norlelor.basecore.utils.callback.CommonCallback;
import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IPluginCenterApi;
import com.norlelor.video.module.plugincenter.api.IPluginInstallCallback;
import com.norlelor.video.module.plugincenter.api.IPluginLoadCallback;
import com.norlelor.video.module.plugincenter.api.StartPluginCallback;
import com.norlelor.video.module.plugincenter.bean.IPluginObserver;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "plugincenter" module messages to the IPluginCenterApi methods of a subclass. Query codes
 * and command codes are disjoint sets, so each code only works through its own entry point.
 */
public abstract class BaseplugincenterModule extends BaseCommunication<ModuleBean> implements IPluginCenterApi
{
    protected static final String TAG = "plugincenterModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "plugincenter";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans for any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x03800000;
    }

    /**
     * The bean is released in finally on every path, including rejection, so callers must not use
     * it afterwards. Any exception, such as a wrongly typed argument, is logged and gives null.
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
        // Only codes 100, 107, 115, 132 and 133 answer here. Any other code, including the command
        // codes, returns null.
        switch(moduleBean.getAction())
        {
            // Besides returning a result, this case also passes the callback from "arg1" to
            // isPluginInstalled.
            case 100://isPluginInstalled
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                IPluginInstallCallback arg1 = (IPluginInstallCallback) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                result = isPluginInstalled(arg0, arg1);
                break;
            }
            case 115://getPluginVersion
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = getPluginVersion(arg0);
                break;
            }
            case 107://getPluginState
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = getPluginState(arg0);
                break;
            }
            case 132://isPluginLoaded
            {
                // The Context is read from the key "context", not "arg0", so senders must store it
                // under that name or it arrives as null.
                Context context = (Context) moduleBean.getArg("context");
                String arg1 = (String) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", context=", context, ", arg1=", arg1);
                result = isPluginLoaded(context, arg1);
                break;
            }
            case 133://getAppVersion
            {
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction());
                result = getAppVersion();
                break;
            }
        }
        return result;
    }

    /**
     * The bean is released in finally whether or not it is accepted. Exceptions, such as a bad
     * cast, are logged and swallowed, and the target method is not called.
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
        // Only codes 104, 105, 109, 110, 117, 118, 131 and 135 act here. Other codes are ignored.
        switch(moduleBean.getAction())
        {
            case 135://killPluginProcess
            {
                // Codes 135 and 131 read the Context under "context", and 131 reads its callback
                // under "loadCallback".
                Context context = (Context) moduleBean.getArg("context");
                CommonCallback arg1 = (CommonCallback) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", context=", context, ", arg1=", arg1);
                killPluginProcess(context, arg1);
                break;
            }
            case 131://loadPluginByPackageName
            {
                Context context = (Context) moduleBean.getArg("context");
                String arg1 = (String) moduleBean.getArg("arg1");
                IPluginLoadCallback loadCallback = (IPluginLoadCallback) moduleBean.getArg("loadCallback");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", context=", context, ", arg1=", arg1, ", loadCallback=", loadCallback);
                loadPluginByPackageName(context, arg1, loadCallback);
                break;
            }
            case 104://downloadPlugin
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                downloadPlugin(arg0);
                break;
            }
            case 105://startPlugin
            {
                Context arg0 = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                Intent arg2 = (Intent) moduleBean.getArg("arg2");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2);
                startPlugin(arg0, arg1, arg2);
                break;
            }
            case 117://registerObserver
            {
                IPluginObserver arg0 = (IPluginObserver) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                registerObserver(arg0);
                break;
            }
            case 118://unregisterObserver
            {
                IPluginObserver arg0 = (IPluginObserver) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                unregisterObserver(arg0);
                break;
            }
            case 109://goToPluginBySchema
            {
                // Unlike 131 and 135, this case reads the Context from "arg0", and the callback
                // comes from "startPluginCallback".
                Context context = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                StartPluginCallback startPluginCallback = (StartPluginCallback) moduleBean.getArg("startPluginCallback");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", context, ", arg1=", arg1, ", startPluginCallback=", startPluginCallback);
                goToPluginBySchema(context, arg1, startPluginCallback);
                break;
            }
            case 110://goToPluginByReg
            {
                Context arg0 = (Context) moduleBean.getArg("arg0");
                String arg1 = (String) moduleBean.getArg("arg1");
                String arg2 = (String) moduleBean.getArg("arg2");
                Bundle arg3 = (Bundle) moduleBean.getArg("arg3");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1, ", arg2=", arg2, ", arg3=", arg3);
                goToPluginByReg(arg0, arg1, arg2, arg3);
                break;
            }
        }
    }
}
