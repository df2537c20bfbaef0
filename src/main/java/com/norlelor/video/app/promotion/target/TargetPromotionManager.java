package com.norlelor.video.app.promotion.target;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.tvapi.utils.ResponseUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.GalaContextCompatHelper;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;
import com.norlelor.video.lib.share.ifimpl.web.utils.WebUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.rxbinding.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;

/**
 * 推广活动相关数据管理器
 */
public class TargetPromotionManager {
    private static final String TAG = "TargetPromotionManager";

    /**
     * Owns every subscription started here, and release() disposes them all. A CompositeDisposable
     * that has been disposed immediately disposes anything added later, so start calls made after
     * release() deliver nothing.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Held weakly so the manager does not keep the screen alive. Dialog runnables and actions
     * share this same reference, so clearing it in release() makes a queued DialogRunnable stop
     * before it shows anything.
     */
    private WeakReference<Context> contextRef;
    private TargetPromotionRepo repo;
    /**
     * Written on an io thread when the AI registration request succeeds, and read by
     * getResponseJson(). It stays null until then, and only the response body is serialized.
     */
    private String responseJson;

    // 推广dialog、topbar数据经replay共享，多次订阅复用同一份结果
    private Observable<PromotionItem> dialogPromotionObservable;
    private Observable<PromotionItem> topBarPromotionObservable;

    public void init(Context context) {
        LogUtils.i(TAG, "init");
        contextRef = new WeakReference<>(context);
        repo = new TargetPromotionRepo();
        // replay() keeps the emitted item for later subscribers, so the getters and
        // startNormalDialogTask see the same dialog and top bar result. Until init() runs, both
        // fields are null and the getters return none items.
        topBarPromotionObservable = repo.requestPromotionTopBarData().replay().autoConnect();
        dialogPromotionObservable = repo.requestPromotionDialogData().replay().autoConnect();
        loadAiRegData();
    }

    public void release() {
        RxUtils.disposeQuietly(disposables);
        if (null != contextRef) {
            contextRef.clear();
        }
    }

    private WeakReference<Context> getContext() {
        return contextRef;
    }

    /**
     * 获取推广弹窗消息
     */
    public Observable<PromotionItem> getDialogPromotion() {
        if (repo == null) {
            LogUtils.e(TAG, "requestPromotionDialogData failed cause repo == null");
            return Observable.just(PromotionItem.createNone());
        } else if (dialogPromotionObservable == null) {
            LogUtils.e(TAG, "requestPromotionDialogData failed cause dialogPromotionObservable == null");
            return Observable.just(PromotionItem.createNone());
        } else {
            LogUtils.i(TAG, "requestPromotionDialogData");
            return dialogPromotionObservable;
        }
    }

    /**
     * 获取推广TopBar消息
     */
    public Observable<PromotionItem> getTopBarPromotion() {
        if (repo == null) {
            LogUtils.e(TAG, "requestPromotionTopBarData failed cause repo == null");
            return Observable.just(PromotionItem.createNone());
        } else if (topBarPromotionObservable == null) {
            LogUtils.e(TAG, "requestPromotionTopBarData failed cause topBarPromotionObservable == null");
            return Observable.just(PromotionItem.createNone());
        } else {
            LogUtils.i(TAG, "requestPromotionTopBarData");
            return topBarPromotionObservable;
        }
    }

    /**
     * 获取多任务栏数据
     */
    public Observable<PromotionItem> getMultiTaskData() {
        if (repo == null) {
            LogUtils.e(TAG, "requestMultiTaskData failed cause repo == null");
            return Observable.just(PromotionItem.createNone());
        }
        // Not cached: every call starts a new 004 request.
        return repo.requestMultiTaskData();
    }

