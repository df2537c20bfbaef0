package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.BannerInfo2;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class AdBannerLoader extends DetailLoaderJob {

    private final String jobTag = "RAdBannerJob";
    private io.reactivex.Observable observable;

    public AdBannerLoader(Activity activity){
        super(activity);
    }

    @Override
    public Observable createObservable() {
        // The created observable is also kept in a field, and each call replaces it.
        observable = Observable.create(new ObservableOnSubscribe<BannerInfo2>() {
            @Override
            public void subscribe(ObservableEmitter<BannerInfo2> e) throws Exception {
                LogUtils.i("Detail-Init", ">>"+jobTag+" subscribe");
                startTime = System.currentTimeMillis();
                fetchAdBanner(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<BannerInfo2>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(BannerInfo2 bannerInfo2) {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN onNext==  end used time =", System.currentTimeMillis()-startTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setVideo(bannerInfo2);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN onError==  end used time =", System.currentTimeMillis()-startTime);
                if(!isDisposed()){
                    dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN onComplete==  end used time =", System.currentTimeMillis()-startTime);
                if(!isDisposed()){
                    dispose();
                }
            }
        };
    }


    private void fetchAdBanner(final ObservableEmitter<BannerInfo2> emitter){

        // If the album is missing, all three ids stay empty strings and the request is still sent.
        String cid = "";
        String albumId = "";
        String tvId = "";
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        if (album != null) {
            cid = String.valueOf(album.chnId);
            albumId = album.qpId;
            tvId = album.tvQid;
        }
        // The arguments go as albumId, cid, tvId, which is not the order the locals are declared
        // in. Keep that order if the signature changes.
        DataRequester.getInstance().requestAdBanner(albumId, cid, tvId, new DataCallback<BannerInfo2>() {
            @Override
            public void onResult(BannerInfo2 result) {

                long curTime = System.currentTimeMillis();
                long userTime = curTime - startTime;
                // Resetting startTime here makes the observer's "end used time" measure only the
                // delay from result to main thread, not the whole request.
                startTime = curTime;
                LogUtils.i("Detail-Init", ">>" + jobTag + " onSuccess  end used time =", userTime);

                // Null results end as errors. The view model's banner is then left as it was,
                // because onError does not call setAdBanner.
                if(result == null){
                    emitter.onError(new Exception("result ad banner null"));
                }else {
                    emitter.onNext(result);
                    emitter.onComplete();
                }

            }
        });

    }
}
