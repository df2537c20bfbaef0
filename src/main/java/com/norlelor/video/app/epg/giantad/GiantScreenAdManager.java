package com.norlelor.video.app.epg.giantad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.norlelor.imageprovider.ImageProviderApi;
import com.norlelor.imageprovider.base.IImageCallbackV2;
import com.norlelor.imageprovider.base.ImageRequest;
import com.norlelor.task.GalaTask;
import com.norlelor.uikit.card.Card;
import com.norlelor.video.albumlist.layout.BlockLayout;
import com.norlelor.video.albumlist.widget.BlocksView;
import com.norlelor.video.app.epg.ads.startup.StartupPresenter;
import com.norlelor.video.lib.framework.core.action.ActionManager;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.DisplayUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.highperformance.HighPerformanceManager;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ngiantad.NewGiantAdSaver;
import com.norlelor.video.lib.share.priorpop.PriorityPopManager;
import com.norlelor.video.lib.share.uikit2.UikitEventDispatcher;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.impl.PageStateDispatcher;
import com.norlelor.video.lib.share.utils.ResourceUtil;
import com.gitvfoxconn.video.R;

/**
 * Singleton that shows the giant-screen ad only after two things have happened, in either order:
 * the ad image has loaded and the "show_preview_completed" event has arrived.
 */
public final class GiantScreenAdManager {
    private StartupPresenter mStartupPresenter;

    private volatile boolean mPreviewComplete;
    private final PreviewCompleteListener mPrivewListener;
    private volatile boolean mAdDownloadSuccess;
    private volatile boolean mAdFrameSuccess;
    /**
     * Ensures the show runnable is handed to PriorityPopManager at most once per cycle. Only
     * reset() clears it.
     */
    private volatile boolean mShowScheduled;
    private boolean mUIPrepared;
    private GiantScreenAdModel mGiantScreenAdModel;
    private int mPaddingTop;
    private boolean mAdRequestFinished;

    private GiantScreenAdManager() {
        mPreviewComplete = false;
        mPrivewListener = new PreviewCompleteListener();
        mAdDownloadSuccess = false;
        mAdFrameSuccess = false;
        mShowScheduled = false;
        mUIPrepared = false;
        mAdRequestFinished = false;
    }

    public static GiantScreenAdManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void registerPreviewListener() {
        //注册预览广告结束事件
        ExtendDataBus.getInstance().register("show_preview_completed", mPrivewListener);
    }

    /**
     * With a null model, only the listener and the finished flag are set. No image is loaded, so
     * the show is never scheduled.
     */
    public void onAdRequestFinished(final GiantScreenAdModel model) {
        registerPreviewListener();

        mAdRequestFinished = true;

        LogUtils.i("GiantScreenAdManager", "onAdRequestAndParseFinished");
        if (model != null) {
            if (model.isAdVideo()) {
                // Creates the player instance off the calling thread, only for video ads.
                GalaTask.submit(new Runnable() {
                    @Override
                    public void run() {
                        GetInterfaceTools.getPlayerProvider().onlyJavaInstance();
                    }
                });

                // Video models are kept right away. Image-only models are stored only when their
                // image loads successfully.
                mGiantScreenAdModel = model;
            }
            loadAdImages(model);
        }
    }

