package com.norlelor.video.app.promotion.res;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Produces a promotion model once at start and then once a day.
 */
public class ResPromotionManager {
  private ResPromotionRepo cache;

  public ResPromotionManager() {
    LogUtils.d("ResPromotionManager", "init");
    this.cache = new ResPromotionRepo();
  }

  public Observable<ResPromotionModel> startPeriodicTask() {
    LogUtils.i("ResPromotionManager", "startResPeriodTask");
    // Initial delay 0 fires right away. Ticks, and so the fetches, run on an io thread; no thread is
    // held while waiting for the next tick.
    return Observable.interval(0L, 1L, TimeUnit.DAYS, Schedulers.io())
        .doOnNext(new Consumer<Long>() {
          @Override
          public void accept(Long interval) {
            LogUtils.i("ResPromotionManager", "startResPeriodTask, interval: ", interval,
                " thread: ", Thread.currentThread());
          }
        }).flatMap(new Function<Long, ObservableSource<ResPromotionModel>>() {
          @Override
          public ObservableSource<ResPromotionModel> apply(Long aLong) throws Exception {
            return ResPromotionManager.this.fetchPromotionRes(aLong);
          }
        });
  }

  /**
   * The tick count is not used. Every tick does a full reload.
   */
  private ObservableSource<ResPromotionModel> fetchPromotionRes(Long aLong) {
    return cache.loadPromotionRes();
  }
}
