package com.norlelor.video.app.player.inspectcap;

import android.content.Context;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers that post inspection pingbacks and forward the swistat value to the player SDK.
 */
public class InspectCapPingback {

    /**
     * Each argument becomes one aliased item, in the order given. ce is stored under the PModule
     * alias.
     */
    public static void sendInspectResultPingback(String qtcurl,String block,String ce,String s2,String s3,String s4){
    	PingbackManagerImpl.getInstance().getPingback(157)
         .addItem(PingbackParams.ClickParams.QtcurlAlias.create(qtcurl))
         .addItem(PingbackParams.ClickParams.BlockAlias.create(block))
         .addItem(PingbackParams.ClickParams.PModuleAlias.create(ce))
         .addItem(PingbackParams.ClickParams.S2Alias.create(s2))
         .addItem(PingbackParams.ClickParams.S3Alias.create(s3))
         .addItem(PingbackParams.ClickParams.S4Alias.create(s4))
         .post();
    }

    /**
     * Same as the result pingback, but it uses rpage and rseat instead of qtcurl.
     */
    public static void sendInspectDetailPingback(String rpage,String block,String rseat,String ce,String s2,String s3,String s4){
        PingbackManagerImpl.getInstance().getPingback(158)
                .addItem(PingbackParams.ClickParams.RpageAlias.create(rpage))
                .addItem(PingbackParams.ClickParams.BlockAlias.create(block))
                .addItem(PingbackParams.ClickParams.RseatAlias.create(rseat))
                .addItem(PingbackParams.ClickParams.PModuleAlias.create(ce))
                .addItem(PingbackParams.ClickParams.S2Alias.create(s2))
                .addItem(PingbackParams.ClickParams.S3Alias.create(s3))
                .addItem(PingbackParams.ClickParams.S4Alias.create(s4))
                .post();
    }

    /**
     * Asks the provider to update the swistat value that reportSwiStat later reads.
     */
    public static void initPingbackHelper(Context context){
        InspectCapPingProvider.getInstance().updateSwistatValue(context);
    }

    public static void reportSwiStat(Context context) {
        // The value arrives asynchronously. The same single-key map is then sent to the SDK under
        // two operations.
        InspectCapPingProvider.getInstance().getSwistatValueAsync(context, new InspectCapPingProvider.ResultCallback<String>() {
            @Override
            public void onResult(String swistatValue) {
                Parameter parameter = Parameter.createInstance();
                Map<String, String> parameters = new HashMap<>();
                parameters.put("swistat", swistatValue);
                parameter.setGroupParams("m_pingback_map", parameters);
                PlayerSdk.getInstance().invokeParams(17, parameter);
                PlayerSdk.getInstance().invokeParams(44, parameter);
            }
        });
    }
}
