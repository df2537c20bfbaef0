package com.norlelor.video.lib.share.data.tinyurl;

import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Observer;

/**
 * 短链管理类
 */

public class TinyUrlManager {

    /**
     * Each manager creates its own TinyUrlServiceImpl, and the service is never swapped.
     */
    private TinyUrlService service;

    public TinyUrlManager() {
        service = new TinyUrlServiceImpl();
    }

    /**
     * Hands the arguments to the service unchanged.
     */
    public void shortenUrl(Observer<TinyUrlResult, ApiException> observer, final String params, final String pcodes) {
        service.shortenUrl(observer, params, pcodes);
    }

}
