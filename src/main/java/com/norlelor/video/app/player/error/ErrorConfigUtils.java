package com.norlelor.video.app.player.error;

import com.alibaba.fastjson.JSON;
import com.norlelor.sdk.player.IConfigProvider;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the restart rules. The holder class creates the singleton on the first getInstance call,
 * and class initialisation keeps that creation to one.
 */
public class ErrorConfigUtils
{
    private List<ErrorConfigInfo> errorConfigs = new ArrayList<>();

    private ErrorConfigUtils()
    {
    }


    public static ErrorConfigUtils getInstance()
    {
        return Holder.INSTANCE;
    }

    private static class Holder
    {
        private static final ErrorConfigUtils INSTANCE = new ErrorConfigUtils();
    }

    /**
     * 判断是否需要重启APP
     */
    public boolean shouldRestartApp(int module,int errCode)
    {
        boolean bRet = false;
        // Rules load on the first query. While the list stays empty, which happens when there is
        // no config provider, every call tries again.
        if (errorConfigs == null || errorConfigs.size() == 0)
        {
            updateErrorInfo();
        }
        LogUtils.e("ErrorConfigUtils", new Object[]{"getErrConfigInfos :", errorConfigs});
        for (ErrorConfigInfo info : errorConfigs)
        {
            // Both module and code must match. A match with another type keeps scanning, and the
            // first "restart_app" match returns true.
            if (String.valueOf(module).equals(info.getModule()) && String.valueOf(errCode).equals(info.getCode()))
            {
                if ("restart_app".equals(info.getType()))
                {
                    return true;
                }
            }
        }

        return bRet;
    }


    public void updateErrorInfo()
    {
        IConfigProvider configProvider = PlayerSdk.getInstance().getConfigProvider();
        // Without a provider the list is left untouched, including no defaults.
        if (configProvider != null) {
            try
            {
                LogUtils.e("ErrorConfigUtils", ">> before getString");
                // If parsing throws, the previous list is kept. A null result is replaced below.
                errorConfigs = JSON.parseArray(configProvider.getString("error_config_info"), ErrorConfigInfo.class);
                LogUtils.e("ErrorConfigUtils", "<< after getString:" + "updateErrorInfo data is: " + errorConfigs);
            }
            catch (Exception e)
            {
                LogUtils.e("ErrorConfigUtils", new Object[]{"updateErrorInfo parse json error:", e.toString()});
            }

            if (errorConfigs == null)
            {
                errorConfigs = new ArrayList<>();
            }

            // A configured non-empty list replaces these defaults entirely. The defaults are
            // module 106 and module 102, both with code 10002.
            if (errorConfigs.size() == 0)
            {
                // built-in defaults when nothing is configured
                errorConfigs.add(new ErrorConfigInfo(String.valueOf(106), String.valueOf(10002), "restart_app"));
                errorConfigs.add(new ErrorConfigInfo(String.valueOf(102), String.valueOf(10002), "restart_app"));
            }
        }
    }
}
