package com.norlelor.video.app.epg.newgiantad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewStub;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ads.startup.ScreenVideoAd;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.giantad.GiantAdFirstCardInfoModel;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.sdk.player.TipView;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norvabex.ads.constants.EventProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新超级巨星广告浮层 － 管理类
 */
public class NewGiantAdFloatingLayerController {
    private final ViewStub viewStub;
    private NewGiantAdFloatingLayerView floatingLayerView;
    private final ArrayList<View> firstGroupViews = new ArrayList<>();
    private final ArrayList<View> secondGroupViews = new ArrayList<>();

    private Context context;
    private BlocksView blocksView;
    private Card card;
    private CardInfoModel cardInfoModel;
    private long dataId = 0;
    private int videoWidth;
    private int videoHeight;
    private int paddingTop;

    private boolean bitmapDownloadFinished = false;
    private boolean uiPrepared = false;
    private boolean correctUIStyle = false;
    private boolean adPlayed = false;//显示过了就不再显示
    private boolean previewCompleted = false;
    private boolean dismissCalled = false;
    private boolean onePlayerStarted = false;

    private NewGiantAdData giantAdData;

    private StartupPresenter startUpPresenter;

    /**
     * All three observers register here. Their sticky values may arrive immediately, before
     * setStartUpPresenter or initCard are called.
     */
    public NewGiantAdFloatingLayerController(Context context, ViewStub viewContainer) {
        this.context = context;
        this.viewStub = viewContainer;
        FirstCardInfoModelObserver firstCardInfoModelObserver = new FirstCardInfoModelObserver();
        ExtendDataBus.getInstance().register(firstCardInfoModelObserver);
        GiantAdDataObserver giantAdDataObserver = new GiantAdDataObserver();
        ExtendDataBus.getInstance().register(giantAdDataObserver);
        PreviewCompletedObserver previewCompletedObserver = new PreviewCompletedObserver();
        ExtendDataBus.getInstance().register("show_preview_completed", previewCompletedObserver);
    }

    public void setStartUpPresenter(StartupPresenter startUpPresenter) {
        this.startUpPresenter = startUpPresenter;
    }

    public void initCard(Card card) {
        LogUtils.i("NewGiantAdFloatingLayerController", "initCard card=", card);
        // Type 999 cards are ignored and do not trigger the check.
        if (card != null && card.getType() != 999) {
            this.card = card;
            blocksView = card.getParent().getRoot();
            LogUtils.i("NewGiantAdFloatingLayerController", "initCard blocksView=", blocksView);
            checkUIPrepared();
        }
    }

    private void setCardInfoModel(CardInfoModel cardInfoModel) {
        LogUtils.i("NewGiantAdFloatingLayerController", "setCardInfoModel cardInfoModel=", cardInfoModel);
        this.cardInfoModel = cardInfoModel;
        checkUIPrepared();
    }

    private void setGiantAdData(NewGiantAdData giantAdData) {
        this.giantAdData = giantAdData;
    }

    /**
     * 判断是否是2+4卡片，获取卡片的位置信息；不满足条件时结束本次巨星广告并上报
     */
    private synchronized void checkUIPrepared() {
        // initCard and the card-model event can arrive in either order. Nothing happens until
        // card, blocksView and cardInfoModel are all set.
        if (blocksView == null || cardInfoModel == null || card == null) {
            return;
        }
        LogUtils.i("NewGiantAdFloatingLayerController", "checkUIPrepared");
        // After a successful check, later calls only log.
        if (!uiPrepared) {
            checkCorrectUIStyle();
            if (correctUIStyle) {
                if (separateViews()) {
                    calculateViewSize(false);
                    if (uiPrepared) {
                        LogUtils.i("NewGiantAdFloatingLayerController", "branch 2: check UI prepared");
                        tryPlay();
                    } else {
                        // Every failed branch ends this show and records the not-2+4 event.
                        NewGiantAdSaver.getInstance().onNewGiantShowDone();
                        NewGiantAdSaver.getInstance().addNot2With4CardEvent();
                    }
                } else {
                    NewGiantAdSaver.getInstance().onNewGiantShowDone();
                    NewGiantAdSaver.getInstance().addNot2With4CardEvent();
                }
            } else {
                LogUtils.i("NewGiantAdFloatingLayerController", "checkUIPrepared, not 2+4");
                NewGiantAdSaver.getInstance().onNewGiantShowDone();
                NewGiantAdSaver.getInstance().addNot2With4CardEvent();
            }
        } else {
            LogUtils.i("NewGiantAdFloatingLayerController", "checkUIPrepared, is checked already");
        }
    }

