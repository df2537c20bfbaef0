package com.norlelor.video.plugincenter.InterfaceExternal;

import android.content.Context;

import com.norlelor.video.module.icommunication.BaseCommunication;
import com.norlelor.video.module.icommunication.Callback;
import com.norlelor.video.module.icommunication.ModuleBean;
import com.norlelor.video.module.plugincenter.api.IDownloaderApi;
import com.norlelor.video.module.plugincenter.bean.download.Configuration;
import com.norlelor.video.module.plugincenter.bean.download.DownloadItem;
import com.norlelor.video.module.plugincenter.bean.download.listener.IDownloadListener;
import com.norlelor.video.module.utils.LogUtils;

/**
 * Routes "Download" module messages to the IDownloaderApi methods of a subclass. Queries go
 * through getDataFromModule and commands through sendDataToModule.
 */
public abstract class BaseDownloadModule extends BaseCommunication<ModuleBean> implements IDownloaderApi
{
    protected static final String TAG = "DownloadModule";
    protected Context mContext;

    @Override
    public String getModuleName()
    {
        return "Download";
    }

    //判断对应的消息bean是否能够使用
    protected boolean checkActionModule(ModuleBean moduleBean)
    {
        // Null beans and beans carrying any other module id are rejected.
        return moduleBean != null && moduleBean.getModule() == 0x02000000;
    }

    /**
     * The bean is released in finally on every path, including rejection and failure, so callers
     * must not use it afterwards. Exceptions, such as a ClassCastException from a wrongly typed
     * argument, are logged and give null.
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
        // Only action 4 answers here. Any other code returns null, including the command codes
        // that doAction handles.
        switch(moduleBean.getAction())
        {
            case 4://isDownloading
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "getData# action=", moduleBean.getAction(), ", arg0=", arg0);
                result = isDownloading(arg0);
                break;
            }
        }
        return result;
    }

    /**
     * Same release and logging rules as getDataFromModule. Action codes that doAction doesn't list
     * are ignored.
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
            case 1://startDownload
            {
                DownloadItem arg0 = (DownloadItem) moduleBean.getArg("arg0");
                IDownloadListener arg1 = (IDownloadListener) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                startDownload(arg0, arg1);
                break;
            }
            case 2://deleteDownload
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                deleteDownload(arg0);
                break;
            }
            case 3://setDownloadSpeed
            {
                String arg0 = (String) moduleBean.getArg("arg0");
                // A missing "arg1" throws a NullPointerException on unboxing. It is caught and
                // logged, so setDownloadSpeed is not called.
                long arg1 = (Long) moduleBean.getArg("arg1");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0, ", arg1=", arg1);
                setDownloadSpeed(arg0, arg1);
                break;
            }
            case 5://init
            {
                Configuration arg0 = (Configuration) moduleBean.getArg("arg0");
                LogUtils.d(TAG, "doAction# action=", moduleBean.getAction(), ", arg0=", arg0);
                init(arg0);
                break;
            }
        }
    }
}
