package com.norlelor.video.lib.share.data.search;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv3.result.AlbumListResult;
import com.norlelor.tvapi.tv3.result.HotWordsResult;
import com.norlelor.tvapi.tv3.result.SuggestResult;
import com.norlelor.video.lib.share.data.Observer;

/**
 * Results and errors arrive through the observer.
 */
public interface SearchApi {

    /**
     * 搜索热词接口
     */
    void searchHotWords(Observer<HotWordsResult, ApiException> observer, final String params, final String pcodes);

    void searchSuggest(Observer<SuggestResult, ApiException> observer, final String u, final String pu, final String k);

    /**
     * pageNum and pageSize are sent as the pn and ps query parameters.
     */
    void searchAlbums(Observer<AlbumListResult, ApiException> observer, final String u, final String pu, final String k,
                      final String channelId, final String isPurchase, final String purchaseType, final int pageNum, final int pageSize);

}