    private void checkCorrectUIStyle() {
        //判断是否是2+4的UI
        List<Integer> columns = new ArrayList<>();
        if (cardInfoModel.getBody().getStyle().getColumn() != null) {
            String[] col = cardInfoModel.getBody().getStyle().getColumn().split(",");
            // Each entry must be a plain integer. For example, "2,4" gives [2, 4]. A space or
            // non-numeric entry makes Integer.valueOf throw, and that is not caught here.
            for (String s : col) {
                columns.add(Integer.valueOf(s));
            }
        }
        // Requires exactly two rows with 2 and 4 columns. Anything else leaves correctUIStyle
        // false.
        if (ListUtils.getCount(columns) == 2) {
            int row1 = columns.get(0);
            int row2 = columns.get(1);
            LogUtils.i("NewGiantAdFloatingLayerController", "checkUIPrepared, row1=", row1, ", row2=", row2);
            if (row1 == 2 && row2 == 4) {
                correctUIStyle = true;
            }
        }
    }

    /**
     * 切割两组不同的view，用于浮层动画
     */
    private boolean separateViews() {
        int cardStartPosition = card.getBody().getBlockLayout().getFirstPosition();
        Exception exception = null;
        try {
            // Views at offsets 0, 2 and 3 from the card start form the first animation group.
            // Offsets 1, 4 and 5 form the second.
            firstGroupViews.add(blocksView.getViewByPosition(cardStartPosition));
            firstGroupViews.add(blocksView.getViewByPosition(cardStartPosition + 2));
            firstGroupViews.add(blocksView.getViewByPosition(cardStartPosition + 3));
            secondGroupViews.add(blocksView.getViewByPosition(cardStartPosition + 1));
            secondGroupViews.add(blocksView.getViewByPosition(cardStartPosition + 4));
            secondGroupViews.add(blocksView.getViewByPosition(cardStartPosition + 5));

        } catch (Exception e) {
            exception = e;
            LogUtils.d("NewGiantAdFloatingLayerController", "separateViews failure= ", exception);
        }
        // Fails on any exception or on any position without a view.
        boolean success = (exception == null && !firstGroupViews.contains(null) && !secondGroupViews.contains(null));
        LogUtils.i("NewGiantAdFloatingLayerController", "separateViews success?", success);
        return success;
    }

    /**
     * 调整视图大小以播放视频，和点位是一致的
     */
    private void calculateViewSize(boolean playVideo) {
        BlockLayout blockLayout = card.getBody().getBlockLayout();
        LogUtils.i("NewGiantAdFloatingLayerController", "calculateViewSize blockLayout != null?",
                blockLayout != null, ", spotLightPlay=", playVideo);

        if (blockLayout == null) {
            return;
        }
        Rect layoutRegion = blockLayout.getLayoutRegion();
        if (layoutRegion == null) {
            return;
        }
        videoHeight = layoutRegion.bottom - layoutRegion.top; // 视频小窗口实际高度为block的区域高度
        // A zero height clears both flags, so checkPlayCondition rejects play until the layout is
        // checked again.
        if (videoHeight == 0) {
            LogUtils.i("NewGiantAdFloatingLayerController", "calculateViewSize but mViewHeight is 0");
            uiPrepared = false;
            correctUIStyle = false;
            return;
        }
        // Keeps a 16:9 ratio. With playVideo true and a region height of 360, the width is 360 *
        // 16 / 9 = 640. With playVideo false, NewGiantAdPanel.videoHeightOffset is subtracted from
        // the height first. The cast truncates any fraction.
        videoWidth = (int) ((videoHeight - (playVideo ? 0 : NewGiantAdPanel.videoHeightOffset)) * (16f / 9));
        int firstViewPosition = blockLayout.getFirstPosition();
        View firstView = blocksView.getViewByPosition(firstViewPosition);
        if (firstView != null) {
            // Top of the card's first view relative to the visible scroll position. For example,
            // top 900 with scrollY 600 gives paddingTop 300.
            paddingTop = firstView.getTop() - blocksView.getScrollY();
            uiPrepared = true;
            LogUtils.i("NewGiantAdFloatingLayerController", "calViewSize videoHeight=", videoHeight
                    , ", videoWidth=", videoWidth, ", paddingTop=", paddingTop, ", firstView=", firstView);
        } else {
            // No view at the first position means no paddingTop can be measured. Both flags are
            // cleared for the same effect as a zero height.
            LogUtils.i("NewGiantAdFloatingLayerController", "firstView is null");
            uiPrepared = false;
            correctUIStyle = false;
        }
    }

