package com.norlelor.video.app.albumdetail.data.viewmodel;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.livedata.LiveData;
import com.norlelor.video.lib.share.livedata.Observer2;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.norlelor.video.lib.share.viewmodel.ViewModel;

public class SingleEpisodeViewModel extends ViewModel {
    private LiveData<SingleResult> mSingleResultLiveData = new LiveData<>();
    /**
     * Holds the album of the most recent accepted request.
     */
    private Album mLastRequestAlbum = null;
    private boolean mRequesting = false;

    private LiveData<SingleResult> getSingleEpisodeList() {
        return mSingleResultLiveData;
    }

    /**
     * Replaces the instance. Observers on the old instance stay attached to it and no longer
     * receive results. A pending request posts to whichever instance is current when it finishes.
     */
    public void clearLiveData() {
        mSingleResultLiveData = new LiveData<>();
    }

    public boolean observe(Activity activity, Observer2<SingleResult> observer) {
        return getSingleEpisodeList().observe(activity, observer);
    }

    public void removeObserver(Observer2<SingleResult> observer) {
        getSingleEpisodeList().removeObserver(observer);
    }


    public void request(Album album) {
        // Allows one request at a time. Calls made while a request is pending, or with a null
        // album, are dropped and nothing is posted for them.
        if(!mRequesting && album != null) {
            mRequesting = true;
            mLastRequestAlbum = album;
            boolean isLogin = GetInterfaceTools.getIGalaAccountManager().isLogin(ResourceUtil.getContext());
            DataRequester.getInstance().request(isLogin, album.qpId, album.tvQid, String.valueOf(album.chnId), new DataCallback<SingleResult>() {
                @Override
                public void onResult(SingleResult singleResult) {
                    // The flag is cleared before posting, so an observer reacting to this result
                    // can start a new request.
                    mRequesting = false;
                    getSingleEpisodeList().postValue(singleResult);
                }
            });
        }
    }
}
