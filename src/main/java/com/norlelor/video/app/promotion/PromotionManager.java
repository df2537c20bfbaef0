package com.norlelor.video.app.promotion;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.KeyEvent;

import com.norlelor.annotation.module.Module;
import com.norlelor.annotation.module.SingletonMethod;
import com.norlelor.video.app.promotion.gift.presenter.GiftManager;
import com.norlelor.video.app.promotion.gift.request.GiftDetailRequest;
import com.norlelor.video.app.promotion.gift.util.GiftPingbackHelper;
import com.norlelor.video.app.promotion.point.PointSystemProvider;
import com.norlelor.video.app.promotion.res.ResPromotionManager;
import com.norlelor.video.app.promotion.res.ResPromotionModel;
import com.norlelor.video.app.promotion.target.TargetPromotionManager;
import com.norlelor.video.app.promotion.task.TaskManager;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.ifimpl.api.model.Gift;
import com.norlelor.video.lib.share.modulemanager.api.IPromotionManagerApi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 通讯入口，实现接口
 */
@Module(process = "ALL", api = IPromotionManagerApi.class, value = "PromotionManager")
@Keep
public class PromotionManager extends BasePromotionManagerModule {

    /**
     * The volatile field lets the double-checked locking in getInstance hand out only a fully
     * built instance.
     */
    private static volatile PromotionManager instance;

    /**
     * This is null until initGiftPresenter runs. While it is null, the gift methods below do
     * nothing, and isLogin reports false.
     */
    private GiftManager newUserActivityPresenter;

    private final TargetPromotionManager targetPromotionManager = new TargetPromotionManager();
    private final ResPromotionManager resPromotionManager = new ResPromotionManager();

    private PromotionManager() {
        // do nothing
    }

    @SingletonMethod(false)
    public static PromotionManager getInstance() {
        if (instance == null) {
            synchronized (PromotionManager.class) {
                if (instance == null) {
                    instance = new PromotionManager();
                }
            }
        }
        return instance;
    }

    /**
     * destroy releases the same three parts in the same order: target manager, point system, then
     * tasks.
     */
    @Override
    public void init(Context context) {
        targetPromotionManager.init(context);
        PointSystemProvider.getInstance().onPointInit();
        TaskManager.getInstance().init(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return TaskManager.getInstance().handleKeyEvent(event);
    }

    @Override
    public String getTaskPlayTime() {
        return TaskManager.getInstance().getPlayTimeJson();
    }

    @Override
    public void destroy() {
        targetPromotionManager.release();
        PointSystemProvider.getInstance().onPointDestroy();
        TaskManager.getInstance().destroy();

    }

    /**
     * This falls back in two steps, so neither source's error reaches the subscriber. A failed
     * target lookup becomes a "none" item. A "none" item switches to the periodic resource task,
     * whose failure becomes an empty model. Any other type gives ofTarget, a model with resData
     * gives ofRes, and otherwise the result is ofEmpty.
     */
    @Override
    public Observable<TopPromotionData> startTopBarPromotionTask() {
        LogUtils.i(TAG, "startTopBarPromotionTask");
        return targetPromotionManager.getTopBarPromotion()
                .onErrorReturnItem(PromotionItem.createNone())
                .flatMap(
                        new Function<PromotionItem, ObservableSource<TopPromotionData>>() {
                            @Override
                            public ObservableSource<TopPromotionData> apply(
                                    PromotionItem targetPromotion) {
                                if ("none".equals(targetPromotion.type)) {
                                    return resPromotionManager.startPeriodicTask()
                                            .onErrorReturnItem(ResPromotionModel.empty())
                                            .map(
                                                    new Function<ResPromotionModel, TopPromotionData>() {
                                                        @Override
                                                        public TopPromotionData apply(
                                                                ResPromotionModel model) {
                                                            if (model.resData == null) {
                                                                return TopPromotionData.ofEmpty();
                                                            }
                                                            return TopPromotionData.ofRes(model.resData);
                                                        }
                                                    });
                                }
                                return Observable.just(TopPromotionData.ofTarget(targetPromotion));
                            }
                        });
    }

    @Override
    public String getAiRegDataCache() {
        return targetPromotionManager.getResponseJson();
    }

    @Override
    public void startDialogPromotionTask() {
        targetPromotionManager.startNormalDialogTask();
    }

    /**
     * This has no action code in the base class dispatch, so it is reached only through
     * getInstance.
     */
    public void startShowDelayedDialogTask(long delay) {
        targetPromotionManager.startDelayedDialogTask(delay);
    }

    @Override
    public Observable<PromotionItem> requestPromotionDialogData() {
        return targetPromotionManager.getDialogPromotion();
    }

    /**
     * Unlike startTopBarPromotionTask, this returns the target stream as is, so its errors reach
     * the subscriber.
     */
    @Override
    public Observable<PromotionItem> requestPromotionTopBarData() {
        return targetPromotionManager.getTopBarPromotion();
    }

    @Override
    public Observable<PromotionItem> requestExitDialogData() {
        return targetPromotionManager.getMultiTaskData();
    }

    @Override
    public PromotionItem getExitDialogData() {
        return TaskManager.getInstance().getExitDialogModel();
    }

    /**
     * Only the first call creates and starts the GiftManager. Later calls are ignored, including
     * calls with a different context or listener.
     */
    @Override
    public void initGiftPresenter(Context context, IPromotionManagerApi.PromotionViewCallbacks.PresenterCallback listener) {
        if (newUserActivityPresenter == null) {
            newUserActivityPresenter = new GiftManager();
            newUserActivityPresenter.start(context, listener);
        }
    }

    /**
     * This stops the presenter but keeps the reference. A later initGiftPresenter therefore does
     * not start a new one, and the other gift methods still reach the stopped instance.
     */
    @Override
    public void unRegisterGiftPresenter() {
        if (newUserActivityPresenter != null) {
            newUserActivityPresenter.stop();
        }
    }

    @Override
    public boolean isLogin() {
        return newUserActivityPresenter != null && newUserActivityPresenter.isUserLogin();
    }

    /**
     * This only pauses the presenter and sends no request here.
     */
    @Override
    public void requestAndFetchGift() {
        if (newUserActivityPresenter != null) {
            newUserActivityPresenter.pause();
        }
    }

    @Override
    public void takeGiftRequest(
            String rpage,
            String block,
            Gift entity,
            boolean isPosterPage,
            boolean isNeedShowToast) {
        if (newUserActivityPresenter != null) {
            newUserActivityPresenter.takeGift(
                    rpage, block, entity, isPosterPage, isNeedShowToast);
        }
    }

    @Override
    public void takeGift(Context context, IPromotionManagerApi.GiftToolbarMessage message, boolean newUser) {
        if (newUserActivityPresenter != null) {
            newUserActivityPresenter.showGifts(message, newUser);
        }
    }

    @Override
    public void sendGiftRequestWhenNextDay() {
        if (newUserActivityPresenter != null) {
            newUserActivityPresenter.checkNewUserGift();
        }
    }

    /**
     * This works without initGiftPresenter, unlike the other gift methods.
     */
    @Override
    public void sendFirstDayGiftDialogNotShow(String rpage) {
        GiftPingbackHelper.sendNewUserCheck(rpage);
    }

    /**
     * Each call builds a new request and does not depend on the gift presenter.
     */
    @Override
    public void executeActivityDetailRequest() {
        new GiftDetailRequest().requestGiftDetail();
    }
}
