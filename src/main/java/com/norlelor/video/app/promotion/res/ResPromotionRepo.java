package com.norlelor.video.app.promotion.res;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Chooses between the disk cache and a network request for the top-bar promotion.
 */
class ResPromotionRepo {

  private ResPromotionCache cache;

  ResPromotionRepo() {
    LogUtils.d("ResPromotionRepo", "init");
    cache = new ResPromotionCache();
  }

  /**
   * Off yields a single empty model. On emits the cached result first, then the network result, so
   * a subscriber sees the local entry before it is replaced.
   */
  Observable<ResPromotionModel> loadPromotionRes() {
    Observable<ResPromotionModel> result;
    if (!this.shouldShowPromotion()) {
      LogUtils.i("ResPromotionRepo", "getTopBarRes failed, res promotion is off.");
      result = Observable.just(ResPromotionModel.empty());
    } else {
      // Both sources are built here, not at subscription. Argument order matters: the disk read in
      // loadCachedRes runs before loadNetworkRes can remove the entry when the resource id is
      // empty.
      result = Observable.concat(this.loadCachedRes(), this.loadNetworkRes());
    }
    return result;
  }

  private Observable<ResPromotionModel> loadCachedRes() {
    return cache.loadLocalRes();
  }

  /**
   * With no resource id, the cache is cleared at once and one empty model is emitted.
   */
  private Observable<ResPromotionModel> loadNetworkRes() {
    Observable<ResPromotionModel> result;
    String resId = this.getResId();
    if (StringUtils.isEmpty(resId)) {
      LogUtils.i("ResPromotionRepo", "netWorkResData, redId is empty");
      cache.removeEpgData();
      result = Observable.just(ResPromotionModel.empty());
    } else {
      LogUtils.i("ResPromotionRepo", "netWorkResData start, redId: ", resId);
      result = Observable.create(new ObservableOnSubscribe<ResPromotionModel>() {
        @Override
        public void subscribe(final ObservableEmitter<ResPromotionModel> emitter) {
          // The request runs synchronously on the subscribing thread. Each callback path emits one
          // model.
          ITVApi.resourceApi().callSync(new IApiCallback<ResourceResult>() {
            @Override
            public void onSuccess(ResourceResult resourceResult) {
              this.handleResult(resourceResult);
            }

            public void handleResult(ResourceResult resourceResult) {
              if (resourceResult != null && !ListUtils.isEmpty(resourceResult.epg)
                  && cache.pickValidEpgData(resourceResult.epg)
                  != null) {
                EPGData epgData = cache.pickValidEpgData(resourceResult.epg);
                LogUtils.i("ResPromotionRepo", "netWorkResData success, resourceResult: ",
                    resourceResult);
                // The entry is written before it is emitted, so the next local load shows what was
                // last displayed.
                cache.writeEpgData(epgData);
                emitter.onNext(ResPromotionModel.create(epgData));
              } else {
                LogUtils.i("ResPromotionRepo", "netWorkResData success, resourceResult is empty");
                cache.removeEpgData();
                emitter.onNext(ResPromotionModel.empty());
              }

            }

            @Override
            public void onException(ApiException apiException) {
              LogUtils.i("ResPromotionRepo", "netWorkResData failed, error: ", apiException);
              // A failed request also clears the cache, so the next local load yields an empty
              // model.
              cache.removeEpgData();
              emitter.onNext(ResPromotionModel.empty());
            }
          }, resId, "0", "60", "0");
        }
      });
    }

    return result;
  }

  /**
   * Defaults to showing when no dynamic model is available.
   */
  private boolean shouldShowPromotion() {
    boolean result = true;
    IDynamicResult dynamicModel = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    if (dynamicModel != null) {
      result = dynamicModel.showMarketInfo();
    }

    LogUtils.d("ResPromotionRepo", "should show VIPOperation:", result);
    return result;
  }

  /**
   * Returns "" unless a dynamic model exists and reports getNoActivityEvent. An empty id causes
   * the cache to be cleared.
   */
  private String getResId() {
    String resId = "";
    IDynamicResult dynamicResult = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    if (dynamicResult != null) {
      if (dynamicResult.getNoActivityEvent()) {
        resId = dynamicResult.getSpecifiedOperateImageResId(
            IDynamicResult.OperationImageType.TOPBAR);
      }

      LogUtils.d("ResPromotionRepo", "getResId, resource id : ", resId);
    } else {
      LogUtils.d("ResPromotionRepo", "getResId, dynamicResult is null");
    }

    return resId;
  }
}
