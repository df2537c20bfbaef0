/*
 * A bare holder for the page parsed from a response; getData returns null until setData is called.
 */
package com.norlelor.video.lib.share.uikit2.model;

import com.norlelor.uikit.model.PageInfoModel;

/** The answer of a page request (api/page/render): its page, in "data". */
public class PageResultModel {
    private PageInfoModel data;

    public PageInfoModel getData() {
        return data;
    }

    public void setData(PageInfoModel data) {
        this.data = data;
    }
}
