package com.norlelor.video.lib.share.uikit2.loader;

import com.norlelor.uikit.model.PageInfoModel;

/**
 * Callback for a whole page load: onSuccess gets the page model, otherwise onFail is called.
 */
public interface PageCallback {

    /**
     * The callback on load page success.
     *
     * @param pageInfoModel The pageModel.
     */
    void onSuccess(PageInfoModel pageInfoModel);

    /**
     * The callback on load page fail.
     */
    void onFail();
}