    /**
     * 条件满足时，按展示类型起播
     */
    private void tryPlay() {
        if (checkPlayCondition()) {
            // displayType 1 plays the normal giant ad and 2 plays the spotlight one. Any other
            // value does nothing.
            if (giantAdData.displayType == 1) {
                dispatchGiantAdPlay();
            } else if (giantAdData.displayType == 2) {
                playSpotLight();
            }
        }
    }

    private boolean checkPlayCondition() {
        LogUtils.i("NewGiantAdFloatingLayerController", "check condition = ",
                "mBitmapDownloadFinished =" + bitmapDownloadFinished
                + ",mPreviewCompleted =" + previewCompleted
                + ",mGiantAdData != null =" + (giantAdData != null)
                + ",mUIPrepared =" + uiPrepared
                + ",mCorrectUIStyle =" + correctUIStyle
                + ",mAdPlayed =" + adPlayed);

        // Play needs all of these gates. They are set by three separate callbacks: the cover
        // download, the card check and the splash-completed event. Whichever arrives last starts
        // playback, and adPlayed keeps it to a single start.
        return bitmapDownloadFinished && previewCompleted && giantAdData != null && uiPrepared && correctUIStyle && !adPlayed;
    }

    /**
     * 调度播放器去创建普通的超级巨星
     */
    private void dispatchGiantAdPlay() {
        // When the splash player was reused, the normal path must not create a second player.
        if (!onePlayerStarted) {
            if (giantAdData.ad != null) {
                giantAdData.resumeTime = giantAdData.ad.getResumeTime();
                LogUtils.i("NewGiantAdFloatingLayerController", "dispatchGiantAdPlay, resumeTime=", giantAdData.resumeTime);
            }
            startGiantAdPlay();
        } else {
            LogUtils.i("NewGiantAdFloatingLayerController", "dispatchGiantAdPlay, stop because one player");
        }
    }

    /**
     * 调度播放器去创建近场广告
     */
    private void playSpotLight() {
        startSpotLightPlay();
    }

    /**
     * 创建近场广告
     */
    private void startSpotLightPlay() {
        boolean onHomePage = PageStateDispatcher.getInstance().isHomeActive();
        boolean isHomePageOnTop = PageStateDispatcher.getInstance().isHomePageOnTop();
        boolean needOnResume = NewGiantAdSaver.getInstance().isPageVisible();
        LogUtils.i("NewGiantAdFloatingLayerController", "startSpotLightPlay homePage=", onHomePage
                , ",homePageOnTop=", isHomePageOnTop
                , ",needOnResume=", needOnResume);
        // Gives up and records a page error when home is not shown or not on top, unless a display
        // on resume is pending.
        if ((!onHomePage || !isHomePageOnTop) && !needOnResume) {
            NewGiantAdSaver.getInstance().onNewGiantShowDone();
            NewGiantAdSaver.getInstance().addPageErrorEvent();
            return;
        }
        // Marked as played before the presenter is built, so any later tryPlay returns early.
        adPlayed = true;
        NewGiantAdPresenter presenter;
        if (giantAdData.isVideoAd()) {
            presenter = new NewGiantAdVideoPresenter(context, dataId);
        } else {
            presenter = new NewGiantAdImagePresenter(dataId);
        }
        LogUtils.i("NewGiantAdFloatingLayerController", "startSpotLightPlay presenter=", presenter.tag);
        // Recomputes with playVideo set to the ad type, so a video ad drops the height offset.
        // This can also clear uiPrepared and correctUIStyle, which is why both are checked again
        // below.
        calculateViewSize(giantAdData.isVideoAd());// 按广告类型重新计算尺寸
        if (correctUIStyle && uiPrepared) {
            performAttachData(presenter);
            performPlay(presenter, needOnResume);
        }
    }

