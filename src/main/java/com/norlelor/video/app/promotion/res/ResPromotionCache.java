package com.norlelor.video.app.promotion.res;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.cache2.utils.TypeUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.helper.EpgDataTool;
import com.norlelor.video.lib.share.helper.PromotionDataHelper;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.modulemanager.ModuleApiProvider;
import com.norlelor.video.lib.share.project.Project;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Disk cache for one top-bar promotion entry, stored as a one-element list under a fixed key.
 * Every disk access is synchronized on this instance.
 */
class ResPromotionCache {
  static final ItemDataType[] SUPPORTED_TYPES = new ItemDataType[]{
      ItemDataType.ALBUM, ItemDataType.VIDEO, ItemDataType.LIVE, ItemDataType.LIVE_CHANNEL,
      ItemDataType.PERSON, ItemDataType.PLAY_LIST, ItemDataType.H5, ItemDataType.RECOMMEND_APP};

  /**
   * Always emits exactly one model. A missing or no-longer-valid entry is removed from disk so
   * later loads do not keep re-checking it.
   */
  Observable<ResPromotionModel> loadLocalRes() {
    Observable<ResPromotionModel> result;
    EPGData epgData = readEpgData();

    if (!isValidEpgData(epgData)) {
      LogUtils.i("ResPromotionCache", "localPromotionRes, epgData == null");
      removeEpgData();
      result = Observable.just(ResPromotionModel.empty());
    } else {
      LogUtils.i("ResPromotionCache", "localPromotionRes, epgData: ", epgData);
      result = Observable.just(ResPromotionModel.create(epgData));
    }
    return result;
  }

  /**
   * Returns the first cached element, or null when the entry is absent, empty or fails to read.
   * Read errors are logged and not thrown.
   */
  private synchronized EPGData readEpgData() {
    LogUtils.d("ResPromotionCache", "get local epg data.");
    try {
      // The entry is stored as a List, so it has to be read back with a list type.
      Class listClazz = TypeUtils.newListClass();
      List<EPGData> epgDataList = (List<EPGData>) CacheHelper.getDiskCache()
          .get("home/home_cache/topbar_operate.dem", listClazz);
      if (epgDataList != null && epgDataList.size() > 0) {
        return epgDataList.get(0);
      }
    } catch (Exception e) {
      LogUtils.e("ResPromotionCache", "read epg data failed", e);
    }

    return null;
  }

  /**
   * Wraps the entry in a one-element list to match the shape readEpgData expects. Write failures
   * are logged only.
   */
  synchronized void writeEpgData(EPGData epgData) {
    LogUtils.d("ResPromotionCache", "write epg data to cache.");
    try {
      List<EPGData> epgDataList = new ArrayList();
      epgDataList.add(epgData);
      CacheHelper.getDiskCache().put("home/home_cache/topbar_operate.dem", epgDataList);
    } catch (Exception e) {
      LogUtils.e("ResPromotionCache", "write epg data failed", e);
      e.printStackTrace();
    }

  }

  public synchronized void removeEpgData() {
    LogUtils.d("ResPromotionCache", "remove local epg data.");
    try {
      if (CacheHelper.getDiskCache().isCached("home/home_cache/topbar_operate.dem")) {
        CacheHelper.getDiskCache().remove("home/home_cache/topbar_operate.dem");
      }
    } catch (Exception e) {
      LogUtils.e("ResPromotionCache", "remove data failed", e);
    }

  }

  /**
   * Returns the first entry, in list order, that passes isValidEpgData, or null if none does. The
   * list must not be null.
   */
  EPGData pickValidEpgData(List<EPGData> epgDataList) {
    EPGData result = null;
    Iterator<EPGData> iterator = epgDataList.iterator();

    while (iterator.hasNext()) {
      EPGData epgData = iterator.next();
      if (this.isValidEpgData(epgData)) {
        result = epgData;
        break;
      }
    }

    return result;
  }

  /**
   * 过滤资源
   */
  private boolean isValidEpgData(EPGData epgData) {
    boolean result = false;
    LogUtils.d("ResPromotionCache", "filter epgdata.");
    if (epgData != null) {
      boolean enablePointFlag = ModuleApiProvider.getPointSystemApi().enablePoint();
      LogUtils.d("ResPromotionCache", "enable point -> ", enablePointFlag);
      ItemDataType epgDataType = EpgDataTool.getItemType(epgData);
      LogUtils.d("ResPromotionCache", "item data type -> ", epgDataType);
      if (Arrays.asList(SUPPORTED_TYPES).contains(epgDataType)) {
        String resIcon = PromotionDataHelper.getTvIcon(epgData);
        String resContent = PromotionDataHelper.getDisplayName(epgData);
        LogUtils.d("ResPromotionCache", "res icon -> ", resIcon, ",", resContent);
        // Because && binds tighter than ||, the LIVE_CHANNEL test stands on its own: a channel is
        // rejected whenever the carousel is closed.
        if (StringUtils.isEmpty(resContent, resIcon) || epgDataType
            == ItemDataType.LIVE_CHANNEL && !Project.getInstance().getControl()
            .isOpenCarousel()) {
          return false;
        }

        // This branch leaves result false, so a RECOMMEND_APP entry is never accepted here.
        if (epgDataType == ItemDataType.RECOMMEND_APP) {
          LogUtils.d("ResPromotionCache", "filter childPromotionData");
        } else {
          // The logged flags are recomputed inside the conditions below. Change both together.
          boolean isPointFlag = PromotionDataHelper.isPointType(epgData);
          LogUtils.d("ResPromotionCache", "is point data -> ", isPointFlag);
          if (enablePointFlag || !PromotionDataHelper.isPointType(epgData)) {
            boolean isLiveFlag = PromotionDataHelper.isLiveNotEnded(epgData);
            LogUtils.d("ResPromotionCache", "check live -> ", isLiveFlag);
            if (epgDataType != ItemDataType.LIVE || PromotionDataHelper.isLiveNotEnded(epgData)) {
              boolean isVersionFlag = PromotionDataHelper.isShownByMinVersion(epgData);
              LogUtils.d("ResPromotionCache", "check min version -> ", isVersionFlag);
              if (PromotionDataHelper.isShownByMinVersion(epgData)) {
                result = true;
              }
            }
          }
        }
      }
    }

    return result;
  }
}
