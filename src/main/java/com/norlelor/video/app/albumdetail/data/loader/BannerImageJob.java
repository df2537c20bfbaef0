package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.exception.ImageProviderException;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Loads the banner picture for the VipInfo2 set through setAlbumInfo. It emits at most one Bitmap
 * and then completes.
 */
public class BannerImageJob extends DetailLoaderJob {

    private final String logTag = "RDetailBannerImageJob";

    private VipInfo2 albumInfo;

    public BannerImageJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {

            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                LogUtils.i("Detail-Init", ">>" + logTag + " subscribe ");
                loadBannerImage(emitter);
            }
        });
    }

    /**
     * Must be called before subscribe. The load reads albumInfo only when it starts.
     */
    public void setAlbumInfo(VipInfo2 albumInfo) {
        this.albumInfo = albumInfo;
    }

    public VipInfo2 getAlbumInfo() {
        return this.albumInfo;
    }

    @Override
    public RxDetailObserver createObserver() {
        return null;
    }

    private void loadBannerImage(ObservableEmitter<Bitmap> emitter) {
        // Missing info or an empty URL completes with no item rather than failing, so a page
        // without a banner is not an error.
        if (albumInfo != null) {
            String bannerUrl = getBannerUrl(albumInfo);
            if (!StringUtils.isEmpty(bannerUrl)) {
                ImageRequest request = new ImageRequest(bannerUrl, activity);
                // Image callbacks do not come on the main thread, and this observable has no
                // observeOn, so emitter calls happen on the image provider's callback thread.
                request.setCallbackInMainThread(false);
                ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                    @Override
                    public void onSuccess(ImageRequest request, Bitmap bitmap) {
                        System.currentTimeMillis();
                        LogUtils.i("Detail-Init", ">>" + logTag + " onSuccess ");
                        // A null bitmap completes the stream without an item.
                        if (bitmap != null) {
                            emitter.onNext(bitmap);
                        }

                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(ImageRequest request, Exception exception) {
                        LogUtils.i("Detail-Init", ">>" + logTag + " onError ");
                        emitter.onError(exception);
                    }

                    @Override
                    public void onError(ImageRequest imageRequest, ImageProviderException e) {
                        super.onError(imageRequest, e);
                        LogUtils.i("Detail-Init", ">>" + logTag + " onError ");
                        emitter.onError(e);
                    }
                });
            } else {
                emitter.onComplete();
            }
        } else {
            emitter.onComplete();
        }
    }

    /**
     * Returns detailImgUrl only when it is non-empty and both getDetailMemberPromotePic and
     * showMarketInfo are true; otherwise it returns "". For example, both flags true with
     * detailImgUrl "" still yields "".
     */
    private String getBannerUrl(VipInfo2 albumInfo) {
        String url = "";
        LogUtils.i("Detail-Init", "getBannerViewUrl mAlbumInfo.getDetailBanner()-> ", albumInfo);
        if (albumInfo != null) {
            LogUtils.i(logTag, "getBannerViewUrl mAlbumInfo.getDetailBanner().detail_pic_1-> ", albumInfo.detailImgUrl);
        }
        if (albumInfo != null && albumInfo.detailImgUrl != null && albumInfo.detailImgUrl.equals("") == false) {
            if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getDetailMemberPromotePic()
                    && GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo()) {
                if (albumInfo != null) {
                    url = albumInfo.detailImgUrl;
                }
            }
        }

        return url;
    }
}
