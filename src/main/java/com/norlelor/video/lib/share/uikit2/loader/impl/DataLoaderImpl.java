package com.norlelor.video.lib.share.uikit2.loader.impl;

import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.Base;
import com.norlelor.uikit.model.CardInfoModel;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.uikit.model.PageInfoModel;
import com.norlelor.video.lib.framework.core.bus.ExtendDataBus;
import com.norlelor.video.lib.framework.core.bus.IDataBus;
import com.norlelor.video.lib.framework.core.bus.SubscribeOnType;
import com.norlelor.video.lib.framework.core.bus.ThreadMode;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.airecommend.InsertCardUtils;
import com.norlelor.video.lib.share.data.giantad.GiantAdFirstCardInfoModel;
import com.norlelor.video.lib.share.functionoptim.FunctionModeTool;
import com.norlelor.video.lib.share.hotvideo.HotVideoProvider;
import com.norlelor.video.lib.share.ifimpl.ads.AdsClientUtils;
import com.norlelor.video.lib.share.ifimpl.periodim.DataRefreshPeriodism;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.uikit2.cache.CardCache;
import com.norlelor.video.lib.share.uikit2.cache.UikitDataCache;
import com.norlelor.video.lib.share.uikit2.data.data.processor.CardInfoBuildTool;
import com.norlelor.video.lib.share.uikit2.loader.BaseDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.LoadTask;
import com.norlelor.video.lib.share.uikit2.loader.PageCallback;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.uikit2.loader.data.PageDataLoader;
import com.norlelor.video.lib.share.uikit2.loader.listener.BannerListener;
import com.norlelor.video.lib.share.uikit2.utils.ImageLoader;
import com.norlelor.video.lib.share.utils.ExitUtil;
import com.norlelor.video.lib.share.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataLoaderImpl implements BannerListener {
    private LoaderSetting pageConfig;
    private PageDataLoader pageDataLoader;
    private final ProcessorRegistry refreshScheduler;
    private final BaseDataLoader dispatcher;
    private PageInfoModel cachedPageModel;
    private boolean needUpdate = false;
    private boolean refreshing = false;
    private final UikitDataCache cardCache;
    private final PageStateDispatcher cardRecordManager;
    private int loadedPageNumber = 0;
    private boolean firstLoad;
    private volatile boolean pendingGiantAdUpdate = false;
    private volatile boolean needAnimation = false;
    private boolean initDataLoaded = false;
    private boolean needUpdateCard = false;
    private boolean giantAdFinished = false;

    public DataLoaderImpl(BaseDataLoader dispatcher, LoaderSetting setting) {
        this.dispatcher = dispatcher;
        this.pageDataLoader = new PageDataLoader();
        this.pageConfig = setting;
        this.cardCache = UikitDataCache.getInstance();
        this.refreshScheduler = ProcessorRegistry.getInstance();
        this.cardRecordManager = PageStateDispatcher.getInstance();
        this.firstLoad = true;
        // The listener stays registered until the first completion event.
        ExtendDataBus.getInstance().register("new_giant_ad_show_completed", new GiantAdShowListener());
    }

    @Override
    public void onLoaded(LoadTask task) {
        // Resets paging. loadedPageNumber 1 makes page 2 the next page onFailed will fetch.
        this.pageDataLoader.resetPageLimit();
        this.pageDataLoader.setExtraQuery("");
        this.loadedPageNumber = 1;
        // Home-launch auto-continue shows the cached page first and then fetches fresh data
        // through updateInitData. Every other page loads straight from the network.
        if (this.pageConfig.isHomeLaunch() && this.pageConfig.isAutoContinue()) {
            // Current page id, key-active and active flags are set only on the first home launch
            // of this loader.
            if (this.firstLoad) {
                PageStateDispatcher.getInstance().setCurrentPageId(this.pageConfig.getPageId());
                PageStateDispatcher.getInstance().setKeyActive(true);
                PageStateDispatcher.getInstance().setActiveFlag(true);
            }
            this.firstLoad = false;
            this.refreshing = true;
            PageStateDispatcher.getInstance().setPageIndex(this.pageConfig.getChannelId());
            // The only block guarded by this object's monitor. The from-page id and page number
            // are set together under it.
            synchronized (this) {
                PageStateDispatcher.getInstance().setFromPageId(this.pageConfig.getPageId());
                PageStateDispatcher.getInstance().setPageNo(this.pageConfig.getChannelId());
            }
            // Must run before cacheDisabled is read below, because it sets that flag from the
            // stored and current screen widths.
            notifyWindowWidthChange();
            if (!UikitDataCache.cacheDisabled) {
                PageInfoModel cachedModel = this.cardCache.getPage(this.pageConfig.getRetryCount(), this.pageConfig.getPageId(), 1, this.pageConfig.getChannelId(), true);
                if (cachedModel != null && !this.initDataLoaded) {
                    // A cached page never reaches dispatch with a type 140 card at index 0.
                    if (cachedModel.getCards() != null && cachedModel.getCards().size() > 0 && 140 == cachedModel.getCards().get(0).getType()) {
                        cachedModel.getCards().remove(0);
                    }
                    this.cachedPageModel = cachedModel;
                    LoadTask cachedTask = new LoadTask(task);
                    cachedTask.eventType = 32;
                    // The cached page is handed over without notifying the UI. The fresh page from
                    // updateInitData follows with notifyUi true.
                    cachedTask.notifyUi = false;
                    cachedTask.loadMode = 1;
                    cachedTask.engineId = this.pageConfig.getChannelId();
                    cachedTask.pageInfo = cachedModel;
                    this.dispatcher.dispatchEvent(cachedTask);
                    preloadImages(cachedModel);
                }
            }
            long beginTime = SystemClock.elapsedRealtime();
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "begin call updateInitData");
            updateInitData();
            LogUtils.d("UIKitDataLoader/DataLoaderImpl", "updateInitData done, cost: ", Long.valueOf(SystemClock.elapsedRealtime() - beginTime));
        } else {
            PageStateDispatcher.getInstance().setStateFlag(true);
            this.pageDataLoader.loadPage(1, this.pageConfig, -1, new PageCallback() {

                @Override
                public void onSuccess(PageInfoModel pageInfoModel) {
                    // An empty or null result is reported with a null model, loadMode 0 and
                    // notifyUi true. Nothing is cached and needUpdate is left unchanged.
                    if (pageInfoModel == null || pageInfoModel.getCards() == null || pageInfoModel.getCards().size() == 0) {
                        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "The first time of load page after launching home page ", DataLoaderImpl.this.pageConfig.getPageId(), ", data is null");
                        LoadTask emptyTask = new LoadTask(task);
                        emptyTask.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                        emptyTask.eventType = 32;
                        emptyTask.notifyUi = true;
                        emptyTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        emptyTask.loadMode = 0;
                        emptyTask.pageInfo = null;
                        DataLoaderImpl.this.dispatcher.dispatchEvent(emptyTask);
                        return;
                    }
                    // Recommend cards are replaced before the first-card trim, so the trim sees
                    // the final first card.
                    DataLoaderImpl.this.replaceRecommendCards(pageInfoModel);
                    DataLoaderImpl.this.trimFirstCard(pageInfoModel);
                    DataLoaderImpl.this.needUpdate = true;
                    DataLoaderImpl.this.applyMoreParams(pageInfoModel, DataLoaderImpl.this.pageConfig);
                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "is bi tab = ", Boolean.valueOf(DataLoaderImpl.this.pageConfig.isShowHistory()), ",", DataLoaderImpl.this.pageConfig.getTvId());
                    // After the trim, a type 128 first card is also removed unless both
                    // full-screen play cards and home-page window play are supported.
                    if (DataLoaderImpl.this.pageConfig.isShowHistory() && !ListUtils.isEmpty(pageInfoModel.getCards())) {
                        CardInfoModel cardInfoModel = pageInfoModel.getCards().get(0);
                        if (128 == cardInfoModel.getType() && (!FunctionModeTool.get().isSupportFullScreenPlayCard() || !FunctionModeTool.get().isSupportHomePageWindowPlay())) {
                            pageInfoModel.getCards().remove(cardInfoModel);
                        }
                    }
                    LoadTask loadTask = new LoadTask(task);
                    loadTask.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                    loadTask.pageInfo = pageInfoModel;
                    loadTask.eventType = 32;
                    loadTask.loadMode = 1;
                    loadTask.notifyUi = true;
                    loadTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                    // The first card's background is preferred. Without one, the page background
                    // and its scrolling flag are used.
                    if (DataLoaderImpl.this.pageConfig.isHomeLaunch()) {
                        if (!ListUtils.isEmpty(pageInfoModel.getCards())) {
                            String background = pageInfoModel.getCards().get(0).getBackground();
                            if (!StringUtils.isEmpty(background)) {
                                loadTask.background = background;
                                loadTask.backgroundScrolling = true;
                            }
                        }
                        if (StringUtils.isEmpty(loadTask.background)) {
                            loadTask.backgroundScrolling = pageInfoModel.isDisappearBackgroundScrolling();
                            loadTask.background = pageInfoModel.getBackground();
                        }
                    }
                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "postEvent");
                    DataLoaderImpl.this.dispatcher.dispatchEvent(loadTask);
                    DataLoaderImpl.this.needUpdate = false;
                    // Retry count 0 also writes the page to disk. Every count except 3 keeps it in
                    // the memory cache.
                    int retroCount = DataLoaderImpl.this.pageConfig.getRetryCount();
                    if (retroCount == 0) {
                        DataLoaderImpl.this.cardCache.writePageToDisk(pageInfoModel, retroCount, DataLoaderImpl.this.pageConfig.getPageId());
                    }
                    if (retroCount != 3) {
                        DataLoaderImpl.this.cardCache.putPage(retroCount, DataLoaderImpl.this.pageConfig.getPageId(), 1, DataLoaderImpl.this.pageConfig.getChannelId(), pageInfoModel);
                    }
                    DataLoaderImpl.this.cachedPageModel = pageInfoModel;
                    DataLoaderImpl.this.dispatchCardMessages(pageInfoModel);
                    if (DataLoaderImpl.this.pageConfig.isSupportFloatWindow() && !ListUtils.isEmpty(pageInfoModel.getCards())) {
                        DataLoaderImpl.this.updateHotVideos(pageInfoModel, 0);
                    }
                }

                @Override
                public void onFail() {
                    LoadTask failTask = new LoadTask(task);
                    failTask.eventType = 32;
                    failTask.notifyUi = true;
                    failTask.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                    failTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                    failTask.pageInfo = null;
                    DataLoaderImpl.this.dispatcher.dispatchEvent(failTask);
                }
            });
            // Runs as soon as the load is issued, whatever the outcome. The periodic refresh is
            // scheduled only for pages that request home data.
            this.refreshScheduler.recordRefresh(this.pageConfig.getPageId(), SystemClock.elapsedRealtime());
            if (this.pageConfig.shouldRequestHome()) {
                long currentTimeMillis = SystemClock.elapsedRealtime();
                int group = DataRefreshPeriodism.getInstance().resolveGroup(this.pageConfig.getPageId());
                ProcessorRegistry.RefreshTask refreshTask = new ProcessorRegistry.RefreshTask(0, 1, DataRefreshPeriodism.getInstance().resolveInterval(group), this.pageConfig.getPageId(), this.pageConfig.getChannelId());
                refreshTask.setTimestamp(currentTimeMillis);
                this.refreshScheduler.schedule(refreshTask);
            }
        }
    }

    private void preloadImages(PageInfoModel pageModel) {
        List<CardInfoModel> cards = pageModel.getCards();
        if (cards != null && cards.size() > 0) {
            ImageLoader imageLoader = new ImageLoader();
            int preloadedCount = 0;
            for (CardInfoModel card : cards) {
                // Assumes every card has a body.
                List<ItemInfoModel> items = card.getBody().getItems();
                if (items != null && items.size() > 0) {
                    for (ItemInfoModel item : items) {
                        if (item != null) {
                            String imagePath = item.getCuteShowValue("ID_IMAGE", "value");
                            if (imagePath != null && !imagePath.isEmpty()) {
                                imageLoader.loadImage(imagePath, null, (View) null);
                                // The counter is incremented before the check, so at most 13
                                // images are requested.
                                if (++preloadedCount > 12) {
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void updateInitData() {
        this.pageDataLoader.loadPage(1, this.pageConfig, -1, new PageCallback() {

            @Override
            public void onSuccess(PageInfoModel pageInfoModel) {
                LogUtils.i("UIKitDataLoader/DataLoaderImpl", "updateInitData done");
                if (pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                    DataLoaderImpl.this.replaceRecommendCards(pageInfoModel);
                    DataLoaderImpl.this.trimFirstCard(pageInfoModel);
                    // cachedPage is the trimmed copy written to disk. It holds only a Base (page
                    // 1, has_next true) and the first two cards. It is built before the
                    // rescontainer and AI-recommend cards are inserted, so neither reaches the
                    // disk copy.
                    PageInfoModel cachedPage = new PageInfoModel();
                    if (DataLoaderImpl.this.pageConfig.getRetryCount() != 3) {
                        Base base = new Base();
                        base.setPage_index(1);
                        base.setHas_next(true);
                        cachedPage.setBase(base);
                        List<CardInfoModel> firstPageCardList = pageInfoModel.getCards();
                        // With fewer than two cards, the disk copy gets the Base but no card list.
                        if (!ListUtils.isEmpty(firstPageCardList) && firstPageCardList.size() >= 2) {
                            List<CardInfoModel> cacheList = new ArrayList<>(2);
                            for (int i = 0; i < 2; i++) {
                                cacheList.add(firstPageCardList.get(i));
                            }
                            cachedPage.setCards(cacheList);
                        }
                    }
                    DataLoaderImpl.this.cachedPageModel = pageInfoModel;
                    DataLoaderImpl.this.needUpdate = true;
                    // The rescontainer card goes in at index 0, so the former first card is now at
                    // index 1. That card is posted as a sticky GiantAdFirstCardInfoModel.
                    if (Project.getInstance().getBuild().enableGiantAd()) {
                        pageInfoModel.getCards().add(0, CardInfoBuildTool.createRescontainerCard());
                        ExtendDataBus.getInstance().postStickyValue(new GiantAdFirstCardInfoModel(pageInfoModel.getCards().get(1)));
                    }
                    DataLoaderImpl.this.insertRecordRecommendCard(pageInfoModel);
                    InsertCardUtils.getInstance().setChannelId(DataLoaderImpl.this.pageConfig.getChannelId());
                    // Dispatch happens only while refreshing, which onLoaded and onRetry set and
                    // onPrepared clears. Otherwise the page is only kept in cachedPageModel with
                    // needUpdate true, and onRetry shows it later.
                    if (DataLoaderImpl.this.refreshing) {
                        // Once set, onLoaded no longer dispatches the disk-cached page over this
                        // data.
                        DataLoaderImpl.this.initDataLoaded = true;
                        LoadTask refreshTask = new LoadTask();
                        refreshTask.eventType = 32;
                        refreshTask.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                        refreshTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        refreshTask.pageInfo = pageInfoModel;
                        refreshTask.notifyUi = true;
                        refreshTask.pageNo = 1;
                        // Reads the background from index 1. With the giant-ad build, index 1 is
                        // the first card that came from the server.
                        if (!ListUtils.isEmpty(pageInfoModel.getCards()) && pageInfoModel.getCards().size() > 1) {
                            String background = pageInfoModel.getCards().get(1).getBackground();
                            if (!StringUtils.isEmpty(background)) {
                                refreshTask.background = background;
                                refreshTask.backgroundScrolling = true;
                            }
                        }
                        if (StringUtils.isEmpty(refreshTask.background)) {
                            refreshTask.backgroundScrolling = pageInfoModel.isDisappearBackgroundScrolling();
                            refreshTask.background = pageInfoModel.getBackground();
                        }
                        DataLoaderImpl.this.dispatcher.dispatchEvent(refreshTask);
                        DataLoaderImpl.this.needUpdate = false;
                        AdsClientUtils.clearErrorAd(DataLoaderImpl.this.pageConfig.getPageId());
                        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "updateInitData done mNewGiantAdFinished = ", Boolean.valueOf(DataLoaderImpl.this.giantAdFinished));
                        // Card messages go out only after the giant-ad show has completed. If it
                        // has not, needUpdateCard defers them, and GiantAdShowListener sends them
                        // once for cachedPageModel when the completion event arrives.
                        if (DataLoaderImpl.this.giantAdFinished) {
                            DataLoaderImpl.this.dispatchCardMessages(pageInfoModel);
                        } else {
                            DataLoaderImpl.this.needUpdateCard = true;
                        }
                    }
                    if (DataLoaderImpl.this.pageConfig.getRetryCount() == 0) {
                        DataLoaderImpl.this.cardCache.writePageToDisk(cachedPage, DataLoaderImpl.this.pageConfig.getRetryCount(), DataLoaderImpl.this.pageConfig.getPageId());
                    }
                    // onCancelled sets pendingGiantAdUpdate even when no page existed yet. This
                    // retries the giant-ad card push now that cachedPageModel has been assigned
                    // above.
                    if (DataLoaderImpl.this.pendingGiantAdUpdate) {
                        DataLoaderImpl.this.pushGiantAdCard();
                    }
                    if (pageInfoModel.getCards().size() > 1) {
                        DataLoaderImpl.this.updateHotVideos(pageInfoModel, 1);
                    }
                }
            }

            @Override
            public void onFail() {
                // On failure page 1 is reported with a null model, and needUpdate is cleared so
                // onRetry does not replay a stale page.
                DataLoaderImpl.this.needUpdate = false;
                LoadTask task = new LoadTask();
                task.eventType = 32;
                task.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                task.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                task.pageInfo = null;
                task.pageNo = 1;
                DataLoaderImpl.this.dispatcher.dispatchEvent(task);
            }
        });
        this.refreshScheduler.recordRefresh(this.pageConfig.getPageId(), SystemClock.elapsedRealtime());
        if (this.pageConfig.shouldRequestHome()) {
            int group = DataRefreshPeriodism.getInstance().resolveGroup(this.pageConfig.getPageId());
            ProcessorRegistry.RefreshTask refreshTask = new ProcessorRegistry.RefreshTask(0, 1, DataRefreshPeriodism.getInstance().resolveInterval(group), this.pageConfig.getPageId(), this.pageConfig.getChannelId());
            refreshTask.setTimestamp(SystemClock.elapsedRealtime());
            this.refreshScheduler.schedule(refreshTask);
        }
    }

    /**
     * Only the first card sourced from recordRecommend or passportRecordRecommend gets an AI
     * recommend card inserted right after it.
     */
    private void insertRecordRecommendCard(PageInfoModel pageInfo) {
        boolean insertFlag = false;
        if (pageInfo != null && !ListUtils.isEmpty(pageInfo.getCards())) {
            List<CardInfoModel> cards = pageInfo.getCards();
            int i = 0;
            while (true) {
                if (i >= cards.size()) {
                    break;
                }
                CardInfoModel cardInfoModel = cards.get(i);
                if ("passportRecordRecommend".equals(cardInfoModel.getSource()) || "recordRecommend".equals(cardInfoModel.getSource())) {
                    insertFlag = true;
                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "find RecordRecommendCard");
                    CardInfoModel tempCardInfoModel = CardInfoBuildTool.createAiRecommendCard();
                    cards.add(i + 1, tempCardInfoModel);
                    InsertCardUtils.getInstance().setCardInfoModel(tempCardInfoModel);
                    break;
                } else {
                    i++;
                }
            }
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "insertFlag = ", Boolean.valueOf(insertFlag));
        }
    }

    /**
     * Only for top-card settings: each type 135 card takes the extra info as more params, the
     * album id as title and the tv id as title tips.
     */
    private void applyMoreParams(PageInfoModel info, LoaderSetting setting) {
        if (setting.isTopCard()) {
            String moreParams = setting.getExtraInfo();
            List<CardInfoModel> cards = info.getCards();
            if (!ListUtils.isEmpty(cards)) {
                for (CardInfoModel cardInfoModel : cards) {
                    if (cardInfoModel.getType() == 135) {
                        cardInfoModel.setMoreParams(moreParams);
                        cardInfoModel.setTitle(setting.getAlbumId());
                        cardInfoModel.setTitle_tips(setting.getTvId());
                    }
                }
            }
        }
    }

    /**
     * A type 128 first card with fewer than 4 items is removed. Either way that card gets
     * needModify false.
     */
    private void trimFirstCard(PageInfoModel pageInfo) {
        CardInfoModel firstCard;
        if (pageInfo != null && !ListUtils.isEmpty(pageInfo.getCards()) && (firstCard = pageInfo.getCards().get(0)) != null && 128 == firstCard.getType()) {
            boolean tooFewItems = firstCard.getItemModelListSize() < 4;
            if (tooFewItems) {
                pageInfo.getCards().remove(0);
            }
            firstCard.setNeedModify(false);
        }
    }

    /**
     * The card at the given index must exist. The hot list is cleared and refilled only when that
     * card has items, and preload runs only then.
     */
    private void updateHotVideos(PageInfoModel pageInfo, int index) {
        CardInfoModel card = pageInfo.getCards().get(index);
        if (card != null && !ListUtils.isEmpty(card.getBody().getItems())) {
            HotVideoProvider.INSTANCE.clearHotVideoList();
            List<ItemInfoModel> itemInfoList = card.getBody().getItems();
            if (!ListUtils.isEmpty(card.getBody().getItems())) {
                for (ItemInfoModel itemInfoModel : itemInfoList) {
                    EPGData albumData = JSON.toJavaObject(itemInfoModel.getData(), EPGData.class);
                    // Only albums and videos with an album id above 0 are added. isTop is true
                    // only for albums.
                    if (albumData != null && (albumData.getType() == EPGData.ResourceType.ALBUM || albumData.getType() == EPGData.ResourceType.VIDEO)) {
                        if (albumData.getAlbumId() > 0) {
                            HotVideoProvider.HotVideoEntry entry = new HotVideoProvider.HotVideoEntry();
                            entry.startTime = albumData.getAlbumId();
                            entry.endTime = albumData.getTvQid();
                            entry.isHot = albumData.toAlbum().isVipVideo();
                            entry.isTop = albumData.getType() == EPGData.ResourceType.ALBUM;
                            HotVideoProvider.INSTANCE.addHotVideo(entry);
                        }
                    }
                }
            }
            GetInterfaceTools.getPlayerProvider().getHotVideoPreloader().onSuccess();
        }
    }

    private void dispatchCardMessages(PageInfoModel pageModel) {
        if (pageModel != null && this.dispatcher.getHandler() != null) {
            List<CardInfoModel> cardInfoList = pageModel.getCards();
            if (!ListUtils.isEmpty(cardInfoList)) {
                // Iterates over a copy, so the page's card list can change during the loop without
                // affecting it.
                for (final CardInfoModel cardInfo : new CopyOnWriteArrayList<>(cardInfoList)) {
                    String source = cardInfo.getSource();
                    if (source != null) {
                        // With autoPlay on, app-type sources take the else branch. launcherApp
                        // counts as one only on the home version build. All other cards go to the
                        // record or carousel-history checks.
                        if (!this.pageConfig.isAutoPlay() || (!source.equals("app") && !source.equals("appStore") && !source.equals("recommendedApp") && (!source.equals("launcherApp") || !Project.getInstance().getBuild().isHomeVersion()))) {
                            if (this.pageConfig.isNeedVip() && source.equals("record")) {
                                LoadTask task = new LoadTask();
                                task.eventType = 68;
                                task.engineId = this.pageConfig.getChannelId();
                                task.pageId = this.pageConfig.getPageId();
                                task.cardId = cardInfo.getId();
                                task.source = cardInfo.getSource();
                                task.pageNo = pageModel.getBase().getPage_index();
                                task.pageInfo = pageModel;
                                Message msg = Message.obtain();
                                msg.obj = task;
                                this.dispatcher.getHandler().sendMessage(msg);
                            } else if (this.pageConfig.isShowMore() && source.equals("carouselhistory")) {
                                LoadTask historyTask = new LoadTask();
                                historyTask.eventType = 81;
                                historyTask.engineId = this.pageConfig.getChannelId();
                                historyTask.pageId = this.pageConfig.getPageId();
                                historyTask.cardId = cardInfo.getId();
                                historyTask.source = cardInfo.getSource();
                                historyTask.pageNo = pageModel.getBase().getPage_index();
                                historyTask.pageInfo = pageModel;
                                Message historyMsg = Message.obtain();
                                historyMsg.obj = historyTask;
                                this.dispatcher.getHandler().sendMessage(historyMsg);
                            }
                        } else if (GetInterfaceTools.getToBFeatureCenter().isEnabled()) {
                            // A filtered app card is skipped entirely, including the advertisement
                            // handling below.
                            continue;
                        } else {
                            LoadTask appTask = new LoadTask();
                            appTask.eventType = 66;
                            appTask.engineId = this.pageConfig.getChannelId();
                            appTask.pageId = this.pageConfig.getPageId();
                            appTask.cardId = cardInfo.getId();
                            appTask.pageNo = pageModel.getBase().getPage_index();
                            appTask.card = cardInfo;
                            // launcherApp cards are sent with source "app".
                            if (source.equals("launcherApp")) {
                                appTask.source = "app";
                            } else {
                                appTask.source = source;
                            }
                            Message appMsg = Message.obtain();
                            appMsg.obj = appTask;
                            this.dispatcher.getHandler().sendMessage(appMsg);
                        }
                    }
                    // Ad messages are sent only for small-window pages, and also for cards with a
                    // null source.
                    if (this.pageConfig.isSmallWindow() && cardInfo.advertisement != null && cardInfo.advertisement.size() > 0) {
                        List<Advertisement> marketAdLocationInfos = new ArrayList<>();
                        List<Advertisement> inactiveAdInfos = new ArrayList<>();
                        for (Advertisement advertisement : cardInfo.advertisement) {
                            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "ad.adType = ", advertisement.adType);
                            // Each type "1" ad with an id and a location gets its own message.
                            if ("1".equals(advertisement.adType)) {
                                if (!StringUtils.isEmpty(advertisement.advertisementID) && !StringUtils.isEmpty(advertisement.advertisementLocation)) {
                                    LoadTask adTask = new LoadTask();
                                    adTask.eventType = 67;
                                    adTask.engineId = this.pageConfig.getChannelId();
                                    adTask.pageId = this.pageConfig.getPageId();
                                    adTask.cardId = cardInfo.getId();
                                    adTask.source = cardInfo.getSource();
                                    adTask.pageNo = pageModel.getBase().getPage_index();
                                    adTask.cardKey = advertisement.advertisementID;
                                    adTask.position = advertisement.advertisementLocation;
                                    adTask.pageInfo = pageModel;
                                    adTask.card = cardInfo;
                                    Message adMsg = Message.obtain();
                                    adMsg.obj = adTask;
                                    this.dispatcher.getHandler().sendMessage(adMsg);
                                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "advertisement-azt-", advertisement.advertisementID, ", index-", advertisement.advertisementLocation, ", cardid-", Integer.valueOf(cardInfo.getId()));
                                }
                            } else if ("2".equals(advertisement.adType)) {
                                // A type "2" ad needs an ad code and a digits-only location.
                                // Matching ads are collected into one message per card.
                                if (!(TextUtils.isEmpty(advertisement.adCode) || TextUtils.isEmpty(advertisement.advertisementLocation) || !TextUtils.isDigitsOnly(advertisement.advertisementLocation))) {
                                    marketAdLocationInfos.add(advertisement);
                                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "ad marketing adCode=", advertisement.adCode, ", advertisementLocation=", advertisement.advertisementLocation, ", cardid-", Integer.valueOf(cardInfo.getId()));
                                }
                            } else if ("3".equals(advertisement.adType) && !StringUtils.isEmpty(advertisement.activityPosition) && !StringUtils.isEmpty(advertisement.activitytype)) {
                                inactiveAdInfos.add(advertisement);
                                LogUtils.i("UIKitDataLoader/DataLoaderImpl", "inactiveuser-azt-", advertisement.activitytype, ", index-", advertisement.activityPosition, ", cardid-", Integer.valueOf(cardInfo.getId()));
                            }
                        }
                        // Market ads are sent only when dynamic data allows market info.
                        if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo() && !marketAdLocationInfos.isEmpty()) {
                            LoadTask marketAdTask = new LoadTask();
                            marketAdTask.eventType = 86;
                            marketAdTask.engineId = this.pageConfig.getChannelId();
                            marketAdTask.pageId = this.pageConfig.getPageId();
                            marketAdTask.cardId = cardInfo.getId();
                            marketAdTask.source = cardInfo.getSource();
                            marketAdTask.pageNo = pageModel.getBase().getPage_index();
                            marketAdTask.pendingItems = marketAdLocationInfos;
                            marketAdTask.pageInfo = pageModel;
                            marketAdTask.card = cardInfo;
                            Message marketAdMsg = Message.obtain();
                            marketAdMsg.obj = marketAdTask;
                            this.dispatcher.getHandler().sendMessage(marketAdMsg);
                        }
                        // Type "3" ads with a position and an activity type are batched into one
                        // message per card.
                        if (!inactiveAdInfos.isEmpty()) {
                            LoadTask inactiveAdTask = new LoadTask();
                            inactiveAdTask.eventType = 100;
                            inactiveAdTask.engineId = this.pageConfig.getChannelId();
                            inactiveAdTask.pageId = this.pageConfig.getPageId();
                            inactiveAdTask.cardId = cardInfo.getId();
                            inactiveAdTask.source = cardInfo.getSource();
                            inactiveAdTask.pageNo = pageModel.getBase().getPage_index();
                            inactiveAdTask.pendingItems = inactiveAdInfos;
                            inactiveAdTask.pageInfo = pageModel;
                            inactiveAdTask.card = cardInfo;
                            Message inactiveAdMsg = Message.obtain();
                            inactiveAdMsg.obj = inactiveAdTask;
                            this.dispatcher.getHandler().sendMessage(inactiveAdMsg);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCancelled(LoadTask task) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "updateGiantAd ", Integer.valueOf(this.pageConfig.getChannelId()));
        // Animation is used only when the task's animType reads "needAnim" and card-add animation is
        // supported.
        this.needAnimation = "needAnim".equals(task.animType) && FunctionModeTool.get().isSupportCardAddAnim();
        this.pendingGiantAdUpdate = true;
        if (this.cachedPageModel == null) {
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "updateGiantAd mUpdateCardInfoModelList == null");
        } else {
            pushGiantAdCard();
        }
    }

    /**
     * Acts only when card 0 is type 140. Otherwise pendingGiantAdUpdate stays true and the next
     * updateInitData success tries again. Callers must ensure cachedPageModel is non-null.
     */
    private void pushGiantAdCard() {
        if (!ListUtils.isEmpty(this.cachedPageModel.getCards())) {
            CardInfoModel cardInfoModel = this.cachedPageModel.getCards().get(0);
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "cardInfoModel: ", cardInfoModel);
            if (cardInfoModel != null && 140 == cardInfoModel.getType()) {
                CardInfoBuildTool.addTitleCenterItem(cardInfoModel);
                LogUtils.i("UIKitDataLoader/DataLoaderImpl", "updateGiantAd: ", cardInfoModel);
                LogUtils.i("UIKitDataLoader/DataLoaderImpl", "needAnimation: ", Boolean.valueOf(this.needAnimation));
                // The update event goes out only for home-launch auto-continue pages, but both
                // flags below are cleared either way.
                if (this.pageConfig.isHomeLaunch() && this.pageConfig.isAutoContinue()) {
                    LoadTask task = new LoadTask();
                    task.eventType = 34;
                    task.engineId = this.pageConfig.getChannelId();
                    task.card = cardInfoModel;
                    task.refreshing = this.refreshing;
                    task.needAnimation = this.needAnimation;
                    task.pageNo = 1;
                    this.dispatcher.dispatchEvent(task);
                }
                this.pendingGiantAdUpdate = false;
                this.needAnimation = false;
            }
        }
    }

    /**
     * Replays the stored page only when fresh data arrived that has not been shown yet
     * (needUpdate). The cache reset below always runs.
     */
    @Override
    public void onRetry(LoadTask task) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "scroll to top, page ", this.pageConfig.getPageId(), ", need update? ", Boolean.valueOf(this.needUpdate));
        this.loadedPageNumber = 1;
        this.refreshing = true;
        PageStateDispatcher.getInstance().setPageIndex(this.pageConfig.getChannelId());
        PageStateDispatcher.getInstance().setCurrentPageId(this.pageConfig.getPageId());
        PageStateDispatcher.getInstance().setKeyActive(true);
        PageStateDispatcher.getInstance().setStateFlag(true);
        if (this.needUpdate && this.cachedPageModel != null) {
            this.pageDataLoader.resetPageLimit();
            PageInfoModel pageInfo = this.cachedPageModel;
            replaceRecommendCards(pageInfo);
            LoadTask updateTask = new LoadTask(task);
            updateTask.eventType = 32;
            updateTask.engineId = this.pageConfig.getChannelId();
            updateTask.pageId = this.pageConfig.getPageId();
            updateTask.pageInfo = pageInfo;
            if (this.pageConfig.isHomeLaunch()) {
                if (FunctionModeTool.get().isSupportTabPageBackground() && !ListUtils.isEmpty(pageInfo.getCards())) {
                    CardInfoModel firstCardInfo = pageInfo.getCards().get(0);
                    // A type 140 first card is passed over for the background when another card
                    // follows it.
                    if (firstCardInfo.getType() == 140 && pageInfo.getCards().size() > 1) {
                        firstCardInfo = pageInfo.getCards().get(1);
                    }
                    if (firstCardInfo != null) {
                        String background = firstCardInfo.getBackground();
                        if (!StringUtils.isEmpty(background)) {
                            updateTask.background = background;
                            updateTask.backgroundScrolling = true;
                        }
                    }
                }
                if (StringUtils.isEmpty(updateTask.background)) {
                    updateTask.backgroundScrolling = pageInfo.isDisappearBackgroundScrolling();
                    updateTask.background = pageInfo.getBackground();
                }
                GetInterfaceTools.getPlayerProvider().getHotVideoPreloader().onSuccess();
            }
            this.dispatcher.dispatchEvent(updateTask);
            AdsClientUtils.clearErrorAd(this.pageConfig.getPageId());
            this.needUpdate = false;
            dispatchCardMessages(this.cachedPageModel);
        }
        this.pageDataLoader.setExtraQuery("");
        int retroCount = this.pageConfig.getRetryCount();
        // Page 1 in the memory cache is rebuilt from cachedPageModel. Matching cards and all pages
        // from 1 onward are removed first, and then page 1 is put back.
        CardCache.removeMatchingCards(StringUtils.parseInt(this.pageConfig.getPageId()), this.cachedPageModel);
        this.cardCache.removePagesFrom(retroCount, this.pageConfig.getPageId(), 1, this.pageConfig.getChannelId());
        this.cardCache.putPage(retroCount, this.pageConfig.getPageId(), 1, this.pageConfig.getChannelId(), this.cachedPageModel);
    }

    @Override
    public void onFailed(LoadTask task) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "add card action ", this.pageConfig.getPageId());
        if (task.pageInfo != null) {
            // Loads the page after the one the request came from. Example: page_index 1 gives
            // pageNo 2. If loadedPageNumber is already 2, the request is dropped as a duplicate.
            final int pageNo = task.pageInfo.getBase().getPage_index() + 1;
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "add card action , page id=", Integer.valueOf(pageNo));
            if (this.loadedPageNumber == pageNo) {
                LogUtils.e("UIKitDataLoader/DataLoaderImpl", "Discard adding more cards, because the page number ", Integer.valueOf(pageNo), " has been loaded, page ", this.pageConfig.getPageId());
                return;
            }
            final int retryCount = this.pageConfig.getRetryCount();
            PageInfoModel cachedPage = null;
            // Only retry counts 0 and 2 read the memory cache. Count 3, and any other value,
            // always goes to the network because cachedPage stays null.
            if (retryCount == 0 || retryCount == 2) {
                cachedPage = this.cardCache.getPage(retryCount, this.pageConfig.getPageId(), pageNo, this.pageConfig.getChannelId(), false);
            }
            if (cachedPage == null || retryCount == 3) {
                this.pageDataLoader.loadPage(pageNo, this.pageConfig, -1, new PageCallback() {

                    @Override
                    public void onSuccess(PageInfoModel pageInfoModel) {
                        if ((retryCount == 0 || retryCount == 2) && pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                            PageInfoModel oldPage = DataLoaderImpl.this.cardCache.getPage(retryCount, DataLoaderImpl.this.pageConfig.getPageId(), pageNo - 1, DataLoaderImpl.this.pageConfig.getChannelId(), false);
                            List<CardInfoModel> list = pageInfoModel.getCards();
                            List<CardInfoModel> fillList = new ArrayList<>();
                            // Removes every card whose id also appears on the cached previous page
                            // (pageNo - 1). Each new card is compared with all old cards.
                            // Recommend cards are replaced only when that previous page had cards.
                            if (!(oldPage == null || oldPage.getCards() == null || oldPage.getCards().size() <= 0)) {
                                // drop cards already shown on the previous page
                                for (int i = 0; i < list.size(); i++) {
                                    boolean isMatched = false;
                                    Iterator<CardInfoModel> it = oldPage.getCards().iterator();
                                    while (true) {
                                        if (it.hasNext()) {
                                            if (it.next().getId() == list.get(i).getId()) {
                                                isMatched = true;
                                                break;
                                            }
                                        } else {
                                            break;
                                        }
                                    }
                                    if (!isMatched) {
                                        fillList.add(list.get(i));
                                    }
                                }
                                pageInfoModel.setCards(fillList);
                                DataLoaderImpl.this.replaceRecommendCards(pageInfoModel);
                            }
                        }
                        LoadTask syncTask = new LoadTask(task);
                        syncTask.eventType = 33;
                        syncTask.pageNo = pageNo;
                        syncTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        syncTask.pageInfo = pageInfoModel;
                        // loadedPageNumber is set before dispatch, so a repeat request for the
                        // same page arriving during dispatch is discarded.
                        DataLoaderImpl.this.loadedPageNumber = pageNo;
                        DataLoaderImpl.this.dispatcher.dispatchEvent(syncTask);
                        DataLoaderImpl.this.dispatchCardMessages(pageInfoModel);
                        if (retryCount == 0 || retryCount == 2) {
                            DataLoaderImpl.this.cardCache.putPage(retryCount, DataLoaderImpl.this.pageConfig.getPageId(), pageNo, DataLoaderImpl.this.pageConfig.getChannelId(), pageInfoModel);
                        }
                    }

                    @Override
                    public void onFail() {
                        // On failure loadedPageNumber is left unchanged, so the same page can be
                        // requested again.
                        LogUtils.e("UIKitDataLoader/DataLoaderImpl", "Adding more cards failed, page number is ", Integer.valueOf(pageNo), " Page ", DataLoaderImpl.this.pageConfig.getPageId());
                        LoadTask failTask = new LoadTask(task);
                        failTask.eventType = 33;
                        failTask.pageNo = pageNo;
                        failTask.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        failTask.pageInfo = null;
                        DataLoaderImpl.this.dispatcher.dispatchEvent(failTask);
                    }
                });
                return;
            }
            LoadTask cachedTask = new LoadTask(task);
            cachedTask.eventType = 33;
            cachedTask.pageNo = pageNo;
            cachedTask.pageId = this.pageConfig.getPageId();
            cachedTask.pageInfo = cachedPage;
            this.dispatcher.dispatchEvent(cachedTask);
            // On the cached path, loadedPageNumber is updated only after dispatch.
            this.loadedPageNumber = pageNo;
        }
    }

    @Override
    public void onPrepared(LoadTask task) {
        // After this, late updateInitData results are only stored, and onLoadedAt sends no refresh
        // message.
        this.refreshing = false;
        if (this.pageConfig.isHomeLaunch()) {
            this.cardRecordManager.setPageIndex(this.pageConfig.getChannelId());
        }
    }

    @Override
    public void onLoadedAt(LoadTask task, int seqId) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "Update page ", this.pageConfig.getPageId(), ", the seqId is", Integer.valueOf(seqId));
        this.pageDataLoader.loadPage(1, this.pageConfig, seqId, new PageCallback() {

            @Override
            public void onSuccess(PageInfoModel pageInfoModel) {
                if (pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                    // keepSmallWindowCards runs before the trim. It makes this page
                    // cachedPageModel, so the trim also changes the stored page.
                    DataLoaderImpl.this.keepSmallWindowCards(pageInfoModel);
                    DataLoaderImpl.this.trimFirstCard(pageInfoModel);
                    if (DataLoaderImpl.this.pageConfig.getRetryCount() == 0) {
                        DataLoaderImpl.this.cardCache.writePageToDisk(pageInfoModel, DataLoaderImpl.this.pageConfig.getRetryCount(), DataLoaderImpl.this.pageConfig.getPageId());
                    }
                    DataLoaderImpl.this.needUpdate = true;
                    if (DataLoaderImpl.this.pageConfig.isShowHistory()) {
                        CardInfoModel cardInfoModel = pageInfoModel.getCards().get(0);
                        // Here a type 128 first card is removed only when full-screen play cards
                        // are unsupported.
                        if (128 == cardInfoModel.getType() && !FunctionModeTool.get().isSupportFullScreenPlayCard()) {
                            pageInfoModel.getCards().remove(cardInfoModel);
                        }
                    }
                    // The refresh message is sent only while refreshing, with the state flag set,
                    // when this loader's channel is the current page index and a handler exists.
                    if (DataLoaderImpl.this.refreshing && PageStateDispatcher.getInstance().isStateFlag() && DataLoaderImpl.this.pageConfig.getChannelId() == DataLoaderImpl.this.cardRecordManager.getPageIndex() && DataLoaderImpl.this.dispatcher.getHandler() != null) {
                        LoadTask task = new LoadTask();
                        task.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                        task.pageNo = 1;
                        task.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        task.eventType = 16;
                        task.tag = "loader";
                        Message msg = Message.obtain();
                        msg.obj = task;
                        DataLoaderImpl.this.dispatcher.getHandler().sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFail() {
                DataLoaderImpl.this.needUpdate = false;
            }
        });
        this.refreshScheduler.recordRefresh(this.pageConfig.getPageId(), SystemClock.elapsedRealtime());
        if (this.pageConfig.shouldRequestHome()) {
            int group = DataRefreshPeriodism.getInstance().resolveGroup(this.pageConfig.getPageId());
            ProcessorRegistry.RefreshTask refreshTask = new ProcessorRegistry.RefreshTask(0, 1, DataRefreshPeriodism.getInstance().resolveInterval(group), this.pageConfig.getPageId(), this.pageConfig.getChannelId());
            refreshTask.setTimestamp(SystemClock.elapsedRealtime());
            this.refreshScheduler.schedule(refreshTask);
        }
    }

    @Override
    public int getResultCode() {
        return this.loadedPageNumber;
    }

    /**
     * Walks both lists in step up to the shorter length. A null on either side is skipped, and the
     * walk stops at the first id mismatch. For type 120 or 108 with an unchanged utime, the old
     * card object replaces the new one and the walk stops there. Example: old [A, B(120, utime
     * 5)], new [A, B(120, utime 5), C] gives minCount 2, and index 1 gets the old B with
     * needModify false.
     */
    private void keepSmallWindowCards(PageInfoModel newPage) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "Deal with the two cards those are type of 120 and 108, page ", this.pageConfig.getPageId());
        if (!(this.cachedPageModel == null || this.cachedPageModel.getCards() == null || this.cachedPageModel.getCards().size() == 0)) {
            List<CardInfoModel> cardList = newPage.getCards();
            List<CardInfoModel> oldCardList = this.cachedPageModel.getCards();
            int minCount = Math.min(oldCardList.size(), cardList.size());
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "Find the minimum size ", Integer.valueOf(minCount));
            int i = 0;
            while (true) {
                if (i >= minCount) {
                    break;
                }
                CardInfoModel newCard = cardList.get(i);
                CardInfoModel oldCard = oldCardList.get(i);
                if (newCard == null || oldCard == null) {
                    i++;
                } else if (((long) newCard.getId()) != oldCard.getId()) {
                    break;
                } else {
                    int cardType = newCard.getType();
                    LogUtils.i("UIKitDataLoader/DataLoaderImpl", "cardType: ", Integer.valueOf(cardType));
                    if (cardType != 120 && cardType != 108) {
                        i++;
                    } else {
                        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "Find 120 card or 108 card");
                        if (newCard.getUtime() == oldCard.getUtime()) {
                            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "SmallWindow has same update time, don't need modify");
                            oldCard.setNeedModify(false);
                            cardList.set(i, oldCard);
                            newPage.setCards(cardList);
                            break;
                        }
                        i++;
                    }
                }
            }
            // cachedPageModel is replaced only here, and only when a non-empty previous page
            // existed.
            this.cachedPageModel = newPage;
        }
    }

    /**
     * A stored width of 0 means no earlier width, and the cache stays on. Example: stored 1920,
     * current 1280 disables the cache and marks a complete exit. The current width is always
     * saved.
     */
    private void notifyWindowWidthChange() {
        int currentWidth = AppRuntimeEnv.get().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        float preWidth = this.cardCache.loadWidth();
        if (preWidth == 0.0f || ((float) currentWidth) == preWidth) {
            UikitDataCache.cacheDisabled = false;
        } else {
            ExitUtil.setCompleteExit(ResourceUtil.getContext());
            UikitDataCache.cacheDisabled = true;
            LogUtils.e("UIKitDataLoader/DataLoaderImpl", "notifyWindowWidthChange change screen width");
        }
        this.cardCache.saveWidth(currentWidth);
    }

    /**
     * Only when caching is enabled. recordRecommend cards are rebuilt by the record card builder.
     * Type 1007 cards are stored in CardCache under the parsed page id, as the card was before any
     * rebuild.
     */
    private void replaceRecommendCards(PageInfoModel pageInfoModel) {
        if (this.pageConfig.isCacheEnabled()) {
            if (pageInfoModel != null && !ListUtils.isEmpty(pageInfoModel.getCards())) {
                List<CardInfoModel> cardInfoList = pageInfoModel.getCards();
                for (int i = 0; i < cardInfoList.size(); i++) {
                    CardInfoModel cardInfoModel = cardInfoList.get(i);
                    String source = cardInfoModel.getSource();
                    if (!StringUtils.isEmpty(source) && "recordRecommend".equals(source)) {
                        cardInfoList.set(i, GetInterfaceTools.getIRecommendRecordController().getHistory().processCardInfo(cardInfoModel));
                    }
                    if (cardInfoModel.getType() == 1007) {
                        CardCache.putCard(StringUtils.parseInt(this.pageConfig.getPageId()), cardInfoModel);
                    }
                }
                pageInfoModel.setCards(cardInfoList);
            }
        }
    }

    @Override
    public void onDataReady(LoaderSetting setting) {
        // Replaces the setting for everything that follows. Callbacks still pending read
        // this.pageConfig, so they also see the new setting.
        this.pageConfig = setting;
    }

    /**
     * Unlike onLoadedAt, the new page is always stored, and the refresh message is sent whenever a
     * handler exists. Refresh time is recorded only for pages that request home data.
     */
    @Override
    public void onRecycled(LoadTask task) {
        LogUtils.i("UIKitDataLoader/DataLoaderImpl", "Update page ", this.pageConfig.getPageId(), ", the seqId is -1");
        this.pageDataLoader.loadPage(1, this.pageConfig, -1, new PageCallback() {

            @Override
            public void onSuccess(PageInfoModel pageInfoModel) {
                if (pageInfoModel.getCards() != null && pageInfoModel.getCards().size() > 0) {
                    DataLoaderImpl.this.keepSmallWindowCards(pageInfoModel);
                    DataLoaderImpl.this.cachedPageModel = pageInfoModel;
                    if (DataLoaderImpl.this.pageConfig.getRetryCount() == 0) {
                        DataLoaderImpl.this.cardCache.writePageToDisk(pageInfoModel, DataLoaderImpl.this.pageConfig.getRetryCount(), DataLoaderImpl.this.pageConfig.getPageId());
                    }
                    DataLoaderImpl.this.needUpdate = true;
                    if (DataLoaderImpl.this.dispatcher.getHandler() != null) {
                        LoadTask task = new LoadTask();
                        task.engineId = DataLoaderImpl.this.pageConfig.getChannelId();
                        task.pageNo = 1;
                        task.pageId = DataLoaderImpl.this.pageConfig.getPageId();
                        task.eventType = 16;
                        task.tag = "loader";
                        Message msg = Message.obtain();
                        msg.obj = task;
                        DataLoaderImpl.this.dispatcher.getHandler().sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFail() {
                DataLoaderImpl.this.needUpdate = false;
            }
        });
        if (this.pageConfig.shouldRequestHome()) {
            this.refreshScheduler.recordRefresh(this.pageConfig.getPageId(), SystemClock.elapsedRealtime());
            int group = DataRefreshPeriodism.getInstance().resolveGroup(this.pageConfig.getPageId());
            ProcessorRegistry.RefreshTask refreshTask = new ProcessorRegistry.RefreshTask(0, 1, DataRefreshPeriodism.getInstance().resolveInterval(group), this.pageConfig.getPageId(), this.pageConfig.getChannelId());
            refreshTask.setTimestamp(SystemClock.elapsedRealtime());
            this.refreshScheduler.schedule(refreshTask);
        }
    }

    /**
     * Delivered on the main thread. It unregisters itself on the first event, so giantAdFinished
     * latches true and the deferred messages are sent at most once.
     */
    @SubscribeOnType(sticky = true, threadMode = ThreadMode.MAIN)
    private class GiantAdShowListener implements IDataBus.DataChangeListener<String> {

        @Override
        public void onChanged(String value) {
            LogUtils.i("UIKitDataLoader/DataLoaderImpl", "NewGiantAdShowComplete event mUpdateCardInfoModelList = ", DataLoaderImpl.this.cachedPageModel, ",mNeedUpdateCard =", Boolean.valueOf(DataLoaderImpl.this.needUpdateCard));
            ExtendDataBus.getInstance().unRegister("new_giant_ad_show_completed", this);
            DataLoaderImpl.this.giantAdFinished = true;
            if (DataLoaderImpl.this.cachedPageModel != null && DataLoaderImpl.this.needUpdateCard) {
                DataLoaderImpl.this.needUpdateCard = false;
                DataLoaderImpl.this.dispatchCardMessages(DataLoaderImpl.this.cachedPageModel);
            }
        }
    }
}
