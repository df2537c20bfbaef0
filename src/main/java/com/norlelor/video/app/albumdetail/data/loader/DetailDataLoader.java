package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.config.LoadConfig;
import com.norlelor.video.app.albumdetail.data.AlbumInfo;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.model.VipInfo2;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.app.player.ui.config.AlbumDetailUiConfig;
import com.norlelor.video.app.player.ui.config.PlayerUiConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Routes each load type to a set of Rx subscriptions and keeps their observers so onLoadEnd can
 * dispose all of them. Every helper assumes the context is an Activity.
 */
public class DetailDataLoader implements DetailLoadListener {
    private final String LOG_TAG = "DetailDataLoader";
    private DetailLoaderJob pageInfoLoader;
    private DetailLoaderJob playlistLoader;
    private DetailLoaderJob couponLoader;
    private DetailLoaderJob memberLoader;
    private DetailLoaderJob vipLoader;
    private DetailLoaderJob priceLoader;
    private DetailLoaderJob tagLoader;
    private DetailLoaderJob bannerLoader;
    private DetailLoaderJob relatedLoader;
    private DetailLoaderJob promoteLoader;
    private DetailLoaderJob sourceLoader;
    private DetailLoaderJob videoInfoLoader;
    private DetailLoaderJob ticketLoader;
    private DetailLoaderJob commentLoader;
    private DetailLoaderJob marketInfoLoader;
    private DetailLoaderJob bannerDataLoader;
    private PageInfoListener dataCallback;
    private LoadConfig loadConfig;
    private AlbumInfo albumInfo;
    private Intent intent;
    private Context context;
    private RxDetailObserver mainObserver;
    private RxDetailObserver pageInfoObserver;
    private RxDetailObserver albumInfoObserver;
    private RxDetailObserver couponObserver;
    private RxDetailObserver priceObserver;
    private RxDetailObserver memberObserver;
    private RxDetailObserver buyObserver;
    private RxDetailObserver bannerObserver;
    private RxDetailObserver tagObserver;
    private RxDetailObserver sourceObserver;
    private RxDetailObserver relatedObserver;
    private RxDetailObserver promoteObserver;
    private RxDetailObserver marketObserver;
    private DetailAlbumLoader.LoadType loadType;
    private PlayerUiConfig playerConfig = new AlbumDetailUiConfig();
    private final int loadMessageWhat = 0;
    /**
     * Message 0 also runs loadLast, but only onViewCreated touches it, and only to drop pending
     * copies before it registers the idle handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case loadMessageWhat: {
                    loadLast();
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Returning false removes the handler after one run, so each onViewCreated call triggers
     * loadLast at most once.
     */
    private MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            loadLast();
            return false;
        }
    };

    public DetailDataLoader(Context context, PageInfoListener dataCallback, Intent intent, LoadConfig loadConfig) {
        this.context = context;
        this.dataCallback = dataCallback;
        this.intent = intent;
        this.albumInfo = new AlbumInfo();
        this.loadConfig = loadConfig;
        this.pageInfoLoader = new DetailDataLoader2((Activity) this.context);
        this.playlistLoader = new FavDataLoader((Activity) this.context);
        this.tagLoader = new AdBannerLoader((Activity) this.context);
        this.couponLoader = new VodDataLoader((Activity) this.context);
        this.memberLoader = new PriceInfoJob((Activity) this.context);
        this.vipLoader = new KnowledgePaymentJob((Activity) this.context);
        this.bannerLoader = new BannerJob((Activity) this.context);
        this.priceLoader = new AuthVipVideoJob((Activity) this.context);
        this.sourceLoader = new EpisodeDetailJob((Activity) this.context, playerConfig.isAlbumDetailWindowPlaySupported());
        this.ticketLoader = new SourceInfoJob((Activity) this.context);
        this.relatedLoader = new SourceEpisodeListJob((Activity) this.context);
        this.videoInfoLoader = new SingleEpisodeLoader((Activity) this.context);
        this.commentLoader = new PageInfoDataJob((Activity) this.context, false, this.dataCallback, this.intent);
        this.bannerDataLoader = new BannerImageJob((Activity) this.context);
        this.promoteLoader = new AdBannerJob((Activity) this.context);
        this.marketInfoLoader = new TargetDeliveryLoader((Activity) this.context);
    }

    @Override
    public void onLoad(DetailAlbumLoader.LoadType loadType) {
        LogUtils.i("DetailDataLoader", new Object[]{"dataLoad type :", loadType});
        LogUtils.i("Detail-Init", new Object[]{"dataLoad type :", loadType});
        this.loadType = loadType;
        // Every LoadType value has a case here. Only the full and total-switch types clear cached
        // view-model data first.
        switch (loadType) {
            case FULLLOAD_NORMAL:
                // FULLLOAD_NORMAL passes true, so loadAlbumState may reuse the cached offline
                // entry instead of requesting the banner.
                loadAlbum(true);
                break;
            case SWITCH_LOAD:
                if (DetailConfig.isSingleDetail(this.intent)) {
                    subscribeAlbumInfo();
                    subscribeBuy();
                    subscribePageInfo();
                    loadAlbumState(false);
                } else {
                    subscribeAlbumInfo();
                    subscribeBuy();
                    if (shouldReloadPageInfo()) {
                        // Request state 2 is set before the related request is subscribed, so the
                        // callback sees it before any result can arrive.
                        this.dataCallback.setRequestState(2);
                        subscribeRelated();
                    }
                }
                break;
            case FULLLOAD_QUICK:
            case NO_CREATE_PLAYER:
            case TOTAL_SWITCH_LOAD:
                resetViewModel();
                loadAlbum(false);
                break;
            case TINY_BUY_SUCCESS:
            case RESUME_LOAD:
                // The old tab data is dropped so the resumed page rebuilds its tabs from the new
                // page-info result.
                AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context);
                if (viewModel.getTabData() != null) {
                    viewModel.setTabData(null);
                }
                subscribeAlbum();
                subscribeAlbumInfo();
                subscribeBuy();
                loadAlbumState(false);
                // When window play is supported, resume and tiny-buy loads never reload page info,
                // even for source-type or channel-15 albums.
                if (shouldReloadPageInfo() && !playerConfig.isAlbumDetailWindowPlaySupported()) {
                    this.dataCallback.setRequestState(2);
                    subscribeRelated();
                }
                break;
        }
    }

    /**
     * True for a source-type album outside single detail, or for any album whose chnId is 15. A
     * null album gives false.
     */
    private boolean shouldReloadPageInfo() {
        Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).getAlbum();
        LogUtils.i("DetailDataLoader", new Object[]{"shouldReloadPageInfo album :", album});
        return (!DetailConfig.isSingleDetail(((Activity) this.context).getIntent()) && (album != null && album.isSourceType())) || (album != null && album.chnId == 15);
    }

    /**
     * Runs lower-priority requests once the main queue goes idle after the view exists.
     */
    private void loadLast() {
        subscribeSource();
        subscribeAlbumInfo();
        subscribeBuy();
        subscribeRelated();
        if (DetailConfig.isDetailBannerShown((Activity) this.context)) {
            subscribeMarket();
        }
        LogUtils.i("DetailDataLoader", new Object[]{
                "loadLast showMarketInfo :",
                GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo()
        });
        if (GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getDetailMemberPromotePic()
                && GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().showMarketInfo()) {
            // With no cached entry, the promotion job runs instead of the banner.
            if (DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext()).getEntry() == null) {
                subscribePromotion();
            } else {
                Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).getAlbum();
                // The banner is skipped for knowledge pages with a single-pay album and for albums
                // of VIP type "1". This matches the member/banner split in loadAlbumState.
                if ((!DetailConfig.isKnowledgeDetail(((Activity) this.context).getIntent()) || !AlbumInfoTools.isSinglePayAlbum(album)) && !VIPType.checkVipType("1", album)) {
                    // Passing true marks the resulting banner bitmap's supportsVip.
                    subscribeBanner(true);
                }
            }
        }
        // The refresh comes after the getEntry checks above, so those checks use the entry as it
        // was before this load.
        DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext()).refresh();
    }

    public void onViewCreated() {
        LogUtils.i("DetailDataLoader", new Object[]{"notifyViewCreated type :", this.loadType});
        LogUtils.i("Detail-Init", new Object[]{"notifyViewCreated type :", this.loadType});
        // Drops a pending message-0 run so loadLast is not scheduled twice.
        if (this.mainHandler.hasMessages(0)) {
            this.mainHandler.removeMessages(0);
        }
        // Looper.myQueue() is the caller's queue. This must run on the main thread, or loadLast
        // runs on another looper thread and onLoadEnd cannot remove it from the main queue.
        Looper.myQueue().addIdleHandler(this.idleHandler);
    }

    @Override
    public void onLoadEnd() {
        if (this.mainObserver != null && !this.mainObserver.isDisposed()) {
            this.mainObserver.dispose();
        }
        if (this.pageInfoObserver != null && !this.pageInfoObserver.isDisposed()) {
            this.pageInfoObserver.dispose();
        }
        if (this.albumInfoObserver != null && !this.albumInfoObserver.isDisposed()) {
            this.albumInfoObserver.dispose();
        }
        if (this.tagObserver != null && !this.tagObserver.isDisposed()) {
            this.tagObserver.dispose();
        }
        if (this.sourceObserver != null && !this.sourceObserver.isDisposed()) {
            this.sourceObserver.dispose();
        }
        if (this.relatedObserver != null && !this.relatedObserver.isDisposed()) {
            this.relatedObserver.dispose();
        }
        if (this.marketObserver != null && !this.marketObserver.isDisposed()) {
            this.marketObserver.dispose();
        }
        disposeObservers();
        if (this.promoteObserver != null && !this.promoteObserver.isDisposed()) {
            this.promoteObserver.dispose();
        }
        this.mainHandler.removeCallbacksAndMessages(null);
        // This must run on the same thread as onViewCreated, since each call reaches its own
        // caller's queue.
        Looper.myQueue().removeIdleHandler(this.idleHandler);
    }

    /**
     * Clears the previous album's detail, tab, video and episode data so a full reload does not
     * show stale content.
     */
    private void resetViewModel() {
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context);
        if (viewModel.getDetailInfo() != null) {
            viewModel.clearDetailInfo();
        }
        if (viewModel.getTabData() != null) {
            viewModel.setTabData(null);
        }
        if (viewModel.getVideoInfo() != null) {
            viewModel.clearVideoInfo();
        }
        if (viewModel.getEpisodeData() != null) {
            viewModel.clearEpisodeData();
        }
    }

    /**
     * Picks at most one main request: single detail uses videoInfoLoader, a source-type album uses
     * relatedLoader, and a series album uses sourceLoader. If none applies, mainObserver keeps its
     * earlier value.
     */
    private void subscribeAlbum() {
        Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).getAlbum();
        if (DetailConfig.isSingleDetail(((Activity) this.context).getIntent())) {
            this.mainObserver = subscribeVip();
        } else {
            if (album != null && album.isSourceType()) {
                this.mainObserver = subscribeRecommend();
            } else {
                if (album != null && AlbumInfoTools.isSeriesAlbum(album)) {
                    this.mainObserver = subscribeDetail();
                }
            }
        }
    }

    private void subscribeRelated() {
        Observable related = this.commentLoader.createObservable();
        this.relatedObserver = this.commentLoader.createObserver();
        related.subscribe(this.relatedObserver);
    }

    private void subscribeMarket() {
        Observable market = this.marketInfoLoader.createObservable();
        this.marketObserver = this.marketInfoLoader.createObserver();
        market.subscribe(this.marketObserver);
    }

    private void subscribeSource() {
        Album album = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).getAlbum();
        // Source info is requested only for source-type albums outside single detail.
        if ((album != null && !DetailConfig.isSingleDetail(((Activity) this.context).getIntent())) && album.isSourceType()) {
            Observable tickets = this.ticketLoader.createObservable();
            this.sourceObserver = this.ticketLoader.createObserver();
            tickets.subscribe(this.sourceObserver);
        }
    }

    private RxDetailObserver subscribeRecommend() {
        Observable recommend = this.relatedLoader.createObservable();
        RxDetailObserver observer = this.relatedLoader.createObserver();
        recommend.subscribe(observer);
        return observer;
    }

    private RxDetailObserver subscribeVip() {
        Observable vipAlbum = this.videoInfoLoader.createObservable();
        RxDetailObserver vipAlbumObserver = this.videoInfoLoader.createObserver();
        vipAlbum.subscribe(vipAlbumObserver);
        return vipAlbumObserver;
    }

    private RxDetailObserver subscribeDetail() {
        Observable detailInfo = this.sourceLoader.createObservable();
        RxDetailObserver albumObserver = this.sourceLoader.createObserver();
        detailInfo.subscribe(albumObserver);
        return albumObserver;
    }

    private void disposeObservers() {
        if (this.couponObserver != null && !this.couponObserver.isDisposed()) {
            this.couponObserver.dispose();
        }
        if (this.priceObserver != null && !this.priceObserver.isDisposed()) {
            this.priceObserver.dispose();
        }
        if (this.memberObserver != null && !this.memberObserver.isDisposed()) {
            this.memberObserver.dispose();
        }
        if (this.bannerObserver != null && !this.bannerObserver.isDisposed()) {
            this.bannerObserver.dispose();
        }
        if (this.buyObserver != null && !this.buyObserver.isDisposed()) {
            this.buyObserver.dispose();
        }
    }

    /**
     * A new manager is created on every full load and replaces the one in the view model.
     * startRequest clears its detail bits before any job can report.
     */
    private void loadAlbum(boolean isQuickStart) {
        DetailRequestManager loader = new DetailRequestManager((Activity) this.context);
        loader.startRequest();
        // The manager must be in the view model before the jobs subscribe, or their setRequestFlag
        // calls are dropped.
        loader.setLoader(this);
        DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setDataLoader(loader);
        subscribeAlbum();
        subscribePageInfo();
        loadAlbumState(isQuickStart);
    }

    private void loadAlbumState(boolean isQuickStart) {
        Album album;
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context);

        if (viewModel.getDetailInfo() == null) {
            album = viewModel.getAlbum();
        } else {
            album = viewModel.getDetailInfo().getAlbum();
        }
        if (album != null) {
            DetailRequestManager loader = viewModel.getDataLoader();
            // The manager is gone once checkFlag finished the last round. A fresh one here skips
            // startRequest, so it tracks only the user-info side.
            if (loader == null) {
                loader = new DetailRequestManager((Activity) this.context);
                loader.setLoader(this);
                DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setDataLoader(loader);
            }
            loader.onActivityReady();
            // Earlier coupon, price, member, banner and login observers are disposed before new
            // ones are assigned, so stale results cannot overwrite this round.
            disposeObservers();
            // Coupon and single-pay are exclusive here: a coupon album never gets the price
            // request.
            if (album.isCoupon()) {
                this.couponObserver = subscribeCoupon();
            } else {
                if (AlbumInfoTools.isSinglePayAlbum(album)) {
                    this.priceObserver = subscribePrice();
                }
            }
            if (DetailConfig.isKnowledgeDetail(((Activity) this.context).getIntent()) && AlbumInfoTools.isSinglePayAlbum(album)) {
                this.memberObserver = subscribeMember();
            } else if (!VIPType.checkVipType("1", album)) {
                DetailXmlLoader offline = DetailXmlLoader.getInstance(((Activity) this.context).getApplicationContext());
                // The cached entry is used only on a quick start with cached album info. Otherwise
                // the banner is fetched.
                if (offline.getEntry() == null || offline.getEntry().albumInfo == null || !isQuickStart) {
                    subscribeBanner(false);
                } else {
                    VipInfo2 vipInfo = offline.getEntry().albumInfo;
                    // The view model gets a copy() rather than the cached instance the offline
                    // loader still holds.
                    DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setVideoInfo(vipInfo.copy());
                }
            }
            if (AlbumInfoTools.isVipAlbum(album)) {
                // A VIP album with no auth cookie is hidden at once, with no login request.
                if (StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
                    DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setVisible(Boolean.valueOf(false));
                } else {
                    boolean isVip = GetInterfaceTools.getIGalaAccountManager().isVip();
                    boolean isTvVipDiamond = DetailConfig.isTvDiamondVip2();
                    // Only logged-in users who are neither VIP nor TV diamond VIP need the login
                    // request. The others see the page directly.
                    if (!isVip && !isTvVipDiamond) {
                        this.buyObserver = subscribeLogin();
                    } else {
                        DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setVisible(Boolean.valueOf(true));
                    }
                }
            } else {
                // Free albums are shown directly. Paid or coupon albums follow the same cookie
                // check as VIP albums.
                if (AlbumInfoTools.isSinglePayAlbum(album) || album.isCoupon()) {
                    if (StringUtils.isEmpty(GetInterfaceTools.getIGalaAccountManager().getAuthCookie())) {
                        DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setVisible(Boolean.valueOf(false));
                    } else {
                        this.buyObserver = subscribeLogin();
                    }
                } else {
                    DetailViewModelProvider.getBasicInfoViewModel((Activity) this.context).setVisible(Boolean.valueOf(true));
                }
            }
        }
    }

    private RxDetailObserver subscribeCoupon() {
        Observable coupon = this.couponLoader.createObservable();
        RxDetailObserver observer = this.couponLoader.createObserver();
        coupon.subscribe(observer);
        return observer;
    }

    private RxDetailObserver subscribePrice() {
        Observable price = this.memberLoader.createObservable();
        RxDetailObserver observer = this.memberLoader.createObserver();
        price.subscribe(observer);
        return observer;
    }

    private RxDetailObserver subscribeMember() {
        Observable member = this.vipLoader.createObservable();
        RxDetailObserver observer = this.vipLoader.createObserver();
        member.subscribe(observer);
        return observer;
    }

    private void subscribeBanner(final boolean lastLoaderBanner) {
        // The banner job reports to the image job, so the image request has banner data to load
        // from.
        if ((this.bannerLoader instanceof BannerJob) && (this.bannerDataLoader instanceof BannerImageJob)) {
            ((BannerJob) this.bannerLoader).setListener((BannerImageJob) this.bannerDataLoader);
        }

        Observable bannerDataObservable = this.bannerLoader.createObservable();
        Observable bannerImageObservable = this.bannerDataLoader.createObservable();
        this.bannerObserver = new RxDetailObserver() {
            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(Object o) {
                LogUtils.d("Detail-Init", new Object[]{
                        ">>DetailDataLoader getBannerInfo onNext ", o});
                // The bitmap is stored only if the image job already holds album info, so a bitmap
                // that arrives without it is dropped.
                if (o instanceof Bitmap
                        && ((BannerImageJob) bannerDataLoader).getAlbumInfo() != null) {
                    ((BannerImageJob) bannerDataLoader).getAlbumInfo().bitmap = (Bitmap) o;
                    ((BannerImageJob) bannerDataLoader)
                            .getAlbumInfo().supportsVip = lastLoaderBanner;
                }
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                LogUtils.i("Detail-Init", ">>DetailDataLoader getBannerInfo onError  ", e);
                // An error is handled like completion, so the view model always receives the image
                // job's album info, with or without a bitmap.
                AlbumInfoTools.addFlag(albumInfo, 8);
                DetailViewModelProvider.getBasicInfoViewModel((Activity) context)
                        .setVideoInfo(((BannerImageJob) bannerDataLoader).getAlbumInfo());

                // The observer disposes itself at the terminal event, so onLoadEnd finds it
                // already disposed.
                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                LogUtils.i("Detail-Init", ">>DetailDataLoader getBannerInfo onComplete");
                AlbumInfoTools.addFlag(albumInfo, 8);
                DetailViewModelProvider.getBasicInfoViewModel((Activity) context)
                        .setVideoInfo(((BannerImageJob) bannerDataLoader).getAlbumInfo());

                if (!isDisposed()) {
                    dispose();
                }
            }
        };
        // concat starts the image request only after the banner data completes. Work runs on the
        // shared pool and results arrive on the main thread.
        Observable.concat(bannerDataObservable, bannerImageObservable)
                .subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bannerObserver);
    }

    private RxDetailObserver subscribeLogin() {
        Observable login = this.priceLoader.createObservable();
        RxDetailObserver observer = this.priceLoader.createObserver();
        login.subscribe(observer);
        return observer;
    }

    private void subscribeBuy() {
        Observable buy = this.tagLoader.createObservable();
        this.tagObserver = this.tagLoader.createObserver();
        buy.subscribe(this.tagObserver);
    }

    private void subscribeAlbumInfo() {
        Observable albumInfo = this.playlistLoader.createObservable();
        this.albumInfoObserver = this.playlistLoader.createObserver();
        albumInfo.subscribe(this.albumInfoObserver);
    }

    private void subscribePromotion() {
        Observable promotion = this.promoteLoader.createObservable();
        this.promoteObserver = this.promoteLoader.createObserver();
        promotion.subscribe(this.promoteObserver);
    }

    private void subscribePageInfo() {
        Observable pageInfo = this.pageInfoLoader.createObservable();
        this.pageInfoObserver = this.pageInfoLoader.createObserver();
        pageInfo.subscribe(this.pageInfoObserver);
    }
}
