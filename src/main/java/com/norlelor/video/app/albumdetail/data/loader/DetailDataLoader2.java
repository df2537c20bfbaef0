package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.api.ApiException;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.cache.AlbumInfoCacheManager;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.albumdetail.utils.debug.DebugFlags;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class DetailDataLoader2 extends BaseDetailLoader {

    private Observable observable;
    private final String jobTag = "RDetailDataJob";

    public DetailDataLoader2(Activity activity){
        super(activity);
    }

    @Override
    public Observable createObservable() {
        observable = Observable.create(new ObservableOnSubscribe<AlbumInfo2>() {
            @Override
            public void subscribe(ObservableEmitter<AlbumInfo2> e) throws Exception {
                LogUtils.i("Detail-Init", ">>"+ jobTag + " subscribe");
                // The album must already be in the view model. Without it the stream fails at once
                // and no request is made.
                Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
                if (album == null) {
                    e.onError(new NullPointerException("album error !!!"));
                } else {
                    String aid = album.qpId;
                    // When DetailConfig.isSingleDetail holds for the intent, the request uses
                    // tvQid instead of qpId.
                    if (DetailConfig.isSingleDetail(activity.getIntent())){
                        aid = album.tvQid;
                    }
                    startTime = System.currentTimeMillis();
                    fetchDetailData(aid, e);
                }
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    @Override
    public RxDetailObserver createObserver() {
        RxDetailObserver<AlbumInfo2> observer = new RxDetailObserver<AlbumInfo2>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(AlbumInfo2 albumInfo2) {
                // onNext only logs, because the view model was already updated in the request
                // callback before the value was emitted.
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN == onNext time :",
                        System.currentTimeMillis() - startTime);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN == onError time :",
                        System.currentTimeMillis() - startTime);
                if (!isDisposed()) {
                    dispose();
                }

                // mark the detail data request as failed
                setRequestFlag(64);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setError(new ApiException(e.getMessage()));


            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN == onComplete time :",
                        System.currentTimeMillis() - startTime);

                if (!isDisposed()) {
                    dispose();
                }

            }
        };

        return observer;
    }

    private void fetchDetailData(String aid,final ObservableEmitter<AlbumInfo2> emitter) {

        DataRequester.getInstance().requestDetailData(aid,new DataCallback<AlbumInfo2>() {
            @Override
            public void onResult(AlbumInfo2 result) {

                long curTime = System.currentTimeMillis();
                long userTime = curTime - startTime;
                // startTime moves to the arrival of the result, so the observer's times measure
                // only the delivery to the main thread.
                startTime = curTime;
                LogUtils.i("Detail-Init", ">>" + jobTag + " onSuccess time :", userTime);

                if (result == null) {
                    emitter.onError(new NullPointerException("epgInfo result error !!!"));
                } else {

                    // The result is cached before the debug check, so it stays cached even when a
                    // fake error is forced.
                    AlbumInfoCacheManager.getInstance().setAlbumInfo(result);

                    // When DebugFlags reports a fake exception, the stream fails and the observer
                    // takes the error path even though the result is valid.
                    if (DebugFlags.getFakeException() != null) {
                        emitter.onError(new NullPointerException(("fakeException ")));
                    } else {
                        // setDetailInfo runs inside the request callback, before onNext reaches
                        // the main-thread observer.
                        DetailViewModelProvider.getBasicInfoViewModel(activity).setDetailInfo(result);
                        emitter.onNext(result);
                        emitter.onComplete();
                    }

                }
            }
        });
    }

}
