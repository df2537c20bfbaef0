package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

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

public class VodDataLoader extends BaseDetailLoader {

    private final String jobTag = "RVodDataJob";


    public VodDataLoader(Activity activity){
        super(activity);
    }


    /**
     * Subscribing stamps startTime and sends the request from DetailAlbumLoader.EXECUTOR. Results
     * are delivered on the main thread.
     */
    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                LogUtils.i("Detail-Init", ">>"+jobTag+" subscribe");
                startTime = System.currentTimeMillis();
                fetchVodData(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        RxDetailObserver<String> observer = new RxDetailObserver<String>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(String s) {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN == onNext user time :", System.currentTimeMillis() - startTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setAlbumId(s);

            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init",  ">>"+jobTag+" MAIN == Error user time :"+(System.currentTimeMillis()-startTime));
                if(!isDisposed()){
                    dispose();
                }
                // mark the vod data request as failed
                setRequestFlag(1);
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN == onComplete user time :" + (System.currentTimeMillis() - startTime));
                if(!isDisposed()){
                    dispose();
                }
            }
        };

        return observer;
    }

    private void fetchVodData(final ObservableEmitter<String> emitter){
        // The cookie is read once, at subscribe time, so a later login does not change this
        // request.
        String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        DataRequester.getInstance().requestVodData(authCookie, new DataCallback<String>() {
            @Override
            public void onResult(String result) {
                long curTime = System.currentTimeMillis();
                long userTime = curTime - startTime;
                // startTime is moved to the moment the result arrives, so the observer's "user
                // time" covers only the hop to the main thread. For example, with subscribe at
                // 1000, the result at 1300 and onNext at 1320, this line logs 300 and the observer
                // logs 20.
                startTime = curTime;
                LogUtils.i("Detail-Init", ">>" + jobTag + " result user time :" + userTime);

                // A null body is reported as an error, which sends the observer down the path that
                // sets the request flag.
                if (result != null) {
                    emitter.onNext(result);
                    emitter.onComplete();
                } else {
                    emitter.onError(new Exception("vod error"));
                }
            }
        });
    }

}
