package com.norlelor.video.lib.share.uikit2.loader.data;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.DevicesInfo;

import java.util.Map;

/**
 * Static helpers that build the JSON request parameters shared by the data loaders, plus a
 * per-instance extra query string.
 */
abstract class BaseDataLoader
{
    private String extraQuery = "";
    
    /**
     * isSupportSmallWindow is true only when home-page window play is supported and the player
     * does not run multi-process. isSwitchableSmallWindow is decided on its own, so the two flags
     * can differ.
     */
    protected static JSONObject buildWindowParams(LoaderSetting loaderSetting)
    {
        JSONObject params = new JSONObject();
        boolean isMultiProcess = FunctionModeTool.get().isSupportHomePageWindowPlay();
        if (!isMultiProcess)
        {
            Log.d("BaseDataRequest", "the reason for the filter is 不支持小窗口");
        }
        else if (Project.getInstance().getBuild().supportPlayerMultiProcess())
        {
            Log.d("BaseDataRequest", "the reason for the filter is 支持多进程");
            isMultiProcess = false;
        }
        boolean isSmallWindow = FunctionModeTool.get().isSupportSmallWindowPlay();
        if (!isSmallWindow)
        {
            Log.d("BaseDataRequest", "the reason for the filter is 不支持大小窗口切换小窗口");
        }
        params.put("isSupportSmallWindow", isMultiProcess);
        params.put("isSupportSwitchableSmallWindow", isSmallWindow);
        params.put("isSupport4K", GetInterfaceTools.getPlayerProvider().getPlayerConfigProvider().isActive());
        // Sent as the inverse of the high-performance check, so a high-performance device reports
        // false.
        params.put("isLowPerformance",
                !HighPerformanceManager.isHighPerformance(AppRuntimeEnv.get().getApplicationContext()));
        // a reduced card set is requested when complex cards are filtered
        if (FunctionModeTool.get().isSupportFilterComplexCard())
        {
            params.put("mode", "reduced");
        }
        else
        {
            params.put("mode", "normal");
        }
        // isOpenDetailPage is always present in the result, as true or false, never left out.
        if (loaderSetting.isOpenDetailPage())
        {
            params.put("isOpenDetailPage", true);
        }
        else
        {
            params.put("isOpenDetailPage", false);
        }
        
        return params;
    }
    
    /**
     * Extra params are copied in after vip_type and first_boot_ts, so an extra key with either
     * name overwrites the account value. When includeExtraParams is false or the map is null, only
     * those two keys are sent.
     */
    protected static JSONObject buildUserParams(LoaderSetting settings, boolean includeExtraParams)
    {
        JSONObject user = new JSONObject();
        user.put("vip_type", GetInterfaceTools.getIGalaAccountManager().getRequestUserType());
        user.put("first_boot_ts", DevicesInfo.getFirstStartTime(AppRuntimeEnv.get().getApplicationContext()));
        if (includeExtraParams)
        {
            Map<String, String> extraParams = settings.getExtraParams();
            if (extraParams != null)
            {
                user.putAll(extraParams);
            }
        }
        return user;
    }
    
    /**
     * "1" only when the user is logged in and is VIP; otherwise "0". isVip() is not queried when
     * logged out.
     */
    protected static String getVipFlag()
    {
        return GetInterfaceTools.getIGalaAccountManager().isLogin(AppRuntimeEnv.get().getApplicationContext())
                    ? GetInterfaceTools.getIGalaAccountManager().isVip() ? "1" : "0" : "0";
    }
    
    protected static String buildAuthParams()
    {
        JSONObject params = new JSONObject();
        params.put("authcookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
        params.put("ckuid", DeviceUtils.getDefaulUserId());
        params.put("agentType",
                StringUtils.parse(Project.getInstance().getBuild().getAgentType(), 0));
        params.put("limit", 20);
        return params.toJSONString();
    }
    
    /**
     * VIP is encoded as 1 or -1 here, not "1"/"0" as in getVipFlag. The area key switches to the
     * old-age variant in aged mode.
     */
    protected static String buildGuessLikeParams()
    {
        JSONObject params = new JSONObject();
        params.put("isVip",
                GetInterfaceTools.getIGalaAccountManager().isVip() ? 1 : -1);
        params.put("retNum",  15);
        params.put("area", GetInterfaceTools.getHomeModeHelper().isAgedMode()?"list_page_guess_like_for_old":
            "list_page_guess_like");
        return params.toJSONString();
    }

    /**
     * A null set through setExtraQuery is turned back into "" and stored, so callers never see
     * null.
     */
    protected String getExtraQuery()
    {
        if(extraQuery == null)
            extraQuery="";
        return extraQuery;
    }

    public void setExtraQuery(String query)
    {
        this.extraQuery = query;
    }
}
