package com.norlelor.video.app.epg.ads.exit.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallback;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.imageprovider.util.ImageUtils;
import com.norlelor.video.app.epg.ads.exit.ExitAppEvent;
import com.norlelor.video.app.epg.ads.exit.ExitDialogContract;
import com.norlelor.video.app.epg.ads.exit.exitapp.ExitAppContract;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.pingback.PingBackParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Presenter for the exit dialog's promotion image. It subscribes to EventBus when constructed and
 * stays subscribed until onExit.
 */
public class ExitAdPresenter implements ExitAppContract.Presenter {
    private static final String TAG = "ExitAdPresenter";
    private Context context;
    private ExitAppContract.View2 view = null;
    private ExitDialogContract.Presenter listener = null;
    private PromotionItem exitDialogData = null;

    public ExitAdPresenter(Context context, ExitAppContract.View2 view, ExitDialogContract.Presenter listener) {
        this.context = context;
        this.view = view;
        this.listener = listener;
        // The subscription is sticky, so an ExitAppEvent posted before this presenter exists is
        // still delivered here on registration.
        EventBus.getDefault().register(this);
    }

    /**
     * MAIN thread mode is needed because loading touches the view. Events other than
     * PROMOTION_DATA are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onExitAppEvent(ExitAppEvent event) {
        ExitAppEvent action = event;
        if (ExitAppEvent.PROMOTION_DATA == action) {
            loadData();
        }
    }

    @Override
    public void onExit() {
        // This must be called when the dialog closes, or the bus keeps a reference to this
        // presenter, its view and its context.
        EventBus.getDefault().unregister(this);
    }

    public void loadData() {
        // The data must be fetched before getPicUrl reads it. If the data or posValue is missing,
        // the URL is "".
        exitDialogData = ModuleApiProvider.getPromotionManagerApi().getExitDialogData();
        view.onResult(this);
        loadImage(getPicUrl());
    }

    @Override
    public void jumpToActivity() {
        Log.i(TAG, "jump");
        // The "from" value is the prefix plus the activity id, e.g. id 123 gives "sytc_sign_123".
        // With no data it is just "sytc_sign_".
        ARouter.getInstance().build("/web/common")
                .withString("pageUrl", getActivityUrl())
                .withString("from", "sytc_sign_" + getActivityId())
                .withString("businessParams", WebUtils.generateBusinessParams("distributionActivity", "activityDetail",
                        exitDialogData == null ? null : exitDialogData.posValue))
                .navigation(this.context);
        LogUtils.i(TAG, "goto exit inactive act page, pageUrl = ", getActivityUrl());
        sendJumpPingBack();
        // The dialog is dismissed only after navigation and the click pingback are sent.
        this.listener.onDismiss();
    }

    public void onImageLoaded(Bitmap bitmap) {
        // A null bitmap is handled like a failed load and falls back to requesting an ad.
        if (bitmap == null) {
            onImageLoadFailed();
            return;
        }
        this.view.initView();
        this.view.showImage(bitmap);
        this.view.setTipsVisible(true);
        this.view.setContentFocusable(true);
        // Marked as shown only after the image is actually displayed.
        this.listener.setPropagandaShown(true);
        sendShowPingBack();
    }

    public void onImageLoadFailed() {
        this.listener.postRequestAdEvent();
    }

    private void loadImage(String url) {
        ImageProviderApi.getImageProvider().loadImage(new ImageRequest(url), new IImageCallback() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap bitmap) {
                ExitAdPresenter.this.onImageLoaded(bitmap);
                // Released after onImageLoaded has handed the bitmap to the view synchronously.
                ImageUtils.releaseBitmapReference(bitmap);
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                Log.e(ExitAdPresenter.TAG, "onFailure imageRequest = " + request, e);
                ExitAdPresenter.this.onImageLoadFailed();
            }
        });
    }

    private void sendShowPingBack() {
        PingBackParams params = new PingBackParams();
        params.add("t", "21").add("qtcurl", "exit").add("block", "putin").add("c1", getActivityId());
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private void sendJumpPingBack() {
        PingBackParams params = new PingBackParams();
        params.add("t", "20").add("rpage", "exit").add("block", "putin").add("rseat", getActivityId());
        PingBack.getInstance().postPingBackToLongYuan(params.build());
    }

    private String getActivityId() {
        // The "" concatenation turns the id into a string. The result is empty when no data is
        // loaded.
        return (this.exitDialogData == null || this.exitDialogData.posValue == null) ? "" : this.exitDialogData.posValue.activityId + "";
    }

    private String getActivityUrl() {
        return (this.exitDialogData == null || this.exitDialogData.posValue == null) ? "" : this.exitDialogData.posValue.activityUrl;
    }

    private String getPicUrl() {
        return (this.exitDialogData == null || this.exitDialogData.posValue == null) ? "" : this.exitDialogData.posValue.pic1;
    }
}
