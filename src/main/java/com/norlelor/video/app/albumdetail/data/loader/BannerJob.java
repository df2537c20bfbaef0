package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Requests banner info for the current album and hands it to the BannerImageJob set as listener.
 * It emits no items, only completion or an error.
 */
public class BannerJob extends DetailLoaderJob {
    private final String logTag = "RBannerJob";

    private BannerImageJob listener;

    public BannerJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        // There is no subscribeOn here, so subscribe runs on the subscribing thread.
        return Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) {
                LogUtils.i("Detail-Init", ">>" + logTag + " subscribe ");
                startTime = System.currentTimeMillis();
                fetchBanner(emitter);
            }
        });
    }

    @Override
    public RxDetailObserver createObserver() {
        // This job has no observer of its own.
        return null;
    }

    /**
     * Must be set before the banner response arrives; otherwise the fetched info is not passed on.
     */
    public void setListener(BannerImageJob bannerImageJob) {
        listener = bannerImageJob;
    }

    private void fetchBanner(ObservableEmitter<Object> emitter) {
        final String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        if (album == null) {
            emitter.onError(new Exception("album is null !"));
        } else {
            // The type code is picked in this order: VIP "2", coupon "3", single pay "4",
            // otherwise "1". For example, an album that is both VIP and coupon sends "2".
            String type;
            if (AlbumInfoTools.isVipAlbum(album)) {
                type = "2";
            } else if (album.isCoupon()) {
                type = "3";
            } else if (AlbumInfoTools.isSinglePayAlbum(album)) {
                type = "4";
            } else {
                type = "1";
            }

            DataRequester.getInstance().requestBanner(authCookie, album.qpId, type,
                    String.valueOf(album.chnId), new DataCallback<VipInfo2>() {

                        @Override
                        public void onResult(VipInfo2 result) {
                            LogUtils.i("Detail-Init", ">>" + logTag + " result entity = ", result);
                            if (result == null) {
                                emitter.onError(new Exception("result Exception"));
                            } else {
                                if (listener != null) {
                                    listener.setAlbumInfo(result);
                                }

                                emitter.onComplete();
                            }
                        }


                    });
        }
    }
}
