/*
 * showAd loads the ad image; on success showImage runs on the container's thread, swaps the image
 * in for the cover, tells the ads client the ad started and starts an RxJava countdown that
 * updates countdownView each second. When the countdown completes, the ads client gets a stop
 * event and the host's callback gets onFinished(301); a failed image load instead reports
 * onError(302, true). release clears the image after the base release.
 */
package com.norlelor.video.app.epg.ads.startup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.ads.model.StartUpAdData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.gitvfoxconn.video.R;
import com.norvabex.ads.constants.AdEvent;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * A start-screen image ad: the image is shown over the cover for the ad's duration, counted down
 * second by second; at zero the host is told the ad finished (flag 301).
 */
public class ImageStartAd extends StartUpAdViewBase {
    private ImageView imageView;

    public ImageStartAd(StartUpAdData data, StartUpAdController callback) {
        super(data, callback);
    }

    @Override
    protected String getTag() {
        return "StartScreen/-ImageStartAd";
    }

    @Override
    protected boolean isVideoMode() {
        return false;
    }

    @Override
    public void setAdCallback(StartUpAdController startUpAdController) {
        this.callback = startUpAdController;
    }

    @Override
    public void showAd(final ViewGroup viewGroup, final ImageView coverView) {
        this.container = viewGroup;
        prepareUI(viewGroup);
        // Looked up in the container once prepareUI has run on it.
        imageView = (ImageView) viewGroup.findViewById(R.id.epg_screen_pic);
        // The image request gets an Activity only when the container's context is one, otherwise
        // null.
        Activity activity = viewGroup.getContext() instanceof Activity ? (Activity) viewGroup.getContext() : null;
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(adData.mImgUrl), activity, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, final Bitmap bitmap) {
                // Posting to the container runs showImage on its UI thread, whatever thread the
                // image callback uses.
                viewGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        showImage(bitmap, coverView);
                    }
                });
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.w(tag, "ad image failed, ", e);
                if (callback != null) {
                    callback.onError(302, true);
                }
            }
        });
    }

    private void showImage(Bitmap bitmap, ImageView coverView) {
        // Without a callback or image view nothing is shown and no countdown starts.
        if (imageView == null || callback == null) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        imageView.setVisibility(View.VISIBLE);
        if (coverView != null) {
            coverView.setVisibility(View.GONE);
        }
        adsClient.onAdStarted(adData.mAdId);
        // A duration of 0 or less falls back to 3 seconds.
        final int duration = adData.mAdDuration > 0 ? adData.mAdDuration : 3;
        countdownView.setVisibility(View.VISIBLE);
        countdownView.setText(String.valueOf(duration));
        // intervalRange(1, duration, 1, 1 s) emits 1 to duration, the first after one second; with
        // duration 3 the text shows 3, then 2, 1 and 0 at one, two and three seconds, and
        // completion follows the last value.
        timer = Observable.intervalRange(1, duration, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long second) {
                        countdownView.setText(String.valueOf(duration - second));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e(tag, "countdown error ", throwable);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        // The stop event reaches the ads client before the host is told the ad
                        // finished.
                        adsClient.onAdEvent(adData.mAdId, AdEvent.AD_EVENT_STOP, null);
                        if (callback != null) {
                            callback.onFinished(301);
                        }
                    }
                });
    }

    @Override
    public void release(boolean isDestroy) {
        super.release(isDestroy);
        if (imageView != null) {
            imageView.setImageBitmap(null);
        }
    }
}