    private void loadAdImages(final GiantScreenAdModel model) {
        LogUtils.i("GiantScreenAdManager", "downloadImage url: ", model.imageUrl);
        ImageRequest imageRequest = new ImageRequest(model.imageUrl, null);
        imageRequest.setShouldBeKilled(false);

        // The image loads with no Activity and is not killable, so the request is not tied to any
        // screen's lifecycle.
        ImageProviderApi.getImageProvider().loadImage(imageRequest, (Activity) null, new IImageCallbackV2() {
            @Override
            public void onSuccess(ImageRequest request, Bitmap showBitmap) {
                LogUtils.i("GiantScreenAdManager", "loadImage onSuccess of : ",
                        model.imageUrl);
                model.showBitmap = showBitmap;
                mGiantScreenAdModel = model;
                mAdDownloadSuccess = true;
                checkFlagsAndShow();
            }

            @Override
            public void onFailure(ImageRequest request, Exception e) {
                LogUtils.i("GiantScreenAdManager", "loadImage onFail of : ",
                        model.imageUrl);

                // Video and image ads report different error codes. In both cases the old giant
                // show is marked done and the home activity action chain moves on, so startup does
                // not wait on a failed image.
                if (model.isAdVideo()) {
                    AdsClientUtils.getInstance().onAdError(model.adId,
                            19, null);
                } else {
                    AdsClientUtils.getInstance().onAdError(model.adId,
                            13, null);
                }
                NewGiantAdSaver.getInstance().onOldGiantShowDone();
                ActionManager.getInstance().next("tag_home_activity");
            }
        });

        // The last frame is fetched only when the saver reports the ad as shown and holds a
        // non-empty adTag, which is used as the image URL. On failure mAdFrameSuccess stays false,
        // so needContinuePlay() returns false.
        if (NewGiantAdSaver.getInstance().adShown
                && !TextUtils.isEmpty(NewGiantAdSaver.getInstance().adTag)) {
            ImageRequest request = new ImageRequest(NewGiantAdSaver.getInstance().adTag, null);
            request.setShouldBeKilled(false);

            ImageProviderApi.getImageProvider().loadImage(request, (Activity) null,
                    new IImageCallbackV2() {
                        @Override
                        public void onSuccess(ImageRequest request,
                                              Bitmap lastFrameBitmap) {
                            LogUtils.i("GiantScreenAdManager", "loadLastFrame onSuccess of : ",
                                    NewGiantAdSaver.getInstance().adTag);
                            model.lastFrameBitmap = lastFrameBitmap;
                            mAdFrameSuccess = true;
                        }

                        @Override
                        public void onFailure(ImageRequest request, Exception e) {
                            LogUtils.i("GiantScreenAdManager", "loadLastFrame onFail of : ",
                                    NewGiantAdSaver.getInstance().adTag);
                        }
                    });
        }
    }

    /**
     * Records the card's on-screen top offset. It skips type 999, a missing view or layout, a null
     * or zero-height region, and a first view that is not laid out. mUIPrepared is set only when
     * all checks pass.
     */
    public void initCard(Card card) {
        LogUtils.i("GiantScreenAdManager", "initCard card=", card);
        if (card == null || card.getType() == 999) {
            return;
        }

        BlocksView blocksView = card.getParent().getRoot();
        BlockLayout blockLayout = card.getBody().getBlockLayout();
        if (blocksView == null || blockLayout == null) {
            return;
        }

        final Rect rect = blockLayout.getLayoutRegion();
        if (rect == null) {
            return;
        }

        final int viewHeight = rect.bottom - rect.top;
        if (viewHeight == 0) {
            LogUtils.i("GiantScreenAdManager", "initCard but mViewHeight is 0");
            return;
        }

        View firstView = blocksView.getViewByPosition(blockLayout.getFirstPosition());
        if (firstView != null) {

            // The offset is visible, not absolute: top 300 with scrollY 100 gives 200.
            mPaddingTop = firstView.getTop() - blocksView.getScrollY();
            mUIPrepared = true;

            LogUtils.i("GiantScreenAdManager", "initCard paddingTop=", mPaddingTop,
                    ", firstView=", firstView);
        } else {
            LogUtils.i("GiantScreenAdManager", "firstView is null");
        }
    }

    /**
     * True only when the model, the ad image, the last frame and the card layout are all ready.
     */
    public boolean needContinuePlay() {
        LogUtils.i("GiantScreenAdManager", "needContinueFlags: ",
                "mGiantScreenAdModel!=null = " + (mGiantScreenAdModel != null) +
                        ", mAdDownloadSuccess = " + mAdDownloadSuccess +
                        ", mAdFrameSuccess = " + mAdFrameSuccess +
                        ", mUIPrepared = " + mUIPrepared);

        boolean result = (mGiantScreenAdModel != null && mAdDownloadSuccess && mAdFrameSuccess &&
                mUIPrepared);
        LogUtils.i("GiantScreenAdManager", "needContinuePlay: ", result);
        return result;
    }

    private void refreshHomePage() {
        LogUtils.i("GiantScreenAdManager", "refreshHomePage");
        LoadTask loadTask = new LoadTask();
        loadTask.eventType = 99;
        loadTask.subType = 1;
        // && binds tighter than ||, so the result is "notAnim" for a video ad on a device that is
        // not high-performance, or whenever a startup presenter is still set.
        loadTask.animType = mGiantScreenAdModel.isAdVideo() && !HighPerformanceManager.isGiantAdHighPerformance(AppRuntimeEnv.get().getApplicationContext()) || mStartupPresenter != null ? "notAnim" : "needAnim";
        LogUtils.i("GiantScreenAdManager", "homePageId: ", PageStateDispatcher.getInstance().getFromPageId());
        LogUtils.i("GiantScreenAdManager", "engineId: ", PageStateDispatcher.getInstance().getPageNo());

        loadTask.engineId = PageStateDispatcher.getInstance().getPageNo();
        loadTask.pageId = "" + PageStateDispatcher.getInstance().getFromPageId();
        UikitEventDispatcher.getInstance().postEvent(loadTask, true);

        doStartShowAnim3();
    }