    /**
     * 创建普通巨星
     */
    private void startGiantAdPlay() {
        boolean onHomePage = PageStateDispatcher.getInstance().isHomeActive();
        boolean isHomePageOnTop = PageStateDispatcher.getInstance().isHomePageOnTop();
        boolean needShowOnResume = NewGiantAdSaver.getInstance().isPageVisible();
        LogUtils.i("NewGiantAdFloatingLayerController", "startGiantAdPlay homePage=", onHomePage
                , ", homePageOnTop=", isHomePageOnTop
                , ", needOnResume=", needShowOnResume);
        if ((!onHomePage || !isHomePageOnTop) && !needShowOnResume) {
            NewGiantAdSaver.getInstance().onNewGiantShowDone();
            NewGiantAdSaver.getInstance().addPageErrorEvent();
            return;
        }
        adPlayed = true;
        NewGiantAdPresenter presenter;
        if (giantAdData.isVideoAd()) {
            presenter = new NewGiantAdVideoPresenter(context, dataId);
        } else {
            presenter = new NewGiantAdImagePresenter(dataId);
        }
        LogUtils.i("NewGiantAdFloatingLayerController", "startGiantAdPlay presenter=", presenter.tag);
        performAttachData(presenter);
        performPlay(presenter, needShowOnResume);
    }

    /**
     * 起播巨星广告，开屏为视频时复用开屏播放器
     */
    public void startOpeningShowPlay(boolean needShowManual, int fromType) {
        LogUtils.i("NewGiantAdFloatingLayerController", "startOpeningShowPlay isStartShow=", needShowManual
                , ", flag=", fromType);
        if (needShowManual) {
            // Reuses the splash player only when both playMode and playType are "video" and a
            // presenter was given. Otherwise it falls back to tryPlay.
            if ("video".equalsIgnoreCase(NewGiantAdSaver.getInstance().adSource)
                    && "video".equalsIgnoreCase(NewGiantAdSaver.getInstance().adKey)
                    && startUpPresenter != null) {
                ScreenVideoAd startScreenVideoAd = startUpPresenter.getVideoAd();
                LogUtils.i("NewGiantAdFloatingLayerController", "startScreenVideoAd=", startScreenVideoAd);
                if (startScreenVideoAd != null) {
                    TipView player = startScreenVideoAd.getPlayer();
                    LogUtils.i("NewGiantAdFloatingLayerController", "player=", player);
                    if (player != null) {
                        // Set before playing, so dispatchGiantAdPlay later refuses to start a
                        // second player.
                        onePlayerStarted = true;
                        NewGiantAdPlayerPresenter playerPresenter = new NewGiantAdPlayerPresenter(context, player, dataId);
                        performAttachData(playerPresenter);
                        performPlay(playerPresenter, false);
                    }
                }
            } else {
                tryPlay();
            }
        } else {
            LogUtils.i("NewGiantAdFloatingLayerController"
                    , "needShowGaintOnResume -> ", NewGiantAdSaver.getInstance().isPageVisible());
            if (NewGiantAdSaver.getInstance().isPageVisible()) {
                tryPlay();
            } else {
                // Only for fromType 302 with an existing presenter. Sends event 18 with the
                // cache-creative flag "1" if the presenter is playing, else "0".
                if (fromType == 302 && floatingLayerView != null && floatingLayerView.getPresenter() != null) {
                    Map<String, Object> data = new HashMap<>();
                    data.put(EventProperty.KEY_CACHE_CREATIVE.value(), floatingLayerView.getPresenter().isPlaying() ? "1" : "0");
                    floatingLayerView.getPresenter().sendEvent(18, data);
                }
                tryPlay();
            }
        }
    }

    /**
     * 页面恢复时，按需显示巨星广告
     */
    public void onResume() {
        if (floatingLayerView != null) {
            LogUtils.i("NewGiantAdFloatingLayerController", "needShowGaintOnResume -> ", NewGiantAdSaver.getInstance().isPageVisible());
            if (NewGiantAdSaver.getInstance().isPageVisible()) {
                // Pairs with the runnable that performPlay registered without a status when a
                // resume display was pending.
                PriorityPopManager.getInstance().setStatus("new_giant_ad", 1);
            } else if (floatingLayerView.isAdDisplaying()) {
                floatingLayerView.onActivityResume();
            }
        }
    }

