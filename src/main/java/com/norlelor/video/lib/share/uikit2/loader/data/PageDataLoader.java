package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.loader.PageCallback;

import io.reactivex.Observable;

public class PageDataLoader extends PageInfoLoader
{
    /**
     * Passes retry count, settings, channel and callback unchanged to createPageObservable without
     * adding any handling of its own.
     */
    @Override
    protected Observable<PageInfoModel> loadPageObservable(int retryCount,
            LoaderSetting loaderSetting, int channelId, PageCallback pageCallback)
    {
        return createPageObservable(retryCount, loaderSetting, channelId, pageCallback);
    }
}
