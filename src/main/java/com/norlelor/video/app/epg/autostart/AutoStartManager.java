package com.norlelor.video.app.epg.autostart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.video.app.epg.home.base.BaseLifeCycleComponent;
import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.startup.StartPerformance;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.secret.SecretManager;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.boot.BootManager;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.rxbinding.RxUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 开机自启动管理
 */
public class AutoStartManager extends BaseLifeCycleComponent {

    private Context  context;

    private       Disposable dataDisposable;
    private       boolean    shouldShowToday = false;
    private       long       autoStartTime   = Long.MIN_VALUE;
    private final HomePageController homePresenter;

    private volatile boolean initialized;
    private volatile boolean bitmapDownloadFailed;
    private volatile boolean previewReady;
    private          Bitmap  welcomeBitmap;
    private          Bitmap  successBitmap;
    /**
     * Static and read by AutoStartPingbackUtils. It is set from the promotion code before the
     * dialog can appear, and "" when the code is null.
     */
    public static String promotionId;

    public AutoStartManager(final HomePageController homePresenter) {
        this.homePresenter = homePresenter;
        // The home activity. stop() clears it.
        this.context = homePresenter.getActivity();
    }

    @Override
    public void onFirstPageFinished() {
        super.onFirstPageFinished();
        start();
    }

    @Override
    public void start() {

        // Runs at most once per lifecycle. onFirstPageFinished may call start() repeatedly, and only stop()
        // resets the guard.
        if (!initialized) {
            initialized = true;

           requestPromotionData();

            boolean isUserBoot = BootManager.isUserBoot(context);
            boolean isDayGapped = isDayGapped();
            boolean isUserBootEnabled = BootManager.isUserBootEnabled(context);
            // The dialog is offered only when auto start is still off, BootManager reports it as
            // enabled, and a new day has begun since the last dialog.
            shouldShowToday = (!isUserBoot && isDayGapped && isUserBootEnabled);
            LogUtils.d("AutoStartManager", "init flags isUserBoot: " + isUserBoot
                    + ", isDayGapped: " + isDayGapped + ", enableUserBoot: " + isUserBootEnabled
                    + ", todayShouldShowDialog: " + shouldShowToday);
        }
    }

    private boolean isDayGapped() {
        long lastDialogTime = AutoStartPreference.getLastDialogTime();

        LogUtils.d("AutoStartManager", "lastDialogTime: " + lastDialogTime);
        // A stored time of 0 or less counts as gapped. This includes the -1 default, so a device
        // that has never shown the dialog qualifies.
        boolean hasDayGapped = lastDialogTime <= 0 || AutoStartUtils.isDayGapped(lastDialogTime);
        LogUtils.d("AutoStartManager", "hasDayGapped: " + hasDayGapped);
        return hasDayGapped;
    }