    /**
     * Does nothing once the presenter has been cleared by "show_oldgiant_start" or reset().
     */
    public void doStartShowAnim3() {
        LogUtils.i("GiantScreenAdManager", "doStartShowAnim(), mStartupPresenter=",
                mStartupPresenter);
        if (mStartupPresenter != null) {
            //计算缩放比
            final float scale = (float) ResourceUtil.getDimen(
                    R.dimen.dimen_1168dp) / DisplayUtils.getScreenWidth();
            // If every dimension resolves to its number in px, a 1080-high screen gives 540 - (113
            // + 74) - 230 = 123, which is passed as -123. With width 1920, the scale is 1168 /
            // 1920 ≈ 0.608.
            final int translationY = DisplayUtils.getScreenHeight() / 2 -
                    (ResourceUtil.getPx(113) + ResourceUtil.getDimen(R.dimen.dimen_74dp)) -
                    ResourceUtil.getDimen(R.dimen.dimen_460dp) / 2;
            mStartupPresenter.doStartShowAnim2(-translationY, scale, scale);
        }
    }

    private void checkFlagsAndShow() {
        LogUtils.i("GiantScreenAdManager", "Flags: mAdDownloadSuccess: " + mAdDownloadSuccess
                + "\nmPreviewComplete: " + mPreviewComplete);
        if (mAdDownloadSuccess && mPreviewComplete) {
            scheduleShowAnim();
        }
    }

    private void scheduleShowAnim() {
        if (mShowScheduled) {
            return;
        }

        mShowScheduled = true;
        // When the page is visible, only the runnable is set. Otherwise status 1 is set along with
        // it. onResume() sets that same status once the page becomes visible.
        if (NewGiantAdSaver.getInstance().isPageVisible()) {
            PriorityPopManager.getInstance().setRunnable("giant_ad", new Runnable() {
                @Override
                public void run() {
                    refreshHomePage();
                }
            });
        } else {
            PriorityPopManager.getInstance().setRunnableAndStatus("giant_ad", new Runnable() {
                @Override
                public void run() {
                    refreshHomePage();
                }
            }, 1);
        }
    }

    /**
     * Acts only after an ad request has finished in this cycle.
     */
    public void onResume() {
        if (mAdRequestFinished) {
            LogUtils.i("GiantScreenAdManager", "needShowGaintOnResume -> ",
                    NewGiantAdSaver.getInstance().isPageVisible());
            if (NewGiantAdSaver.getInstance().isPageVisible()) {
                PriorityPopManager.getInstance().setStatus("giant_ad", 1);
            }
        }
    }

    public GiantScreenAdModel getAdModel() {
        return mGiantScreenAdModel;
    }

    /**
     * Each call registers a new one-shot listener. The listener drops the presenter and
     * unregisters itself on the first message.
     */
    public void setStartupPresenter(StartupPresenter startupPresenter) {
        mStartupPresenter = startupPresenter;

        ExtendDataBus.getInstance().register("show_oldgiant_start",
                new IDataBus.DataChangeListener<String>() {
                    @Override
                    public void onChanged(String s) {
                        LogUtils.i("GiantScreenAdManager", "start show anim complete");
                        mStartupPresenter = null;
                        ExtendDataBus.getInstance().unRegister("show_oldgiant_start", this);
                    }
                });
    }

    /**
     * Listeners and mPaddingTop are left as they are. Only the flags, the model and the presenter
     * are cleared.
     */
    public void reset() {
        mPreviewComplete = false;
        mAdDownloadSuccess = false;
        mAdFrameSuccess = false;
        mUIPrepared = false;
        mStartupPresenter = null;
        mGiantScreenAdModel = null;
        mAdRequestFinished = false;
        mShowScheduled = false;
    }

    @SubscribeOnType(sticky = true)
    private final class PreviewCompleteListener implements IDataBus.DataChangeListener<String> {
        @Override
        public void onChanged(String t) {
            LogUtils.i("GiantScreenAdManager", "preview complete");
            // Guards against checking twice. The listener removes itself after its first message.
            if (!mPreviewComplete) {
                mPreviewComplete = true;
                checkFlagsAndShow();
            }
            ExtendDataBus.getInstance().unRegister("show_preview_completed", this);
        }
    }

    private static class InstanceHolder {
        private static final GiantScreenAdManager INSTANCE = new GiantScreenAdManager();
    }
}
