package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.repository.DataCallback;
import com.norlelor.video.app.albumdetail.data.repository.DataRequester;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Fetches a banner not tied to any album, loads its picture, and stores both in DetailXmlLoader's
 * entry, where getEntry can read them.
 */
public class AdBannerJob extends DetailLoaderJob {
    private final String logTag = "RAdBannerJob";

    /**
     * Each createObservable call replaces this field with a new observable.
     */
    private Observable observable;

    public AdBannerJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {

        observable = Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                fetchAdBanner(emitter);
            }
        })
                .subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());

        return observable;
    }

    @Override
    public RxDetailObserver createObserver() {
        // The observer ignores every event. The only output of this job is the cached entry.
        return new RxDetailObserver() {
            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(Object o) {

            }

            @Override
            public void onErrorAccpet(Throwable e) {

            }

            @Override
            public void onCompleteAccpet() {

            }
        };
    }

    private void fetchAdBanner(ObservableEmitter<Bitmap> emitter) {
        final String authCookie = GetInterfaceTools.getIGalaAccountManager().getAuthCookie();
        // Album and channel ids are empty and the type is "2", the same code BannerJob sends for
        // VIP albums.
        final String albumId = "";
        final String vipType = "2";
        final String channelId = "";
        DataRequester.getInstance().requestBanner(authCookie, albumId, vipType, channelId, new DataCallback<VipInfo2>() {

            @Override
            public void onResult(VipInfo2 result) {
                LogUtils.i("Detail-Init", ">>REpisodeBannerCache entityV2 = ", result);
                if (result == null) {
                    emitter.onError(new Exception("banner cache result error !!!"));
                } else {
                    final VipInfo2 albumInfo = result;
                    String bannerUrl = albumInfo.detailImgUrl;
                    // An empty URL completes without touching the cache, so any earlier entry
                    // stays.
                    if (!StringUtils.isEmpty(bannerUrl)) {
                        ImageRequest request = new ImageRequest(bannerUrl, activity);
                        // Image callbacks come off the main thread. The observeOn above still
                        // delivers observer events on the main thread.
                        request.setCallbackInMainThread(false);
                        ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                            @Override
                            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                                // A null bitmap caches nothing and the stream just completes.
                                if (bitmap != null) {
                                    // The bitmap is attached before the entry is stored, so
                                    // getEntry readers see the info and the picture together.
                                    albumInfo.bitmap = bitmap;
                                    DetailXmlLoader.CachedEntry dPLayTabEntry = new DetailXmlLoader.CachedEntry();
                                    dPLayTabEntry.albumInfo = albumInfo;
                                    // The singleton is built from whichever context reaches
                                    // getInstance first. Passing the application context here
                                    // keeps the activity out of it.
                                    DetailXmlLoader.getInstance(activity.getApplicationContext()).setEntry(dPLayTabEntry);
                                    emitter.onNext(bitmap);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(ImageRequest request, Exception exception) {
                                if (LogUtils.mIsDebug) {
                                    LogUtils.d("Detail-Init", ">>REpisodeBannerCache onError ");
                                }
                                emitter.onError(exception);
                            }
                        });
                    } else {
                        emitter.onComplete();
                    }
                }
            }
        });
    }
}
