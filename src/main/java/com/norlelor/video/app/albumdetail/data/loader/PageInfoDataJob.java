package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.content.Intent;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.Channel;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.PageInfoListener;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.utils.DetailConfig;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.CreateInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.player.util.MultiProcessMode;
import com.norlelor.video.lib.share.project.Project;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Resolves the detail page id for the album's channel. It publishes the id to the detail view
 * model and hands it to the listener.
 */
public class PageInfoDataJob extends DetailLoaderJob {
    private PageInfoListener listener;
    private final String jobName = "RPageInfoDataJob";
    private Intent intent;
    private Boolean isSwitchSourceRefresh;

    public PageInfoDataJob(Activity activity, boolean isSwitchSourceRefresh, PageInfoListener listener, Intent intent) {
        super(activity);
        this.isSwitchSourceRefresh = isSwitchSourceRefresh;
        this.listener = listener;
        this.intent = intent;
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe() {
            @Override
            public void subscribe(ObservableEmitter e) throws Exception {
                LogUtils.i(jobName, " subscribe");
                emitPageInfo(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver() {
            @Override
            public void onSubscribeAccept(Disposable d) {

            }

            @Override
            public void onNextAccpet(Object o) {

            }

            @Override
            public void onErrorAccpet(Throwable e) {
                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            public void onCompleteAccpet() {
                if (!isDisposed()) {
                    dispose();
                }
            }
        };
    }

    private String pickByMode(String multiSourceId, String singleSource) {
        // Single-detail intents take the second id, all others the first.
        return DetailConfig.isSingleDetail(intent) ? singleSource : multiSourceId;
    }

    private void emitPageInfo(ObservableEmitter e) {
        AlbumDetailViewModel viewModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
        // Prefers the album inside the loaded detail info and falls back to the basic album when
        // no detail info is set yet.
        Album mAlbum = viewModel.getDetailInfo() == null ? viewModel.getAlbum() : viewModel.getDetailInfo().getAlbum();
        if (mAlbum == null) {
            LogUtils.i(jobName, "album is null");
            e.onComplete();
            return;
        }
        int chan = mAlbum.chnId;
        LogUtils.i(jobName, ">> onRun, mIsSwitchSourceRefresh = ", isSwitchSourceRefresh,
                " ", "albumId=", mAlbum.qpId, ",channelId=", chan);

        // A missing channel triggers one reload of the channel list and one retry of the lookup.
        Channel channel = CreateInterfaceTools.createChannelProviderProxy().getChannelById(chan);
        if (channel == null) {
            CreateInterfaceTools.createChannelProviderProxy().initChannelList();
            channel = CreateInterfaceTools.createChannelProviderProxy().getChannelById(chan);
        }
        // Without a channel the method returns without notifying the view model or the listener.
        if (channel == null) {
            LogUtils.e(jobName, "resId is null!!");
            return;
        }
        String mResId = null;
        // In multi-process mode, or when the build's third-party version code is "999", ids come
        // from the fixed table below instead of the channel data.
        if (MultiProcessMode.isMultiProcess() || "999".equals(Project.getInstance().getBuild().getApkThirdVersionCode())) {
            // fixed page ids per channel
            switch (chan) {
                case 1:
                    mResId = pickByMode("74", "419");
                    break;
                case 2:
                    mResId = pickByMode("75", "407");
                    break;
                case 3:
                    mResId = pickByMode("80", "423");
                    break;
                case 4:
                    mResId = pickByMode("78", "425");
                    break;
                case 6:
                    mResId = pickByMode("76", "427");
                    break;
                case 15:
                    mResId = pickByMode("77", "426");
                    break;
                case 26:
                    mResId = pickByMode("250", "421");
                    break;
                case 31:
                    mResId = pickByMode("79", "424");
                    break;
                default:
                    mResId = pickByMode("81", "385");
                    break;
            }
            // For knowledge detail this overrides whatever the channel switch chose.
            if (DetailConfig.isKnowledgeDetail(intent)) {
                mResId = "356";
            }
            LogUtils.i(jobName, "execute debug , mChannelId=", chan, ",mResId=", mResId);
        } else {
            // The default is the channel's recommended resource group id. For single detail it is
            // replaced by the channel's nonPositivePageId, or by the provider's single-detail page
            // id when that is empty. For knowledge detail it is replaced by the provider's detail
            // page id.
            mResId = channel.recResGroupId;
            if (DetailConfig.isSingleDetail(intent)) {
                LogUtils.i(jobName, "single type resCroupid", channel.recResGroupId, ",channel.nonPositivePageId=", channel.nonPositivePageId);
                if (!StringUtils.isEmpty(channel.nonPositivePageId)) {
                    mResId = channel.nonPositivePageId;
                } else {
                    mResId = CreateInterfaceTools.createChannelProviderProxy().getSingleDetailPageId();
                }
            } else if (DetailConfig.isKnowledgeDetail(intent)){
                mResId = CreateInterfaceTools.createChannelProviderProxy().getDetailPageId();
            }
        }

        LogUtils.i(jobName, "mResId=" + mResId);
        // The view model is notified even when the id is empty. Only the listener call and
        // completion require a non-empty id.
        DetailViewModelProvider.getDetailViewModel(activity).notifyPageIdChanged(mResId);
        if (!StringUtils.isEmpty(mResId)) {
            listener.onPageIdReady(mResId, chan, isSwitchSourceRefresh);
            LogUtils.i(jobName, "still run");
            e.onComplete();
        }

    }
}
