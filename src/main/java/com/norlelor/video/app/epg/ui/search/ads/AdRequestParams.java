package com.norlelor.video.app.epg.ui.search.ads;

import android.os.Build;

import com.norlelor.tvapi.tv2.TVApi;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.ucenter.account.vipinfo.VipInfo2;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norvabex.ads.AdsClient;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the fixed key/value set for an ad request. Every value is a string, and fields with no
 * value are sent as empty strings rather than left out.
 */
public class AdRequestParams {
    protected Map<String, String> params;

    public AdRequestParams() {
    	// is_vip is "1" only when the account reports a TV user or either active VIP type. A null
    	// account info counts as "0".
    	String isVip = "0";
    	VipInfo2 vipInfo = GetInterfaceTools.getIGalaAccountManager().getTvUserType();

    	if(vipInfo == null){
    		isVip="0";
    	}else{
    		if(vipInfo.isTvUser() || vipInfo.isVipType4Active() || vipInfo.isVipType8Active()){
    			isVip="1";
    		}else{
    			isVip="0";
    		}
    	}

        params = new HashMap<String, String>(30);
        params.put("device_id", TVApi.getTVApiProperty().getPassportDeviceId());
        params.put("tv_id", "");
        params.put("v_id", "");
        params.put("player_id", Project.getInstance().getBuild().getAdPlayerId());
        // Some keys contain spaces ("app version", "APP ID" and others), so getParam must be
        // called with the exact key.
        params.put("app version", Project.getInstance().getBuild().getVersionString());
        params.put("res_index", "16");
        params.put("g", "");
        params.put("album_id", "");
        params.put("client_type", "gtv");
        params.put("browser_info", "");
        params.put("channel_id", "");
        params.put("model_key", Project.getInstance().getBuild().getVrsUUID());
        params.put("user_agent", Build.MODEL);
        params.put("udid", DeviceUtils.getMd5FormatMacAddr());
        // A fresh random id per instance, so each AdRequestParams marks a separate video event.
        params.put("video_event_id", UUID.randomUUID().toString());
        params.put("preroll_limit", "0");
        params.put("screen_index", "9");
        // The return value is unused. The call stays ahead of the SDK version read for its side
        // effect.
        AdsClientUtils.getInstance();
        params.put("sdk_version", AdsClient.getSDKVersion());
        params.put("is_vip", isVip);
        params.put("adType", "");
        params.put("APP ID", "1");
        params.put("video duration", "");
        params.put("ea", "1");
        params.put("nw", CreateInterfaceTools.createBannerAdProvider().getAdNetworkInfo());
        params.put("total viewed duration", "");
        params.put("total viewed video number", "");
        params.put("passportid", GetInterfaceTools.getIGalaAccountManager().getUID());
        params.put("passportCookie", GetInterfaceTools.getIGalaAccountManager().getAuthCookie());
    }
    
    /**
     * Returns null for a key that was never put.
     */
    public String getParam(String params){
    	return this.params.get(params);
    }
}