    private void performAttachData(NewGiantAdPresenter presenter) {
        LogUtils.i("NewGiantAdFloatingLayerController", "performAttachData");
        presenter.setAdData(giantAdData);

        if (floatingLayerView == null) {
            // Inflated on first use and reused for later presenters until destroy drops the
            // reference.
            floatingLayerView = (NewGiantAdFloatingLayerView) viewStub.inflate();
        }
        // The view is attached before its size, padding and animation groups are set.
        presenter.attachView(floatingLayerView);
        floatingLayerView.setBlocksView(blocksView);
        floatingLayerView.setPaddingTop(paddingTop);
        floatingLayerView.setViewSize(videoWidth, videoHeight);
        floatingLayerView.initViewVisibility();
        floatingLayerView.setAnimationViews(firstGroupViews, secondGroupViews);
        floatingLayerView.setStartUpPresenter(startUpPresenter);
    }

    private void performPlay(final NewGiantAdPresenter presenter, boolean needShowOnResume) {
        LogUtils.i("NewGiantAdFloatingLayerController", "performPlay dismissCalled=", dismissCalled, ", needOnResume=", needShowOnResume);
        // Once tryHide2 has run, nothing is scheduled any more. dismissCalled is not reset in
        // destroy.
        if (!dismissCalled) {
            // With a resume display pending, only the runnable is registered. Status 1 is set
            // later in onResume. Otherwise the runnable and status 1 are set together.
            if (needShowOnResume) {
                PriorityPopManager.getInstance().setRunnable("new_giant_ad", new Runnable() {
                    @Override
                    public void run() {
                        presenter.startAd();
                    }
                });
            } else {
                PriorityPopManager.getInstance().setRunnableAndStatus("new_giant_ad", new Runnable() {
                    @Override
                    public void run() {
                        presenter.startAd();
                    }
                }, 1);
            }
        } else {
            NewGiantAdSaver.getInstance().onNewGiantShowDone();
            NewGiantAdSaver.getInstance().addPageErrorEvent();
        }
    }

