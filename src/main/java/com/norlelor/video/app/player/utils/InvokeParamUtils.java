package com.norlelor.video.app.player.utils;

import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.UniPlayerSdk;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.player.data.provider.PreviousVideoProvider;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.ui.ad.WebViewParams;
import com.norlelor.video.share.player.framework.IVideoProvider;

public final class InvokeParamUtils {
    /**
     * For LIVE sources the previous video's album replaces the current one when it shows the live
     * VIP trailer; no album means no params.
     */
    private static WebViewParams getWebViewParams(IVideo video, IVideoProvider provider, String buySource) {
        Album album;
        String serverTimeMillis;
        LogUtils.d("InvokeParamUtils", "getWebViewParams()" + provider + buySource + video);
        album = video.getAlbum();
        if (provider.getSourceType() == SourceType.LIVE) {
            IVideo previous = ((PreviousVideoProvider) provider).getPreviousVideo();
            if (previous != null && previous.isLiveVipShowTrailer()) {
                album = previous.getAlbum();
            }
        }
        if (album == null) {
            return null;
        }
        // Live albums get "onair" once sliveTime, compared as millis, is before server time, else
        // "coming", e.g. 1000 against 2000 is "onair"; the -1 fallback also compares as earlier.
        if (album.isLive == 1) {
            serverTimeMillis = com.norlelor.video.lib.framework.core.utils.StringUtils.parse(album.sliveTime, -1L) < DeviceUtils.getServerTimeMillis() ? "onair" : "coming";
        } else {
            serverTimeMillis = "";
        }
        WebViewParams params = new WebViewParams();
        // Page type, enter type, source and request code are fixed for this jump.
        params.setPageType(1).setEnterType(16).setFrom("ad_jump").setBuySource(buySource).setAlbum(TipJsonHelper.toJsonString(album)).setRequestCode(0).setEventId(UniPlayerSdk.getInstance().getCurrentEventId()).setState(serverTimeMillis);
        return params;
    }

    /**
     * Copies each WebViewParams field into a Parameter under the s_webview_param_ keys; null when
     * no album could be resolved.
     */
    public static Parameter createWebViewParameter(IVideo video, IVideoProvider provider, String buySource) {
        Parameter p;
        WebViewParams webViewParams = getWebViewParams(video, provider, buySource);
        LogUtils.d("InvokeParamUtils", "invokeWebParams:" + webViewParams);
        if (webViewParams == null) {
            p = null;
        } else {
            p = Parameter.createInstance();
            p.setString("s_webview_param_from", webViewParams.getFrom());
            p.setString("s_webview_param_buysource", webViewParams.getBuySource());
            p.setInt32("s_webview_param_pagetype", webViewParams.getPageType());
            p.setInt32("s_webview_param_entertype", webViewParams.getEnterType());
            p.setString("s_webview_param_album", webViewParams.getAlbumJson());
            p.setInt32("s_webview_param_requestcode", webViewParams.getRequestCode());
            p.setString("s_webview_param_eventid", webViewParams.getEventId());
            p.setString("s_webview_param_STATE", webViewParams.getState());
        }
        return p;
    }

    /**
     * Null for a null video or a LIVE source with no previous video; i_vip_type is 2 when
     * checkVipType("1") passes, otherwise 1.
     */
    public static Parameter createVipTypeParameter(IVideo video, IVideoProvider provider) {
        Album album;
        Parameter p = null;
        if (video != null) {
            p = Parameter.createInstance();
            // LIVE providers must be PreviousVideoProvider; the VIP type is judged from the
            // previous video's album.
            if (provider.getSourceType() == SourceType.LIVE) {
                IVideo previous = ((PreviousVideoProvider) provider).getPreviousVideo();
                if (previous == null) {
                    return null;
                }
                album = previous.getAlbum();
            } else {
                album = video.getAlbum();
            }
            if (VIPType.checkVipType("1", album)) {
                p.setInt32("i_vip_type", 2);
            } else {
                p.setInt32("i_vip_type", 1);
            }
        }
        return p;
    }
}
