package com.norlelor.video.app.albumdetail.data.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.albumdetail.DetailViewModelProvider;
import com.norlelor.video.app.albumdetail.data.model.EpisodeEntity;
import com.norlelor.video.app.albumdetail.data.observer.RxDetailObserver;
import com.norlelor.video.app.albumdetail.data.viewmodel.AlbumDetailViewModel;
import com.norlelor.video.app.albumdetail.utils.epg.DebugFlags;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.data.a.SingleResult;
import com.norlelor.video.lib.share.livedata.Observer2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the single-episode list for the album detail page and hands the resulting EpisodeEntity to
 * the basic info view model.
 */
public class SingleEpisodeLoader extends BaseDetailLoader {

    public SingleEpisodeLoader(Activity activity) {
        super(activity);
    }

    @Override
    public Observable createObservable() {
        Observable jobObs = Observable.create(new ObservableOnSubscribe<EpisodeEntity>() {
            @Override
            public void subscribe(ObservableEmitter<EpisodeEntity> emitter) throws Exception {
                LogUtils.i("Detail-Init", ">>RSingleEpisodeJob subscribe");
                loadEpisodes(emitter);
            }
        });
        // The loading work runs on DetailAlbumLoader's executor. Results are switched to the main
        // thread so the observer can update the view model there.
        Scheduler scheduler = Schedulers.from(DetailAlbumLoader.EXECUTOR);
        jobObs = jobObs.subscribeOn(scheduler);
        jobObs = jobObs.observeOn(AndroidSchedulers.mainThread());
        return jobObs;
    }

    @Override
    public RxDetailObserver createObserver() {
        RxDetailObserver<EpisodeEntity> observer = new RxDetailObserver<EpisodeEntity>() {
            @Override
            public void onSubscribeAccept(@NonNull Disposable d) {
            }

            @Override
            public void onNextAccpet(@NonNull EpisodeEntity episodeEntity) {
                AlbumDetailViewModel basicModel = DetailViewModelProvider.getBasicInfoViewModel(activity);
                basicModel.setTabData(episodeEntity);
            }

            @Override
            public void onErrorAccpet(@NonNull Throwable e) {
                if (!isDisposed()) {
                    dispose();
                }
                // Only the error path sets request flag 128. A normal completion leaves it
                // unchanged.
                setRequestFlag(128);
            }

            @Override
            public void onCompleteAccpet() {
                if (!isDisposed()) {
                    dispose();
                }
            }
        };

        return observer;
    }


    /**
     * The order is fixed: replace the live data, attach the observer, then send the request. If
     * the request were sent first, its result could be posted before the observer exists.
     */
    private void loadEpisodes(final ObservableEmitter<EpisodeEntity> emitter) {
        // 先清空
        DetailViewModelProvider.getSingleEpisodeViewModel(activity).clearLiveData();
        DetailViewModelProvider.getSingleEpisodeViewModel(activity).observe(activity, new Observer2<SingleResult>() {
            @Override
            public void onChanged(SingleResult singleResult) {
                LogUtils.i("Detail-Init", ">>RSingleEpisodeJob onChange error :", singleResult.failed);

                // A failed request still emits an entity for the current album, so downstream gets
                // an item rather than an error.
                if (singleResult.failed) {
                    emitter.onNext(new EpisodeEntity(activity, 2,
                            DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum()));
                } else {
                    List<EPGData> epgList = singleResult.epgList;
                    int max = 0;
                    if (epgList != null) {
                        for (EPGData data : epgList) {
                            // Each episode's album picture is copied into its poster picture
                            // before the episodes are stored.
                            data.posterPic = data.albumPic;
                        }
                        max = epgList.size();
                    }
                    EpisodeEntity tabData = DetailViewModelProvider.getBasicInfoViewModel(activity).getTabData();
                    Album album = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
                    // A new tab entity is built only when the list is non-empty and no tab data
                    // exists yet. Otherwise the existing tab data is emitted as it is.
                    if(!ListUtils.isEmpty(epgList) && tabData == null){
                        tabData = new EpisodeEntity(activity, 2, album);
                        DebugFlags.printEpgList(epgList);
                        // The count passed is one more than the list size, to cover the album
                        // inserted at index 0 below. For example, 5 episodes give 6.
                        tabData.setEpisodes(epgList, max + 1, "", true);
                        Album selfAlbum = DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum();
                        // An album with an empty tvName takes its name, so the inserted first
                        // entry always has a display title.
                        if (selfAlbum != null && TextUtils.isEmpty(selfAlbum.tvName)) {
                            selfAlbum.tvName = selfAlbum.name;
                        }
                        tabData.addEpisode(0, selfAlbum, true);
                        // The max order stays at the episode count and does not include the
                        // inserted album. For example, 5 episodes give 5.
                        tabData.setMaxOrder(max);
                        emitter.onNext(tabData);
                    }else {
                        emitter.onNext(tabData);
                    }
                }
                // The stream completes after the first result. Later changes on the same live data
                // emit nothing further.
                emitter.onComplete();
            }
        });
        // The view model drops this request if one is already pending or the album is null. In
        // that case nothing is emitted.
        DetailViewModelProvider.getSingleEpisodeViewModel(activity).request(DetailViewModelProvider.getBasicInfoViewModel(activity).getAlbum());
    }
}
