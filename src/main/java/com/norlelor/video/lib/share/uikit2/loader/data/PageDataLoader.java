package com.norlelor.video.lib.share.uikit2.loader.data;

import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.share.uikit2.loader.PageCallback;

import io.reactivex.Observable;

public class PageDataLoader extends PageInfoLoader
{
    /**
     * Passes page number, settings, module id and callback unchanged to createPageObservable without
     * adding any handling of its own.
     */
    @Override
    protected Observable<PageInfoModel> loadPageObservable(int pageNo,
            LoaderSetting loaderSetting, int modId, PageCallback pageCallback)
    {
        return createPageObservable(pageNo, loaderSetting, modId, pageCallback);
    }
}