    private void requestPromotionData() {

        // Only promotions whose kv map has "autostartswitch" equal to "1" reach the consumer.
        // Other items are dropped, and no status is reported for them.
        dataDisposable = ModuleApiProvider.getPromotionManagerApi().requestPromotionDialogData().filter(new Predicate<PromotionItem>() {
            @Override
            public boolean test(PromotionItem promotionItem) throws Exception {
                return hasAutoStartSwitch(promotionItem);
            }

            boolean hasAutoStartSwitch(PromotionItem promotionItem) {
                return promotionItem.posValue != null
                        && promotionItem.posValue.kv != null
                        && "1".equals(promotionItem.posValue.kv.get("autostartswitch"));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PromotionItem>() {
            @Override
            public void accept(PromotionItem promotionItem) {
                if (shouldShowToday) {
                    promotionId = promotionItem.code != null ? promotionItem.code : "";
                    TargetPromotionModel.PositionValues posValue = promotionItem.posValue;
                    int limitCount = posValue.alertTimes;
                    int autoStartIn = StringUtils.parseInt(posValue.kv.get("autostarttime"));
                    // autostarttime is in seconds, and 0 falls back to 60000 ms. For example, "30"
                    // gives 30000 ms.
                    autoStartTime = autoStartIn == 0 ? 60 * 1000L : autoStartIn * 1000;
                    LogUtils.d("AutoStartManager", "limitCount: " + limitCount + " dialogShowCount: " + AutoStartPreference.getDialogCount() + ",autoStartTime: " + autoStartTime);
                    // Uses <=, so with alertTimes 3 the dialog can still be queued at stored
                    // counts 0, 1, 2 and 3. A limit of 0 or less always goes to the else branch.
                    if (limitCount > 0 && AutoStartPreference.getDialogCount() <= limitCount) {
                        String welcomePic = posValue.pic1;
                        String successPic = posValue.kv.get("autostartsuccess");
                        LogUtils.d("AutoStartManager", "welcomePic: " + welcomePic + ",successPic: " + successPic);
                        // An exception thrown here is routed by RxJava to the error consumer
                        // below, which ends in onBitmapFailure.
                        if (StringUtils.isEmpty(welcomePic) || StringUtils.isEmpty(successPic)) {
                            throw new NullPointerException("welcomePic " + welcomePic + ", successPic: " + successPic);
                        }
                        final ImageRequest welcomeRequest = new ImageRequest(welcomePic, null);
                        welcomeRequest.setLasting(true);
                        welcomeRequest.setShouldBeKilled(false);
                        final ImageRequest successRequest = new ImageRequest(successPic, null);
                        successRequest.setLasting(true);
                        successRequest.setShouldBeKilled(false);
                        List<ImageRequest> imageRequestList = new ArrayList<>();
                        imageRequestList.add(welcomeRequest);
                        imageRequestList.add(successRequest);
                        IImageCallbackV2 callback = new IImageCallbackV2() {
                            @Override
                            public void onSuccess(ImageRequest pImageRequest, Bitmap pBitmap) {
                                LogUtils.d("AutoStartManager", "onSuccess of " + pImageRequest.getUrl() + ",and bitmap not null?" + (pBitmap != null));
                                if (pBitmap == null) {
                                    onBitmapFailure();
                                    return;
                                }

                                // Both loads share one callback, so requests are matched by
                                // identity.
                                if (pImageRequest == welcomeRequest) {
                                    welcomeBitmap = pBitmap;
                                } else if (pImageRequest == successRequest) {
                                    successBitmap = pBitmap;
                                }
                                // The dialog is prepared only when both bitmaps exist. If home is
                                // not showing yet, previewReady lets onPreviewComplete call showDialog
                                // later.
                                if (welcomeBitmap != null && successBitmap != null) {
                                    LogUtils.d("AutoStartManager", "all bitmap download finished, preview complete? " + homePresenter.isHomeShowing());
                                    previewReady = true;
                                    if (homePresenter.isHomeShowing()) {
                                        showDialog();
                                    }
                                }
                            }


                            @Override
                            public void onFailure(ImageRequest imageRequest, Exception pE) {
                                LogUtils.d("AutoStartManager", "onFailure of " + imageRequest.getUrl() + " and exception was: " + pE.getMessage());
                                onBitmapFailure();
                            }
                        };
                        ImageProviderApi.getImageProvider().loadImages(imageRequestList, (Activity) null, callback);
                    } else {
                        // The flag is cleared before throwing. The error consumer then reports
                        // status 3 through onBitmapFailure.
                        shouldShowToday = false;
                        throw new IllegalStateException("dialogShowCount " + AutoStartPreference.getDialogCount() + " already reached limit " + limitCount);
                    }

                } else {
                    //今天不弹窗，直接走下一个runnable
                    PriorityPopManager.getInstance().setStatus("bootup_home_dialog", 3);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Any upstream or consumer failure lands here.
                onBitmapFailure();
            }
        });


    }

    private void showDialog() {
        LogUtils.d("AutoStartManager", "onReadyToShow homeBegin at " + StartPerformance.getHomeStartTime());
        // autoStartTime is in milliseconds and keeps Long.MIN_VALUE until a promotion sets it, so
        // this comparison is false before that. The "autostart_ignore_debug" secret switch
        // bypasses the check.
        boolean openApkFast = StartPerformance.getHomeStartTime() < autoStartTime || SecretManager.getInstance().isEnabled("autostart_ignore_debug");
        LogUtils.d("AutoStartManager", "openApkFast: " + openApkFast + ",todayShouldShowDialog: " + shouldShowToday);
        if (openApkFast && shouldShowToday) {
            final AutoStartHomeDialog dialog = new AutoStartHomeDialog(context);
            dialog.setWelcomeBitmap(welcomeBitmap);
            dialog.setSuccessBitmap(successBitmap);
            LogUtils.d("AutoStartManager", "readyToShow bootUpHomeDialog");
            // The dialog is queued with status 1. The runnable checks isUserBoot again when it
            // runs, because auto start may have been switched on after queuing, for example via
            // AutoStartManagerForH5.openAutoStart.
            PriorityPopManager.getInstance().setRunnableAndStatus("bootup_home_dialog", new Runnable() {
                @Override
                public void run() {
                    if (BootManager.isUserBoot(AppRuntimeEnv.get().getApplicationContext())) {
                        PriorityPopManager.getInstance().setStatus("bootup_home_dialog", 3);
                    } else {
                        dialog.show();
                        // The count and the last-shown time change only when the dialog actually
                        // appears.
                        AutoStartPreference.incrementDialogCount();
                        recordDialogShown();
                        AutoStartPingbackUtils.sendShowPingback();
                    }
                }
            }, 1);

        } else {
            PriorityPopManager.getInstance().setStatus("bootup_home_dialog", 3);
        }
    }

    private void onBitmapFailure() {

        LogUtils.d("AutoStartManager", "onFailureToShow processBitmapDownloadFailure: " + bitmapDownloadFailed);
        // Reports status 3 once, even when both image loads fail. stop() never resets this flag.
        if (!bitmapDownloadFailed) {
            bitmapDownloadFailed = true;
            PriorityPopManager.getInstance().setStatus("bootup_home_dialog", 3);
        }

    }

    private void recordDialogShown() {
        // Uses the server clock, the same source AutoStartUtils.isDayGapped compares against.
        long currentTime = DeviceUtils.getServerTimeMillis();
        AutoStartPreference.saveLastDialogTime(currentTime);
        // With the flag cleared, a later showDialog from onPreviewComplete reports status 3 instead of
        // queuing the dialog again.
        shouldShowToday = false;
    }


    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }

    @Override
    public void stop() {
        LogUtils.d("AutoStartManager", "destroy");
        context = null;
        shouldShowToday = false;
        initialized = false;
        previewReady = false;
        RxUtils.disposeQuietly(dataDisposable);
    }

    @Override
    public void onPreviewComplete() {
        super.onPreviewComplete();
        if (previewReady) {
            showDialog();
        }
    }
}
