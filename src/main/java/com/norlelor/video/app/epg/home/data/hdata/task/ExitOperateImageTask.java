package com.norlelor.video.app.epg.home.data.hdata.task;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.IApiCallback;
import com.norlelor.tvapi.tv3.ITVApi;
import com.norlelor.tvapi.tv3.result.ResourceResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.app.epg.home.data.provider.HomeDataProvider;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;

import java.util.Iterator;
import java.util.List;

/**
 * Loads the exit operation images named by the dynamic data and stores them through
 * HomeDataProvider. In mode 1 they are saved but not applied.
 */
public class ExitOperateImageTask extends HomeDataTask {
    /**
     * Only 1 changes behaviour. Any other value saves and applies.
     */
    private int mode = 0;

    public ExitOperateImageTask(int mode) {
        this.mode = mode;
    }

    @Override
    public void doWork() {
        loadExitImage();
    }

    // mode 1 is a one-shot mode and falls back to 0 once the request is done
    private void resetMode() {
        if (1 == mode) {
            mode = 0;
        }
    }

    //退出操作图，获取数据
    private void loadExitImage() {
        IDynamicResult dyData = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
        // With no dynamic data nothing is requested, the stored exit data is left as it is, and
        // mode is not reset.
        if (dyData != null) {
            String resId = dyData.getSpecifiedOperateImageResId(IDynamicResult.OperationImageType.EXIT);
            // An empty resource id clears the stored exit data instead of making a request.
            if (StringUtils.isEmpty(resId)) {
                //没有从动态数据中获取到退出图资源Id
                HomeDataProvider.getInstance().clearExitOperateData();
            } else {
                ITVApi.resourceApi().callSync(new IApiCallback<ResourceResult>() {
                                                  @Override
                                                  public void onSuccess(ResourceResult apiResult) {
                                                      handleResult(apiResult);
                                                  }

                                                  public void handleResult(ResourceResult apiResult) {
                                                      // Every completed path below ends in resetMode, so
                                                      // mode 1 covers a single response.
                                                      if (apiResult == null) {
                                                          resetMode();
                                                          HomeDataProvider.getInstance().clearExitOperateData();
                                                      } else {
                                                          LogUtils.w("home/ExitOperateImageRequestTask", "request exit show data success");
                                                          List<EPGData> hhData = apiResult.epg;

                                                          if (ListUtils.isEmpty(hhData)) {
                                                              resetMode();
                                                              //没有获取退出操作图信息
                                                              HomeDataProvider.getInstance().clearExitOperateData();
                                                          } else {
                                                              boolean hasChargePoint = ModuleApiProvider.getPointSystemApi().enablePoint();

                                                              // Removing through the iterator keeps the loop valid
                                                              // while it deletes, so the list must be mutable. An
                                                              // entry is dropped if it is an unavailable live
                                                              // item, an invalid resource, or a point resource
                                                              // while points are disabled.
                                                              Iterator<EPGData> iterator = hhData.iterator();
                                                              while (iterator.hasNext()) {
                                                                  EPGData epgData = iterator.next();
                                                                  if (EPGData.ResourceType.LIVE == epgData.getType() && !PromotionDataHelper.isLiveNotEnded(epgData)) {
                                                                      iterator.remove();
                                                                  } else if (!PromotionDataHelper.isShownByMinVersion(epgData)) {
                                                                      iterator.remove();
                                                                  } else if (!hasChargePoint && PromotionDataHelper.isPointType(epgData)) {
                                                                      iterator.remove();
                                                                  }
                                                              }

                                                              // Keeps at most 15 entries. For example, 20 left
                                                              // after filtering become the first 15, as a view
                                                              // over the same list.
                                                              if (hhData.size() > 15) {
                                                                  hhData = hhData.subList(0, 15);
                                                              }


                                                              // A list emptied by the filter is still saved, not
                                                              // cleared. Saving always comes before applying.
                                                              if (1 == mode) {
                                                                  HomeDataProvider.getInstance().saveExitOperateData(hhData);
                                                              } else {
                                                                  HomeDataProvider.getInstance().saveExitOperateData(hhData);
                                                                  HomeDataProvider.getInstance().applyExitOperateData(hhData);
                                                              }

                                                              resetMode();
                                                          }
                                                      }
                                                  }

                                                  @Override
                                                  public void onException(ApiException e) {
                                                      // A failed request keeps the stored exit data, and
                                                      // only the mode is reset.
                                                      LogUtils.w("home/ExitOperateImageRequestTask", "request exit show data failed", e);
                                                      resetMode();
                                                  }
                                              },
                        resId, "0", "60", "0");
            }
        }
    }
}
