package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.video.app.epg.home.data.model.TabInfoResult;

import io.reactivex.Observable;

public class TabInfoRequestTask2 extends TabInfoRequestTask {


    /**
     * The flag is passed straight through as the request's async setting.
     */
    @Override
    public Observable<TabInfoResult> requestTabInfo(boolean mLazyWhenNoCache) {
        return TabInfoHelper.requestTabInfo(mLazyWhenNoCache);
    }
}
