package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.PriceInfo;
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
 * Fetches knowledge-payment price info for the current album and stores it in the basic-info view
 * model.
 */
public class KnowledgePaymentJob extends BaseDetailLoader {
    private final String jobName = "RKnowledgePaymentJob";

    public KnowledgePaymentJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<PriceInfo>() {
            @Override
            public void subscribe(ObservableEmitter<PriceInfo> e) throws Exception {
                LogUtils.i(jobName, "subscribe");
                // startTime is reset on each subscribe, so every logged duration counts from the
                // start of this request.
                startTime = System.currentTimeMillis();
                emitPaymentInfo(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<PriceInfo>() {
            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(PriceInfo priceInfo) {
                LogUtils.i("Detail-Init", ">>RKnowledgePaymentJob MAIN == onNext user time :", System.currentTimeMillis() - startTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).setEpisodeData(priceInfo);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>RKnowledgePaymentJob MAIN == onError user time :", System.currentTimeMillis() - startTime);
                // The failure is recorded under flag 4 before the observer disposes itself.
                setRequestFlag(4);
                if (!this.isDisposed()) {
                    this.dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>RKnowledgePaymentJob MAIN== onComplete user time :", System.currentTimeMillis() - startTime);
                if (!this.isDisposed()) {
                    this.dispose();
                }
            }
        };
    }

    private void emitPaymentInfo(ObservableEmitter<PriceInfo> e) {
        Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // Without an album there is no qpId to request, so the stream fails at once.
        if (album == null) {
            e.onError(new Exception("album null error !"));
            return;
        }
        String cookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        // The emitter is driven from this callback rather than from subscribe itself. observeOn
        // still moves delivery to the main thread.
        DataRequester.getInstance().getKnowledgeInfo(cookie, album.qpId, new DataCallback() {
            @Override
            public void onResult(Object o) {
                onKnowledgeLoaded((PriceInfo) o);
            }

            public void onKnowledgeLoaded(PriceInfo priceInfo) {
                long now = System.currentTimeMillis();
                long time = now - startTime;
                // startTime is moved to the callback time, so the observer's main-thread logs
                // measure from here and not from subscribe.
                startTime = now;
                LogUtils.i("Detail-Init", ">>RKnowledgePaymentJob onSuccess user time :", time);
                LogUtils.i("Detail-Init", ">>RKnowledgePaymentJob  :", priceInfo);
                // A null result is turned into an error because RxJava 2 does not accept null in
                // onNext.
                if (priceInfo == null) {
                    e.onError(new Exception("getKnowledgeInfo error"));
                    return;
                }
                e.onNext(priceInfo);
                e.onComplete();
            }
        });
    }


}
