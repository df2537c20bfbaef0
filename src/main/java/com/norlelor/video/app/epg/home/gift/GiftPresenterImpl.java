package com.norlelor.video.app.epg.home.gift;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.norlelor.task.GalaTask;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.actionbar.ActionBarPresenter;
import com.norlelor.video.app.epg.home.base.HomePageController;
import com.norlelor.video.app.epg.home.data.DynamicDataHolder;
import com.norlelor.video.app.epg.home.gift.view.ToolBarView;
import com.norlelor.video.app.epg.pingback.InactiveUserPingbackHelper;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.gift.GiftUtils;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.api.GiftActivityDetailResult;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.screensaver.IScreenSaverStatusDispatcher;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.IGalaAccountManager;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;
import com.norlelor.video.lib.share.pingback.PingBackParams;
import com.norlelor.video.lib.share.rxbinding.RxUtils;
import com.norlelor.video.lib.share.screensaver.ScreenSaverListenerRegistry;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chooses which top bar promotion to show (new user gift, resource entry or target entry) and
 * keeps it in step with the activity and screen saver.
 */
public class GiftPresenterImpl extends GiftContract.GiftPresenter {
    private static final String tag = "ToolbarPresenter";
    private final GiftContract.GiftFocusSource view;
    private GiftActivityDetailResult giftDetail;//新礼包
    private EPGData resPromotion;//资源位置入口
    private PromotionItem targetPromotion;//上层拉新入口
    private IPromotionManagerApi.GiftToolbarMessage promotionData;//通用促活数据
    /**
     * Holds the promotion task subscription; once stop() disposes it, any later add is disposed at
     * once.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * False until the first onActivityStart after startGift; later starts re-request the daily
     * gift.
     */
    private boolean started = false;
    private Context context;
    /**
     * True only while the target promotion was chosen, so it can be shown again after resume or
     * the screen saver.
     */
    private boolean targetShowing = false;
    /**
     * Set once by startGift and never reset, so view init and listener registration run once.
     */
    private boolean ready = false;

    private final IScreenSaverStatusDispatcher.IStatusListener screenSaverListener = new IScreenSaverStatusDispatcher.IStatusListener() {
        @Override
        public void onStart() {
            LogUtils.d(tag, "screenSaver start");
        }

        @Override
        public void onStop() {
            // Leaving the screen saver may cross into a new day, so the gift request is resent and
            // the covered target promotion shown again.
            LogUtils.d(tag, "screenSaver stop");
            ModuleApiProvider.getPromotionManagerApi().sendGiftRequestWhenNextDay();

            if (targetShowing) {
                view.showTargetPromotion();
            }
        }
    };

    /**
     * The view and the context both come from the controller's activity.
     */
    public GiftPresenterImpl(HomePageController callback) {
        context = callback.getActivity();
        view = new ToolBarView(callback.getActivity(), this);
    }

    @Override
    public void startGift(FrameLayout container, ActionBarPresenter actionBarPresenter) {
        LogUtils.i(tag, "start");
        if (ready) {
            LogUtils.i(tag, "is ready start.return.");
            return;
        }
        // The view must exist before the promotion task or gift events can update it.
        view.initView(container, actionBarPresenter);
        ready = true;
        started = false;
        // Sticky listener; it removes itself after the first dismiss.
        ExtendDataBus.getInstance().register("WELCOME_DIALOG_DISMISS", new DialogDismissReceiver());
        registerEventBus();
        // If dynamic data is not ready yet, onRelease starts the task later.
        if (DynamicDataHolder.dynamicReady) {
            LogUtils.i(tag, "dynamic data is ready, startTopBarPromotionTask");
            startTopBarPromotionTask();
        }
    }

