package com.norlelor.video.app.albumdetail.data.viewmodel;

import android.app.Activity;

import com.norlelor.video.lib.share.livedata.LiveData;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.viewmodel.ViewModel;

/**
 * Exposes page id changes only through observe, remove and notify. The LiveData itself stays
 * private.
 */
public class DetailViewModel extends ViewModel {
    private LiveData<String> mPageIdLiveData = new LiveData<>();

    private LiveData<String> getPageIdLiveData() {
        return mPageIdLiveData;
    }


    public void observePageId(Activity activity, Observer2<String> observer) {
        getPageIdLiveData().observe(activity, observer);

    }

    public void removeObserverPageId(Observer2<String> observer) {
        getPageIdLiveData().removeObserver(observer);
    }

    public void notifyPageIdChanged(String pageId) {
        // Only observers registered through observePageId receive the new id.
        getPageIdLiveData().postValue(pageId);
    }
}
