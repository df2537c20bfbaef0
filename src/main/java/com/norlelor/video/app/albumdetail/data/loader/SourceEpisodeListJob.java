package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.utils.epg.DebugFlags;
import com.norlelor.video.app.player.data.task.FetchPlaylistBySourceTask;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Same flow as EpisodeDetailJob, but the list comes from FetchPlaylistBySourceTask, keyed by qpId
 * and queried with sourceCode and tvQid. Entities are built with 1 where EpisodeDetailJob uses 0.
 */
public class SourceEpisodeListJob extends BaseDetailLoader {

    private final String jobName = "RSourceEpisodeListJob";

    public SourceEpisodeListJob(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<EpisodeEntity>() {
            @Override
            public void subscribe(ObservableEmitter<EpisodeEntity> e) throws Exception {
                LogUtils.i("Detail-Init", ">>RSourceEpisodeJob subscribe");
                emitSourceEpisodes(e);
            }
        }).subscribeOn(Schedulers.from(DetailAlbumLoader.EXECUTOR)).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public RxDetailObserver createObserver() {
        return new RxDetailObserver<EpisodeEntity>() {

            @Override
            public void onSubscribeAccept(Disposable d) {
            }

            @Override
            public void onNextAccpet(EpisodeEntity data) {
                DetailViewModelProvider.getBasicInfoViewModel(activity).setTabData(data);
            }

            @Override
            public void onErrorAccpet(Throwable e) {
                if (!this.isDisposed()) {
                    this.dispose();
                }
                // This job's failure is recorded under flag 128, the same flag EpisodeDetailJob
                // uses.
                setRequestFlag(128);
            }

            @Override
            public void onCompleteAccpet() {
                if (!this.isDisposed()) {
                    this.dispose();
                }
            }
        };
    }

    private boolean isVip3() {
        return GetInterfaceTools.getIGalaAccountManager().isVip();
    }

    private void emitSourceEpisodes(ObservableEmitter<EpisodeEntity> e) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // Albums without the special qpId still get an empty entity, so observers always receive
        // one value and then completion.
        if (!AlbumInfoTools.hasSpecialQpId(mAlbum)) {
            LogUtils.i(jobName, "album type is not album !!!");
            EpisodeEntity entity = new EpisodeEntity(activity, 1, mAlbum);
            e.onNext(entity);
            e.onComplete();
            return;
        }

        FetchPlaylistBySourceTask task = FetchPlaylistBySourceTask.getInstance(mAlbum.qpId);
        List<EPGData> result = task.getCurrentList(mAlbum.sourceCode, mAlbum.tvQid, isVip3());
        int realTotal = task.getTotal();
        emitEpisodeList(e, result, realTotal);
    }

    private void emitEpisodeList(ObservableEmitter<EpisodeEntity> e, List<EPGData> currentList, int realTotal) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        String vrsAlbumId = DetailViewModelProvider.getBasicInfoViewModel(activity).getPicUrl();
        EpisodeEntity entity = new EpisodeEntity(activity, 1, mAlbum);
        // An empty list sends the entity out without episodes and without a max order.
        if (!ListUtils.isEmpty(currentList)) {
            DebugFlags.logEpisodes(currentList);
            // The last argument is true when the current page already covers the total. Example:
            // 20 loaded of 20.
            entity.setEpisodes(currentList, realTotal, vrsAlbumId, currentList.size() >= realTotal);
            // The max order here is the reported total, not the highest listed order as in
            // EpisodeDetailJob.
            entity.setMaxOrder(realTotal);
        }
        e.onNext(entity);
        // When fewer than the total were loaded, for example 20 of 50, the remainder is fetched
        // and appended to the same entity, which is emitted again. An empty remainder only
        // completes.
        if (currentList.size() < realTotal) {
            FetchPlaylistBySourceTask task = FetchPlaylistBySourceTask.getInstance(mAlbum.qpId);
            List<EPGData> result = task.getLastedList(isVip3());
            if (!ListUtils.isEmpty(result)) {
                DebugFlags.logEpisodes(result);
                entity.appendEpisodes(result, vrsAlbumId, true);
                e.onNext(entity);
            }
            e.onComplete();
        } else {
            e.onComplete();
        }
    }
}
