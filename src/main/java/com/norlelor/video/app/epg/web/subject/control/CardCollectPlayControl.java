package com.norlelor.video.app.epg.web.subject.control;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.ISdkError;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.ContentType;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.web.model.WebInfo;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.ucenter.history.HistoryInfo;
import com.norlelor.video.lib.share.sdk.event.SpecialEventConstants;
import com.norlelor.video.lib.share.sdk.player.AdViewConfig;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays an album given as JSON. Any locally cached watch history for it is merged in before the
 * player starts.
 */
public class CardCollectPlayControl extends BasePlayControl {
    private Album album;
    private Disposable historyDisposable;

    public CardCollectPlayControl(WebInfo webInfo) {
        super(webInfo);
        init();
    }
    private void init(){

    }



    /**
     * Valid only when the id is non-empty and parses to a number above zero, so "0" or "-5"
     * returns false.
     */
    private static boolean isValidTvId(String tvId) {
        boolean sign;
        if (StringUtils.isEmpty(tvId)) {
            sign = false;
        } else {
            sign = StringUtils.parse(tvId, -1L) > 0L;
        }

        LogUtils.i("EPG/Web/CardCollectPlayControl", "isValidTvId(", tvId, ") return ", Boolean.valueOf(sign));
        return sign;
    }

