package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.app.albumdetail.utils.epg.DebugFlags;
import com.norlelor.video.lib.share.data.detail.AlbumInfo2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches AlbumInfo2 for the current album's tvQid and replaces the album held by the basic info
 * view model.
 */
public class SourceInfoJob extends DetailLoaderJob {
    private final String logTag = "RDetailSourceInfoJob";

    public SourceInfoJob(Activity context) {
        super(context);
    }

    @Override
    public Observable createObservable() {
        // The request runs on DetailAlbumLoader.EXECUTOR, and the observer runs on the main
        // thread.
        return Observable.create(new ObservableOnSubscribe<AlbumInfo2>() {

            @Override
            public void subscribe(ObservableEmitter<AlbumInfo2> emitter) {
                fetchSourceInfo(emitter);
            }
        })
                .subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<AlbumInfo2>() {
            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(AlbumInfo2 albumInfo) {
                // The fetched album is applied only when DebugFlags.getValue() is null. Otherwise
                // the result is dropped.
                if (DebugFlags.getValue() == null) {
                    DetailViewModelProvider.getBasicInfoViewModel(activity).setAlbum(albumInfo.getAlbum());
                }
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                // Ends the subscription on error or completion. The isDisposed check avoids a
                // second dispose.
                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                if (!isDisposed()) {
                    dispose();
                }
            }
        };
    }

    private void fetchSourceInfo(ObservableEmitter<AlbumInfo2> emitter) {
        com.norlelor.tvapi.tv2.model.Album tvAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // A null album fails the stream before any request is made.
        if (tvAlbum == null) {
            emitter.onError(new Exception("album null error !!!"));
            return;
        }

        String tvQid = tvAlbum.tvQid;
        DataRequester.getInstance().requestSourceInfo(tvQid, new DataCallback<AlbumInfo2>() {

            @Override
            public void onResult(AlbumInfo2 result) {
                // A null result fails the stream instead of emitting.
                if (result == null) {
                    emitter.onError(new Exception("detailSource data result error !!!"));
                } else {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }
}