    /**
     * Starts the promotion task only after startGift has run.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        LogUtils.i(tag, "onDynamicReady");
        if (ready) {
            startTopBarPromotionTask();
        }
    }

    /**
     * Runs only when lottery is supported; fetches off the main thread, applies results on it, and
     * errors go to the error consumer.
     */
    private void startTopBarPromotionTask() {
        LogUtils.i(tag, "#startTopBarPromotionTask");
        if (FunctionModeTool.get().isSupportLottery()) {
            disposables.add(ModuleApiProvider.getPromotionManagerApi()
                    .startTopBarPromotionTask()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<IPromotionManagerApi.TopPromotionData>() {
                        @Override
                        public void accept(IPromotionManagerApi.TopPromotionData topPromotionBean) {
                            LogUtils.d(tag, "startTopBarPromotionTask");
                            //优先显示新礼包
                            if (view.isGiftAvailable()) {
                                LogUtils.d(tag, "startTopBarPromotionTask, gift promotion is available");
                                targetShowing = false;
                            //资源位
                            } else if (topPromotionBean.type.equals(IPromotionManagerApi.TopPromotionType.res)) {
                                LogUtils.d(tag, "startTopBarPromotionTask, res promotion: ", topPromotionBean.resData);
                                targetShowing = false;
                                resPromotion = topPromotionBean.resData;
                                view.setResPromotion(topPromotionBean.resData);
                            //拉新
                            } else if (topPromotionBean.type.equals(IPromotionManagerApi.TopPromotionType.target)) {
                                LogUtils.d(tag, "startTopBarPromotionTask, target promotion: ", topPromotionBean.targetData);
                                targetShowing = true;
                                targetPromotion = topPromotionBean.targetData;
                                // Reports an empty activity id when the target or its position
                                // data is missing.
                                InactiveUserPingbackHelper.sendTopPromotionShowPingback(targetPromotion != null && targetPromotion.posValue != null ? String.valueOf(targetPromotion.posValue.activityId) : "");
                                view.setTargetPromotion(topPromotionBean.targetData);
                            } else {
                                LogUtils.d(tag, "startTopBarPromotionTask, empty data");
                                targetShowing = false;
                                view.hideGift();
                            }

                        }
                    }, RxUtils.errorConsumer(tag)));
        }

    }

    /**
     * Shows the gift entry, leaves EventBus and cancels the pending promotion task.
     */
    @Override
    public void stop() {
        view.showGift();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Disposing twice is avoided; after this the task cannot deliver results.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onPreviewComplete() {
        super.onPreviewComplete();
        if (view != null) {
            view.onPause();
        }
    }


    /**
     * The screen saver listener is registered only between activity start and stop.
     */
    @Override
    public void onActivityStart() {
        super.onActivityStart();
        LogUtils.i(tag, "register screen save listener");
        ScreenSaverListenerRegistry.register(screenSaverListener);
        // The first start after startGift only marks started; each later start re-requests the
        // daily gift.
        if (started) {
            ModuleApiProvider.getPromotionManagerApi().sendGiftRequestWhenNextDay();
        } else {
            started = true;
        }
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        view.onResume();
        // A shown target promotion is shown again when the activity returns.
        if (targetShowing) {
            view.showTargetPromotion();
        }
    }

    @Override
    public void onActivityStop() {
        super.onActivityStop();
        LogUtils.i(tag, "unRegister screen save listener");
        ScreenSaverListenerRegistry.unregister(screenSaverListener);
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        stop();
    }

    /**
     * EventBus throws when an object is registered twice, hence the check.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public GiftContract.GiftFocusSource getView() {
        return view;
    }

    @Override
    public GiftActivityDetailResult getGiftDetail() {
        return giftDetail;
    }

    @Override
    public IPromotionManagerApi.GiftToolbarMessage getPromotionData() {
        return promotionData;
    }

    @Override
    public EPGData getResPromotionData() {
        return resPromotion;
    }

    /**
     * Sticky, so a gift event posted before registration is still delivered once registered.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void newUserGiftReceiver(IPromotionManagerApi.GiftEvent giftEvent) {
        LogUtils.i(tag, "newUserGiftReceiver, giftEvent: ", giftEvent);
        // Only type 0 events are handled here, and dialog type 4 is excluded.
        if (giftEvent.getType() == 0 && giftEvent.getDialogType() != 4) {
            targetShowing = false;
            giftDetail = giftEvent.getActivityDetail();
            promotionData = GiftUtils.buildGiftMessage(context, giftDetail);
            LogUtils.i(tag, "newUserGiftReceiver: ", giftDetail);
            // Gift states 2 and 4 are taken automatically, and only for a logged-in user; the
            // pingback is sent before the take.
            int state = promotionData.getState();
            if ((state == 2 || state == 4) && GetInterfaceTools.getIGalaAccountManager().isLogin(context)) {
                PingBack.getInstance().postPingBackToLongYuan(new PingBackParams().add("t", "5").add("a", "rcv_gift").add("r", String.valueOf(promotionData.getGift().giftId)).build());
                //自动领取礼包
                ModuleApiProvider.getPromotionManagerApi().takeGift(context, promotionData, false);
            }
            // The new user gift replaces the entry, so the entry and its status are hidden.
            view.showNewUserGift(promotionData, giftEvent.isTaken());
            //隐藏礼包入口
            view.hideGift();
            view.showGiftStatus(View.GONE);
        }

        // Runs for every event; it acts only on type 1.
        updateVipStatus(giftEvent);

    }

    private void updateVipStatus(IPromotionManagerApi.GiftEvent giftEvent) {
        if (giftEvent.getType() == 1) {
            Gift gift = giftEvent.getTakeGift();
            LogUtils.i(tag, "updateVip: take gift success, update vip status. giftType -> ", gift.giftType);
            // Gift types 1 and 3 need a user info refresh off the main thread; the VIP view
            // refreshes on the UI thread only when the update succeeds.
            if (gift.giftType == 1 || gift.giftType == 3) {
                GalaTask.runBackground(new Runnable() {
                    @Override
                    public void run() {
                        IGalaAccountManager hub = GetInterfaceTools.getIGalaAccountManager();
                        hub.isVip();
                        if (hub.updateUserInfo().getError() == null) {
                            GalaTask.runInUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.refreshVip();
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    /**
     * Delivered on the main thread; sticky, so a dismiss sent earlier still arrives.
     */
    @SubscribeOnType(sticky = true, threadMode = com.norlelor.video.lib.framework.core.bus.ThreadMode.MAIN)
    private class DialogDismissReceiver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String data) {
            LogUtils.i(tag, "giftDialogDismiss");
            //非欢迎动画，则直接隐藏礼包入口
            if (!GiftUtils.isWelcomeToolbarAnimator()) {
                // Outside the welcome animation the entry is released at once.
                view.release();
            }
            // Handles only the first dismiss.
            ExtendDataBus.getInstance().unRegister(this);
        }
    }

}
