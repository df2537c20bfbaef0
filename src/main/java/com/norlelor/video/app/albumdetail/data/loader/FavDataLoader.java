package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.app.albumdetail.utils.AlbumDescUtils;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Publishes the Boolean fav state to the view model, or null when any step fails.
 */
public class FavDataLoader extends DetailLoaderJob {

    private Observable observable;
    private final String jobTag = "RFavDataJob";

    public FavDataLoader(Activity activity){
        super(activity);
    }
    @Override
    public Observable createObservable() {
         observable = Observable.create(new ObservableOnSubscribe<Boolean>() {
             @Override
             public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                 LogUtils.i(jobTag, "subscribe");
                 startTime = System.currentTimeMillis();
                 fetchFavData(e);
             }
         }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
         return observable;
    }

    @Override
    public RxDetailObserver createObserver() {
        RxDetailObserver mObserver= new RxDetailObserver<Boolean>() {

            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(Boolean b) {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN== onNext user time :", System.currentTimeMillis() - startTime);
                DetailViewModelProvider.getBasicInfoViewModel(activity).updateLoading(b);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                long endTime = System.currentTimeMillis();
                long userTime = endTime - startTime;

                try {
                    LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN== onError user time :", userTime);
                    if(!isDisposed()){
                        dispose();
                    }
                    // null signals failure to the view model. The try block keeps an exception
                    // thrown here from escaping the error callback.
                    DetailViewModelProvider.getBasicInfoViewModel(activity).updateLoading(null);
                } catch (Exception e1) {e.printStackTrace();
                }

            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>"+jobTag+" MAIN== onComplete user time :", System.currentTimeMillis() - startTime);
                if(!isDisposed()){
                    dispose();
                }
            }
        };

        return mObserver;
    }

    private void fetchFavData(final ObservableEmitter<Boolean> emitter){
        Album album =  DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // Without an album the stream fails before any request is made, and startTime is not
        // reset.
        if(album==null){
            LogUtils.e(jobTag, ">> request: invalid info!");
            emitter.onError(new NullPointerException("invalid info!"));
        }else{
            // albumId and tvId come from AlbumDescUtils static fields read right after
            // initDescInfo(album), so keep these steps together and in this order.
            AlbumDescUtils.initDescInfo(album);
            String albumId = AlbumDescUtils.qpId;
            String tvId = AlbumDescUtils.tvQid;

            // Logged-in users send true with the auth cookie. Others send false, with the default
            // user id in the same argument slot.
            if (GetInterfaceTools.getIGalaAccountManager().isLogin(activity)) {
                final String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
                DataRequester.getInstance().requestFavData(true, tvId, albumId, authCookie, String.valueOf(album.chnId), new DataCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        long curTime = System.currentTimeMillis();
                        long userTime = curTime - startTime;
                        // startTime moves to the arrival of the result, so the observer logs only
                        // the wait for the main thread.
                        startTime = curTime;
                        LogUtils.i("Detail-Init", ">>" + jobTag + " onSuccess user time :", userTime);

                        // Null is turned into an error, so onNext never receives null. The null
                        // fav state is reached only through onErrorAccpet.
                        if (result == null) {
                            emitter.onError(new Exception("RFavDataJob error !!!"));
                        } else {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                    }
                });

            }else{
                // This branch is handled the same way as the logged-in one; only the flag and the
                // identifier differ.
                final String authCookie = AppRuntimeEnv.get().getDefaultUserId();
                DataRequester.getInstance().requestFavData(false, tvId, albumId, authCookie,String.valueOf(album.chnId), new DataCallback<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        long curTime = System.currentTimeMillis();
                        long userTime = curTime - startTime;
                        startTime = curTime;
                        LogUtils.i("Detail-Init", ">>" + jobTag + " onSuccess user time :", userTime);

                        if (result == null) {
                            emitter.onError(new Exception("RFavDataJob error !!!"));
                        } else {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }

                    }
                });
            }
        }
    }
}
