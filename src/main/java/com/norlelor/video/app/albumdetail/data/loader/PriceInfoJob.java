package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.ViewingCardInfo;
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
 * Fetches viewing-card price info for the current album and stores it in the basic-info view
 * model.
 */
public class PriceInfoJob extends BaseDetailLoader  {
    private final String jobName = "RPriceInfoJob";
    /**
     * Holds the observable from the latest createObservable call. Each call replaces it.
     */
    private Observable observable;

    public PriceInfoJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        observable = Observable.create(new ObservableOnSubscribe<ViewingCardInfo>() {
            @Override
            public void subscribe(ObservableEmitter<ViewingCardInfo> e) throws Exception {
                LogUtils.i(jobName, "subscribe");
                // startTime is taken at subscribe, so the observer's logs report time since the
                // request began.
                startTime = System.currentTimeMillis();
                emitPriceInfo(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<ViewingCardInfo>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(ViewingCardInfo viewingCardInfo) {
                LogUtils.i("Detail-Init", ">>RPriceInfoJob MAIN == onNext user time :", System.currentTimeMillis() - startTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setDetailState(viewingCardInfo);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>RPriceInfoJob MAIN == onError user time :", System.currentTimeMillis() - startTime);
                if (!this.isDisposed()) {
                    this.dispose();
                }
                // This job's failure is recorded under flag 2.
                setRequestFlag(2);
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>RPriceInfoJob MAIN == onComplete user time :", System.currentTimeMillis() - startTime);
                if (!this.isDisposed()) {
                    this.dispose();
                }
            }
        };
    }

    private void emitPriceInfo(final ObservableEmitter<ViewingCardInfo> e) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // Without an album there is no qpId to request, so the stream fails at once.
        if (mAlbum == null) {
            LogUtils.e(jobName, "request :invalid info!");
            e.onError(new NullPointerException("invalid info!"));
            return;
        }

        String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        String qipuId = mAlbum.qpId;
        // The emitter is driven from this callback rather than from subscribe itself.
        DataRequester.getInstance().getPriceInfo(cookie, qipuId, new DataCallback() {
            @Override
            public void onResult(Object o) {
                onPriceLoaded((ViewingCardInfo) o);
            }

            public void onPriceLoaded(ViewingCardInfo viewingCardInfo) {
                // A null result becomes an error because RxJava 2 does not accept null in onNext.
                if (viewingCardInfo == null) {
                    e.onError(new Exception("price result exception "));
                } else {
                    e.onNext(viewingCardInfo);
                    e.onComplete();
                }
            }
        });
    }
}
