package com.norlelor.video.lib.share.data.tinyurl;

import com.norlelor.tvapi.tv3.result.TinyUrlResult;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.lib.share.data.Observer;

/**
 * 短链数据请求接口
 */

public interface TinyUrlService {

    /**
     * The shortened link or the error arrives through the observer, not as a return value.
     */
    void shortenUrl(Observer<TinyUrlResult, ApiException> observer, final String params, final String pcodes);

}
