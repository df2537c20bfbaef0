package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks whether the current album is VIP-authorized for the signed-in account's cookie. The answer
 * is pushed into the basic info view model.
 */
public class AuthVipVideoJob extends BaseDetailLoader {
    private final String logTag = "RAuthVipVideoJob";

    public AuthVipVideoJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        // The request runs on DetailAlbumLoader.EXECUTOR. Observer callbacks, including
        // setAuthVip, run on the main thread.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                LogUtils.i("Detail-Init", ">>" + logTag + " subscribe");
                // startTime is the base for the elapsed times logged later. onResult moves it
                // forward, so the observer logs only the time after the response arrived.
                startTime = System.currentTimeMillis();
                fetchVipAuth(emitter);
            }
        })
                .subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<Boolean>() {

            @Override
            public void onSubscribeAccept(Disposable d) {
            }

            @Override
            public void onNextAccpet(Boolean isAuthVipAlbum) {
                long now = System.currentTimeMillis();
                long userTime = now - startTime;
                LogUtils.i("Detail-Init", ">>" + logTag + " Main == onNext end used time =", userTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setVisible(isAuthVipAlbum);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                long now = System.currentTimeMillis();
                long userTime = now - startTime;
                LogUtils.i("Detail-Init", ">>" + logTag + " Main == onError end used time =", userTime);
                // Ends the subscription after an error. The isDisposed check keeps dispose from
                // being called twice.
                if (!isDisposed()) {
                    dispose();
                }

                setRequestFlag(16);
            }

            @Override
            public void onCompleteAccpet() {
                long now = System.currentTimeMillis();
                long userTime = now - startTime;
                LogUtils.i("Detail-Init", ">>" + logTag + " Main == onComplete end used time =", userTime);
                if (!isDisposed()) {
                    dispose();
                }
            }
        };
    }

    /**
     * A null album fails the stream with a NullPointerException before any request is made, so
     * setAuthVip is not called.
     */
    private void fetchVipAuth(ObservableEmitter<Boolean> emitter) {
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        if (album == null) {
            LogUtils.e(logTag, "onRun: invalid info!");
            startTime = System.currentTimeMillis();
            emitter.onError(new NullPointerException("invalid info!"));
            return;
        }

        final String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        DataRequester.getInstance().requestAuthVip(authCookie, album.qpId, album.vid, new DataCallback<Boolean>() {

            @Override
            public void onResult(Boolean result) {
                final long now = System.currentTimeMillis();
                final long useTime = now - startTime;
                startTime = now;
                LogUtils.i("Detail-Init", ">>" + logTag + " onSuccess end used time =", useTime);

                // A null result is an error, not false. Only a non-null Boolean reaches onNext.
                if (result == null) {
                    emitter.onError(new NullPointerException("result error"));
                } else {
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }
}