    @Override
    public boolean onErrorPlay(IVideo errorVideo, ISdkError error) {
        LogUtils.e("EPG/Web/CardCollectPlayControl", "onErrorPlay: error=", error);
        // Every error returns false. A preview error is only recorded in previewError.
        if (PreviewErrorUtil.isPreviewError(error)) {
            LogUtils.i("EPG/Web/CardCollectPlayControl", "onErrorPlay is previewError");
            previewError = true;
        }
        return false;
    }
    @Override
    public void resumeOrPlay(boolean stopped) {
        // A nonzero level or an explicit stop forces stopPlayback then replay instead of a plain
        // resume.
        if (contentView != null && (level > 0 || stopped)) {
            contentView.stopPlayback();
            contentView.replay();
        } else if (contentView != null && contentView.isPaused()) {
            contentView.resume();
        } else if (contentView != null && contentView.isStopped()) {
            contentView.start();
        } else {
            // No reusable player state: any existing view is released before goPlay starts a fresh
            // history lookup.
            if (contentView != null) {
                contentView.release();
            }
            goPlay();
        }
    }
    @Override
    public void applyAlbumJson(JSONObject playParams) {
        // A missing or unparsable album is skipped, since its tvQid is read right away.
        album = JsonParamUtils.parseAlbum(playParams.getString("album"));
        if (album == null) {
            LogUtils.e("EPG/Web/CardCollectPlayControl", "applyAlbumJson() -> album is null");
            return;
        }
        playIndex = parsePlayIndex(album.tvQid);
        goPlay();
    }
    public void goPlay() {
        LogUtils.i("EPG/Web/CardCollectPlayControl", ">>goPlay");
        fetchHistoryInfo();
    }
    private void fetchHistoryInfo() {
        LogUtils.i("EPG/Web/CardCollectPlayControl", "start fetchHistoryInfo");
        // The previous lookup is disposed first, so only the newest request can create a player.
        disposeHistoryRequest();

        // The cache read runs on the io scheduler, and its result arrives on the main thread where
        // the player is built.
        historyDisposable = Observable.create(new ObservableOnSubscribe<HistoryInfo> () {
            @Override
            public void subscribe(ObservableEmitter<HistoryInfo> emitter) {
                // Checked inside subscribe, so album is read when the io task runs, not when
                // goPlay was called.
                if (album == null) {
                    emitter.onError(new Throwable("mAlbum is null"));
                    return;
                }
                HistoryInfo historyInfo = GetInterfaceTools.getIHistoryCacheManager().getAlbumHistory(album.qpId);
                // A missing history entry goes to onError, which still creates the player, just
                // without history.
                if (historyInfo == null) {
                    emitter.onError(new Throwable("mAlbum is null"));
                } else {
                    emitter.onNext(historyInfo);
                    emitter.onComplete();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<HistoryInfo>() {
                    @Override
                    public void accept(HistoryInfo historyInfo) {
                        LogUtils.i("EPG/Web/CardCollectPlayControl", "fetchHistoryInfo success: ", historyInfo);
                        createPlayerWithHistory(historyInfo);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.i("EPG/Web/CardCollectPlayControl", "fetchHistoryInfo onError: ", (throwable != null ? throwable.toString() : ""));
                        // Failure is not fatal: playback starts with the album as parsed and
                        // nothing merged.
                        createPlayerWithHistory((HistoryInfo) null);
                    }
                }, new Action() {
                    @Override
                    public void run() {
                        LogUtils.i("EPG/Web/CardCollectPlayControl", "fetchHistoryInfo onComplete");
                    }
                });

    }
    private void applyHistoryInfo(HistoryInfo historyInfo) {
        if(LogUtils.mIsDebug) {
            LogUtils.i("EPG/Web/CardCollectPlayControl", "applyHistoryInfo: local history info=", historyInfo);
        }

        if (album == null) {
            LogUtils.e( "EPG/Web/CardCollectPlayControl", "applyHistoryInfo, mAlbum is null, return");
            return;
        }

        // Only feature-film history is merged. In every other case album.time is cleared and the
        // rest is left as is.
        if (historyInfo == null || historyInfo.getAlbum().getContentType() != ContentType.FEATURE_FILM) {
            album.time = "";
            if(LogUtils.mIsDebug) {
                LogUtils.i( "EPG/Web/CardCollectPlayControl", " applyHistoryInfo, historyInfo != ContentType.FEATURE_FILM");
            }
            return;
        }
        int playOrder = historyInfo.getPlayOrder();

        // Orders below 1 are clamped, e.g. 0 or -3 becomes 1.
        if(playOrder < 1) {
            playOrder = 1;
        }
        String name = historyInfo.getAlbum().tvName;
        // order is set even if the tvId check below fails. The episode fields change only together
        // with a valid tvId.
        album.order = playOrder ;

        String tvId = historyInfo.getTvId();
        if(isValidTvId(tvId)) {
            album.tvQid = tvId;
            album.tvName = name;
            album.time = historyInfo.getAlbum().time;
            album.playTime = historyInfo.getAlbum().playTime;
            album.drm = historyInfo.getAlbum().drm;
        }
    }

    private void createPlayerWithHistory(HistoryInfo historyInfo) {
        LogUtils.i("EPG/Web/CardCollectPlayControl", " createPlayerWithHistory start");
        long startTime=System.currentTimeMillis();

        // History must be merged before album is put into the intent extras below.
        applyHistoryInfo(historyInfo);

        PlayParams playList = new PlayParams();
        SourceType sourceType = SourceType.VOD;
        if (playList.sourceType == SourceType.BO_DAN && playList.isPicVertical) {
            playList.sourceType = SourceType.VOD;
        }
        if (playList.sourceType != null) {
            sourceType = playList.sourceType;
        } else {
            playList.sourceType = SourceType.VOD;
        }
        // 标识视频来自H5拉起
        playList.h5PlayType = h5PlayType;
        playList.fromH5 = fromH5;
        intent.putExtra("albumInfo", album);
        intent.putExtra("play_list_info", playList);
        intent.putExtra("videoType", sourceType);
        intent.putExtra("tab_source", title);
        intent.putExtra("playlocation", "H5_event");
        intent.putExtra("from",fromTag);
        playList.playIndex = playIndex;
        startPlayer(playList.sourceType, intent.getExtras(), new AdViewConfig(true, 0.426f));
        LogUtils.i("EPG/Web/CardCollectPlayControl", " createPlayerWithHistory end, time consume = ",System.currentTimeMillis()-startTime);
    }
    @Override
    protected void switchPlayVideo(String playParams) {
        LogUtils.i("EPG/Web/CardCollectPlayControl", "switchPlayVideo");
        // Ignored while no player view exists. Unparsable JSON or a null album leaves current
        // playback untouched.
        if (contentView != null) {
            JSONObject jsonParams = JsonParamUtils.parseJson(playParams);
            if (jsonParams != null) {
                Album selectAlbum = JsonParamUtils.parseAlbum(jsonParams.getString("album"));
                if (selectAlbum != null) {
                    this.album = selectAlbum;
                    // playIndex is recomputed from the newly selected album's tvQid.
                    this.playIndex = parsePlayIndex(album.tvQid);

                    if (contentView != null) {
                        contentView.release();
                    }
                    goPlay();
                } else {
                    LogUtils.e("EPG/Web/CardCollectPlayControl", "switchPlayVideo() -> album is null");
                }
            } else {
                LogUtils.e("EPG/Web/CardCollectPlayControl", "switchPlayVideo() -> playParams is null");
            }
        }
    }
    @Override
    protected void onPlayerSpecialEvent(SpecialEventConstants type, Object value) {
        super.onPlayerSpecialEvent(type, value);
        if (type == SpecialEventConstants.SWITCH_TO_SMALLWINDOW) {
            LogUtils.i("EPG/Web/CardCollectPlayControl", " onPlayerSpecialEvent, type = SWITCH_TO_SMALLWINDOW, value = ", value);
            // Entering the small window is reported to the page as mode "1".
            notifyPluginSwitched("1");
        }
    }


    @Override
    public void onRelease() {
        super.onRelease();

        // Disposing here stops a late history result from starting a player after release.
        disposeHistoryRequest();
    }

    private void disposeHistoryRequest() {
        // The guard makes repeated calls harmless. Clearing the field means a finished request is
        // not disposed again.
        if (historyDisposable != null && !historyDisposable.isDisposed()) {
            historyDisposable.dispose();
            historyDisposable = null;
        }
    }

}
