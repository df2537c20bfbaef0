package com.norlelor.video.app.player.utils;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.PlayerParamsReceiver;

import java.util.Map;

public class PlayerSdkPingbackHelper implements PlayerParamsReceiver
{
    private final String tag;

    public PlayerSdkPingbackHelper()
    {
        // Identity hash in the tag tells log lines of separate instances apart.
        tag = "PlayerSdkPingbackHelper@" + Integer.toHexString(hashCode());
    }

    @Override
    public void applyParams(Map<String, String> params)
    {
        // params are left untouched until the player is ready.
        if (GetInterfaceTools.getPlayerProvider().isPlayerAlready())
        {
            PlayerPingbackUtils.updateCommonParams(params, tag);
        }
    }
}