    private void downloadBitmap() {
        LogUtils.i("NewGiantAdFloatingLayerController", "downloadBitmap " + giantAdData.imageUrl);
        ImageRequest imageRequest = new ImageRequest(giantAdData.imageUrl);
        imageRequest.setShouldBeKilled(false);
        ImageProviderApi.getImageProvider().loadImage(imageRequest, (Activity) null, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest imageRequest, Bitmap coverBitmap) {
                LogUtils.i("NewGiantAdFloatingLayerController", "branch 1: download coverBitmap onSuccess");
                // giantAdData may have been cleared by destroy before the download returns, so a
                // late callback does nothing.
                if (giantAdData != null) {
                    giantAdData.coverBitmap = coverBitmap;
                    bitmapDownloadFinished = true;
                    tryPlay();
                }
            }

            @Override
            public void onFailure(ImageRequest imageRequest, Exception e) {
                LogUtils.i("NewGiantAdFloatingLayerController", "download coverBitmap onFailure");
                if (giantAdData != null) {
                    if (giantAdData.isVideoAd()) {
                        AdsClientUtils.getInstance().onAdError(giantAdData.adId, 19, null);
                    } else {
                        AdsClientUtils.getInstance().onAdError(giantAdData.adId, 13, null);
                    }
                }
                // The show ends on any failure. bitmapDownloadFinished stays false, so tryPlay can
                // never pass afterwards.
                NewGiantAdSaver.getInstance().onNewGiantShowDone();
            }
        });
    }

    public boolean needContinuePlay() {
        String playType = NewGiantAdSaver.getInstance().adKey;
        String playMode = NewGiantAdSaver.getInstance().adSource;
        // A splash that is video in both type and mode counts as ready even when no cover bitmap
        // was downloaded.
        boolean needContinueFlags = (("video".equalsIgnoreCase(playType) && "video".equalsIgnoreCase(playMode)) || bitmapDownloadFinished);
        LogUtils.i("NewGiantAdFloatingLayerController", "needContinueFlags: ",
                "mGiantAdData!=null = " + (giantAdData != null)
                + ", displayType is DISPLAY_NEW = " + (giantAdData != null ? giantAdData.displayType == 1 : "false")
                + ", mBitmapReady = " + needContinueFlags
                + ", mUIPrepared = " + uiPrepared
                + ", mCorrectUIStyle = " + correctUIStyle);
        boolean needContinuePlay = giantAdData != null
                && giantAdData.displayType == 1
                && needContinueFlags
                && uiPrepared
                && correctUIStyle;
        LogUtils.i("NewGiantAdFloatingLayerController", "needContinuePlay: ", needContinuePlay);
        return needContinuePlay;
    }

    public void destroy() {
        boolean isNewGiantShowDone = NewGiantAdSaver.getInstance().isNewShowDone();
        boolean isOldGiantShowDone = NewGiantAdSaver.getInstance().isOldShowDone();
        boolean isAdPopCancel = NewGiantAdSaver.getInstance().timedOut;
        boolean isAdImpression = NewGiantAdSaver.getInstance().isLoaded;
        LogUtils.i("NewGiantAdFloatingLayerController", "destroy, isNewGiantShowDone=", isNewGiantShowDone
                , ", isOldGiantShowDone=", isOldGiantShowDone
                , ", isAdPopCancel=", isAdPopCancel
                , ", isAdImpression=", isAdImpression);
        // The exit error is recorded only if a show is unfinished, the pop was not cancelled and
        // no impression happened.
        if (!isNewGiantShowDone || !isOldGiantShowDone) {
            if (!isAdPopCancel) {
                if (!isAdImpression) {
                    NewGiantAdSaver.getInstance().addExitErrorEvent();
                }
            }
        }
        // The shared saver state is reset before this controller's own fields are cleared.
        NewGiantAdSaver.getInstance().reset();
        onePlayerStarted = false;
        startUpPresenter = null;
        adPlayed = false;
        dataId = 0;
        floatingLayerView = null;
        firstGroupViews.clear();
        secondGroupViews.clear();
        blocksView = null;
        card = null;
        cardInfoModel = null;
        videoWidth = 0;
        videoHeight = 0;
        paddingTop = 0;
        uiPrepared = false;
        correctUIStyle = false;
        giantAdData = null;
        bitmapDownloadFinished = false;
        previewCompleted = false;
        // Every field is back at its initial value except dismissCalled, the final viewStub and
        // the registered observers.
        context = null;
    }

    /**
     * 强制消失，同时防止布局完成之后再次播放的问题
     */
    public void tryHide2() {
        LogUtils.i("NewGiantAdFloatingLayerController", "tryHide() called");
        dismissCalled = true;
        if (floatingLayerView != null) {
            floatingLayerView.dismiss();
        }
    }

    public boolean isAdDisplaying() {
        return floatingLayerView != null && floatingLayerView.isAdDisplaying();
    }

    /**
     * Sticky and delivered on the main thread. A model posted before registration is still
     * received. It unregisters after the first value, so it runs once.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class FirstCardInfoModelObserver implements IDataBus.DataChangeListener<GiantAdFirstCardInfoModel> {
        @Override
        public void onChanged(GiantAdFirstCardInfoModel giantAdFirstCardInfoModel) {
            LogUtils.i("NewGiantAdFloatingLayerController", "FirstCardInfoModelObserver receive");
            setCardInfoModel(giantAdFirstCardInfoModel.getCardInfoModel());
            ExtendDataBus.getInstance().unRegister(this);
        }
    }

    /**
     * Sticky, with no thread mode given. It handles only the first wrapper, then unregisters.
     */
    @SubscribeOnType(sticky = true)
    private class GiantAdDataObserver implements IDataBus.DataChangeListener<GiantAdWrapper> {
        @Override
        public void onChanged(GiantAdWrapper giantAdWrapper) {
            LogUtils.i("NewGiantAdFloatingLayerController", "GiantAdDataObserver receive event");
            // The wrapper's timeOffset becomes the dataId passed to every presenter.
            dataId = giantAdWrapper.timeOffset;
            setGiantAdData(giantAdWrapper.adData);
            // Runs after giantAdData is set, because the download reads its imageUrl.
            downloadBitmap();
            ExtendDataBus.getInstance().unRegister(this);
        }
    }

    //有开屏广告的话，监听开屏广告播放完成时间点继续起超级广告
    @SubscribeOnType(sticky = true)
    private class PreviewCompletedObserver implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String oneShowCompleted) {
            ExtendDataBus.getInstance().unRegister("show_preview_completed", this);
            previewCompleted = true;
            LogUtils.i("NewGiantAdFloatingLayerController", "branch 3: start screen complete");
            tryPlay();
        }
    }

}
