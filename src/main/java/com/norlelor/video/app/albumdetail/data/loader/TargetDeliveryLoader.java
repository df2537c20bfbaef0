package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.GuideInfo;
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

public class TargetDeliveryLoader extends DetailLoaderJob {
    private final String jobTag = "RTargetDeliveryJob";

    public TargetDeliveryLoader(Activity activity){
        super(activity);
    }

    /**
     * The request starts on DetailAlbumLoader.EXECUTOR when subscribed. Observer callbacks run on
     * the main thread, so the view model is only touched there.
     */
    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<GuideInfo>() {
            @Override
            public void subscribe(ObservableEmitter<GuideInfo> e) throws Exception {
                LogUtils.i(jobTag, " subscribe");
                fetchTargetDelivery(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private void fetchTargetDelivery(final ObservableEmitter<GuideInfo> emitter){
        DataRequester.getInstance().requestTargetDelivery(new DataCallback<GuideInfo>() {
            @Override
            public void onResult(GuideInfo result) {
                LogUtils.i("Detail-Init", ">>getTargetDelivery result = " , result);
                // A null result is turned into an error. The observer therefore never receives
                // null, and setGuideInfo is not called on failure.
                if(result == null){
                    emitter.onError(new Exception("targetDelivery error"));
                }else{
                    // onNext must come before onComplete. The observer stores the value in onNext
                    // and disposes in onComplete.
                    emitter.onNext(result);
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<GuideInfo>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(GuideInfo guideInfo) {
                LogUtils.i("Detail-Init", ">>"+ jobTag + " MAIN == onNext");
                DetailViewModelProvider.getBasicInfoViewModel(activity).postDataEvent(guideInfo);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>"+ jobTag + " MAIN == Error");
                if(!isDisposed()){
                    dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>"+ jobTag + " MAIN == onComplete");
                if(!isDisposed()){
                    dispose();
                }
            }
        };
    }
}
