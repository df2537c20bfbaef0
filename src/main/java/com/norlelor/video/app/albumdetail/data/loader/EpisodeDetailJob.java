package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.AlbumInfoTools;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.player.data.task.EpisodeListTask;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the album's episode list on the detail executor and stores it in the basic-info view
 * model. It can emit twice: once with the first page, then again with the same entity after the
 * rest is appended.
 */
public class EpisodeDetailJob extends BaseDetailLoader {
    private final String jobName = "REpisodeJob";
    private boolean includeAll;

    public EpisodeDetailJob(Activity activity, boolean includeAll) {
        super(activity);
        this.includeAll = includeAll;
    }

    @Override
    public Observable createObservable() {
        return Observable.create(new ObservableOnSubscribe<EpisodeEntity>() {
            @Override
            public void subscribe(ObservableEmitter<EpisodeEntity> e) throws Exception {
                LogUtils.i("Detail-Init", ">>REpisodeJob subscribe");
                emitEpisodes(e);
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
                // This job's failure is recorded under flag 128, the same flag
                // SourceEpisodeListJob uses.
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

    private void emitEpisodes(ObservableEmitter<EpisodeEntity> e) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        // Albums without the special qpId still get an empty entity, so observers always receive
        // one value and then completion.
        if (!AlbumInfoTools.hasSpecialQpId(mAlbum)) {
            LogUtils.i("REpisodeJob", "album type is not album !!!");
            EpisodeEntity entity = new EpisodeEntity(activity, 0, mAlbum);
            e.onNext(entity);
            e.onComplete();
            return;
        }
        long time = System.currentTimeMillis();
        EpisodeListTask task = EpisodeListTask.getInstance(mAlbum, AlbumInfoTools.getTvCount(mAlbum));
        // The result is copied into a new list, so the entity holds its own list rather than the
        // task's.
        List<EPGData> episodes = new ArrayList<>(task.getFirstEpisodeList2(includeAll, isVip2()));
        int realMax = task.getTotal();
        LogUtils.i("Detail-Init", ">>REpisodeJob get EPISODE used time : " + (System.currentTimeMillis() - time));
        // The last argument is true when the task has nothing further to load.
        EpisodeEntity entity = buildResult(task, episodes, realMax, !task.hasMore());
        e.onNext(entity);
        LogUtils.i(jobName, "notifyJobSuccess(), hasMore =", task.hasMore());
        if (task.hasMore()) {
            // The same entity object is emitted again once the remaining episodes are appended, so
            // observers get two onNext calls with one object.
            emitMoreEpisodes(e, entity);
        } else {
            e.onComplete();
        }
    }

    private boolean isVip2() {
        return GetInterfaceTools.getIGalaAccountManager().isVip();
    }

    /**
     * Returns the highest order below 10000 and ignores orders of 10000 or more. An empty list
     * gives 0. Example: orders 1, 2, 10001 give 2.
     */
    private int maxEpisodeOrder(List<EPGData> epgDataList) {
        int max = 0;
        for (EPGData data : epgDataList) {
            max = data.order > max && data.order < 10000 ? data.order : max;
        }
        return max;
    }

    private void emitMoreEpisodes(ObservableEmitter<EpisodeEntity> e, @NonNull EpisodeEntity entity) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        EpisodeListTask task = EpisodeListTask.getInstance(mAlbum, AlbumInfoTools.getTvCount(mAlbum));
        List<EPGData> results = task.getLastEpisodeList2(isVip2());
        entity.appendEpisodes(new ArrayList<>(results), DetailViewModelProvider.getBasicInfoViewModel(activity).getPicUrl(), true);
        e.onNext(entity);
        e.onComplete();
    }

    public EpisodeEntity buildResult(EpisodeListTask task, List<EPGData> dataList, int total, boolean hasMore) {
        Album mAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
        String vrsAlbumId = DetailViewModelProvider.getBasicInfoViewModel(activity).getPicUrl();
        EpisodeEntity entity = new EpisodeEntity(activity, 0, mAlbum);
        // The larger of the highest listed order and the reported total. Example: listed orders up
        // to 12 with a total of 40 give 40.
        int realMax = Math.max(maxEpisodeOrder(dataList), total);
        LogUtils.i(jobName, "notifyJobSuccess(), episodes size=", dataList.size(), "totle", total);
        entity.setMaxOrder(realMax);
        entity.setEpisodes(dataList, total, vrsAlbumId, hasMore);
        return entity;
    }

}