    private void loadAiRegData() {
        if (repo == null) {
            LogUtils.e(TAG, "requestAiRegData failed cause repo == null");
        } else {
            //  获取ai引导数据
            LogUtils.i(TAG, "requestAiRegData");
            disposables.add(repo.requestAiRegData().subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<ResponseUtils.CallbackResponse<TargetPromotionModel>>() {
                        @Override
                        public void accept(ResponseUtils.CallbackResponse<TargetPromotionModel> p) throws Exception {
                            responseJson = JSON.toJSONString(p.body);
                        }
                    }, RxUtils.errorConsumer(TAG)));
        }
    }

    /**
     * 弹窗函数
     */
    public void startNormalDialogTask() {
        if (repo == null) {
            LogUtils.e(TAG, "startNormalDialogTask failed cause repo == null");
        } else if (dialogPromotionObservable == null) {
            LogUtils.e(TAG, "startNormalDialogTask failed cause dialogPromotionObservable == null");
        } else {
            LogUtils.i(TAG, "startNormalDialogTask");
            // Subscribes to the shared replayed dialog result, so the popup decision uses the same
            // response that getDialogPromotion() callers receive.
            disposables.add(dialogPromotionObservable
                    .filter(new Predicate<PromotionItem>() {
                        @Override
                        public boolean test(PromotionItem event) {
                            // 根据接口数据判断是否要做什么弹窗处理
                            return isImmediateShowEvent(event);
                        }

                        private boolean isImmediateShowEvent(PromotionItem targetPromotionEvent) {
                            return TargetPromotionHelper.isImmediateShow(targetPromotionEvent);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PromotionItem>() {
                        @Override
                        public void accept(PromotionItem targetPromotionEvent) throws Exception {
                            // Throwing here sends control to the error consumer, which removes the
                            // inactive dialog key.
                            if (targetPromotionEvent.posValue == null) {
                                throw new NullPointerException("targetPromotionEvent.promotionValue == null");
                            }
                            showPromotionDialog(targetPromotionEvent.posValue);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            // Only the inactive dialog key is removed here. The boot-up key is
                            // left as it is.
                            PriorityPopManager.getInstance().remove("inactive_user_dialog");
                        }
                    }));
        }
    }

    /**
     * 延时弹窗函数
     *
     * @param activityId 要延迟弹出的活动id，过滤类型为003
     */
    public void startDelayedDialogTask(final long activityId) {
        if (repo == null) {
            LogUtils.e(TAG, "startShowDelayedDialogTask failed cause repo == null");
        } else if (dialogPromotionObservable == null) {
            LogUtils.e(TAG, "startShowDelayedDialogTask failed cause dialogPromotionObservable == null");
        } else {
            LogUtils.i(TAG, "startShowDelayedDialogTask");
            // Issues a fresh request instead of using the replayed observable, so the delayed
            // dialog reflects the server's current answer. The dialogPromotionObservable null
            // check only confirms that init() has run.
            disposables.add(repo.requestPromotionDialogData()
                    .filter(new Predicate<PromotionItem>() {
                        @Override
                        public boolean test(PromotionItem event) {
                            return isDelayShowEvent(event);
                        }

                        private boolean isDelayShowEvent(PromotionItem targetPromotionEvent) {
                            // Both the delay flag and the activity id must match. Otherwise
                            // nothing is emitted and no dialog key is touched.
                            return TargetPromotionHelper.isDelayShow(targetPromotionEvent) && targetPromotionEvent.posValue.activityId == activityId;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PromotionItem>() {
                        @Override
                        public void accept(PromotionItem event) throws Exception {
                            // Items whose type is not 003 are ignored without showing or removing
                            // anything.
                            if ("003".equals(event.type)) {
                                if (event.posValue == null) {
                                    throw new NullPointerException("targetPromotionEvent.promotionValue == null");
                                }
                                LogUtils.i(TAG, "showDelayedDialog");
                                showPromotionDialog(event.posValue);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            LogUtils.e(TAG, "showDelayedDialog doOnError, error: ", throwable);
                            PriorityPopManager.getInstance().remove("inactive_user_dialog");
                        }
                    }));
        }
    }

    public String getResponseJson() {
        return responseJson;
    }

    private void showPromotionDialog(TargetPromotionModel.PositionValues promotionValue) {
        LogUtils.i(TAG, "showPromotionDialog, promotionValue = ", promotionValue);
        DialogRunnable dialogRunnable = new DialogRunnable(getContext(), promotionValue, "inactive_user_dialog");
        // Decision order. A new activity id resets the stored state and always queues the dialog.
        // The same id queues it only once the gap day has passed and while the alerted count is
        // below alertTimes. In every other case the key is removed. For example, with alertTimes 3
        // and 3 alerts already shown, the key is removed.
        if (TargetPromotionPref.isDifferentActId(promotionValue.activityId)) {
            // 1、判断活动id是否相同，不同则需要重新计算当前弹窗展示次数
            PriorityPopManager.getInstance().setRunnableAndStatus("inactive_user_dialog", dialogRunnable, 1);
            TargetPromotionPref.initDialogState(promotionValue.activityId);
            int curCount = TargetPromotionPref.getDialogCount();
            LogUtils.i(TAG, "actid:", promotionValue.activityId, " actname:",
                    promotionValue.activityName, " alertTimes:", promotionValue.alertTimes, " curCount:", curCount);
        } else if (TargetPromotionPref.isDialogGapDay()) {
            // 2、判断活动id与当前缓存的活动id相同，是否满足间隔时间天，满足则允许弹窗
            if (TargetPromotionPref.getDialogCount() < promotionValue.alertTimes) {
                // 做弹出处理
                PriorityPopManager.getInstance().setRunnableAndStatus("inactive_user_dialog", dialogRunnable, 1);
                // The last-shown time is updated only when a dialog for the same activity is
                // queued. A new activity id goes through initDialogState() instead.
                TargetPromotionPref.updateDialogLastTime();
                int curCount = TargetPromotionPref.getDialogCount();
                LogUtils.i(TAG, "actid:", promotionValue.activityId, " actname:",
                        promotionValue.activityName, " alertTimes:", promotionValue.alertTimes, " curCount:", curCount);
            } else {
                // 移除此runnable
                PriorityPopManager.getInstance().remove("inactive_user_dialog");
                LogUtils.i(TAG, "actid:", promotionValue.activityId, " actname:",
                        promotionValue.activityName, " alertTimes:", promotionValue.alertTimes, " already exceeded alertTimes");
            }
        } else {
            // 3、未到达间隔天数则取消弹窗
            LogUtils.i(TAG, "cancel dialog");
            PriorityPopManager.getInstance().remove("inactive_user_dialog");
        }
    }


    /**
     * Confirm routing is checked in this order: jump_oldmode to elder mode, then home with a
     * resourceGroupId to that home tab, then route "1" with a non-empty URL through an ARouter
     * URI, and finally the common web page. The click pingback is sent whichever branch runs.
     */
    private static class PromotionDialogAction implements TargetPromotionDialog.OnConfirmListener {
        private WeakReference<Context> contextRef;
        private TargetPromotionModel.PositionValues positionValues;

        PromotionDialogAction(WeakReference<Context> contextRef, TargetPromotionModel.PositionValues positionValues) {
            this.contextRef = contextRef;
            this.positionValues = positionValues;
        }

        @Override
        public void confirm() {
            String groupId = TargetPromotionHelper.getKvValue(positionValues, "resourceGroupId");
            if ("jump_oldmode".equals(positionValues.activityUrl)) {
                ModuleApiProvider.getHomePingbackApi().sendElderPageShowPingBack(
                        "event_jump_" + positionValues.activityId);
                ModuleApiProvider.getHomePingbackApi().updatePlayerSDKCommonPingbackField("1");
                CreateInterfaceTools.createEpgEntry().startElderModeActivity(contextRef.get());
            } else if ("home".equals(positionValues.activityUrl) && !TextUtils.isEmpty(groupId)) {
                CreateInterfaceTools.createEpgEntry().startHomeTabByGroupId(contextRef.get(), groupId);
            } else if ("1".equals(TargetPromotionHelper.getKvValue(positionValues, "route"))
                    && !TextUtils.isEmpty(positionValues.activityUrl)) {
                ARouter.getInstance().build(Uri.parse(positionValues.activityUrl)).navigation(contextRef.get());
            } else {
                // The from value is built from the activity id. For example, activityId 12 gives
                // "sytc_sign_12".
                ARouter.getInstance().build("/web/common")
                        .withString("pageUrl", positionValues.activityUrl)
                        .withString("from", "sytc_sign_" + positionValues.activityId)
                        .withString("businessParams",
                                WebUtils.generateBusinessParams(
                                        "distributionActivity",
                                        "activityDetail",
                                        positionValues))
                        .navigation(contextRef.get());
                LogUtils.i(TAG, "goto inactive act page, pageUrl = ", positionValues.activityUrl);
            }

            TargetPromotionPingBack.sendInactiveDialogClickPingBack(
                    String.valueOf(positionValues.activityId));
        }
    }

    /**
     * Runs when PriorityPopManager reaches the dialog. Every early exit and every failed image
     * load removes dialogKey, so the pop manager is not left waiting on a dialog that will never
     * appear.
     */
    private static class DialogRunnable implements Runnable {
        private WeakReference<Context> contextRef;
        private TargetPromotionModel.PositionValues promotionValue;
        private String dialogKey;

        DialogRunnable(WeakReference<Context> contextRef, TargetPromotionModel.PositionValues promotionValue, String dialogKey) {
            this.contextRef = contextRef;
            this.promotionValue = promotionValue;
            this.dialogKey = dialogKey;
        }

        @Override
        public void run() {
            if (contextRef == null || contextRef.get() == null) {
                LogUtils.i(TAG, "DialogRunnable start failed, cause context == null");
                PriorityPopManager.getInstance().remove(dialogKey);
                return;
            }

            if (promotionValue == null || StringUtils.isEmpty(promotionValue.pic1)) {
                LogUtils.i(TAG, "DialogRunnable start failed, cause promotionValue is illegal, promotionValue = ", promotionValue);
                PriorityPopManager.getInstance().remove(dialogKey);
                return;
            }

            Context context = contextRef.get();
            // An Activity is needed for loading the image and for its fragment manager. A context
            // that cannot be turned into one aborts the dialog.
            final Activity activity = GalaContextCompatHelper.toActivity(context);
            if (activity == null) {
                LogUtils.i(TAG, "DialogRunnable start failed, cause context ", context, " is not instance of Activity");
                PriorityPopManager.getInstance().remove(dialogKey);
                return;
            }

            final ImageRequest request = new ImageRequest(promotionValue.pic1);
            request.setLasting(true);
            request.setShouldBeKilled(false);
            ImageProviderApi.getImageProvider().loadImage(request, activity, new IImageCallbackV2() {
                @Override
                public void onSuccess(ImageRequest request, Bitmap bitmap) {
                    // The load can succeed with a null bitmap. That case is treated like a
                    // failure, and the key is removed.
                    if (bitmap == null) {
                        LogUtils.d(TAG, "DialogRunnable load bitmap success, bitmap == null");
                        PriorityPopManager.getInstance().remove(dialogKey);
                        return;
                    }

                    LogUtils.d(TAG, "DialogRunnable load bitmap success");
                    TargetPromotionDialog.OnConfirmListener confirmListener = new PromotionDialogAction(contextRef, promotionValue);
                    boolean isShowSuccess = TargetPromotionDialog.show(activity.getFragmentManager(), bitmap, confirmListener);
                    // The show count and pingback follow only when TargetPromotionDialog.show()
                    // reports success.
                    if (isShowSuccess) {
                        TargetPromotionPref.incrementDialogCount();
                        TargetPromotionPingBack.sendInactiveDialogShowPingBack(String.valueOf(promotionValue.activityId));
                    }
                }

                @Override
                public void onFailure(ImageRequest request, Exception exception) {
                    LogUtils.i(TAG, "DialogRunnable load bitmap failed, url ", request.getUrl(), " error: ", exception);
                    PriorityPopManager.getInstance().remove(dialogKey);
                }
            });
        }
    }
}
