package com.norlelor.video.app.epg.ui.search.ads;

import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.BannerImageAdModel;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import java.util.List;

/**
 * Receives the outcomes of an ad request: banner models, a request error, or pingback parameters.
 */
public interface AdCallback {
    
    /**
     * 横幅广告数据返回
     */
    void onBannerAdsLoaded(List<BannerImageAdModel> adux);

    /**
     * 广告请求出错
     */
    void onError(ApiException e);

    /**
     * 打点参数回调
     */
    void onPingBack(PingBackParams params);
}
