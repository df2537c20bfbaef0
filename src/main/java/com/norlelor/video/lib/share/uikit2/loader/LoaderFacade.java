package com.norlelor.video.lib.share.uikit2.loader;

import android.util.SparseArray;

import com.norlelor.uikit.model.Advertisement;
import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAdRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.LoaderSetting;
import com.norlelor.video.lib.share.uikit2.loader.data.MarketAdRequest;
import com.norlelor.video.lib.share.uikit2.loader.data.PageItemPromotionRequest;

import java.util.List;

/**
 * Static entry points that pass each load straight to a request class. This class keeps no state.
 */
public class LoaderFacade {
    /**
     * Load cards of a page.
     *
     * @param channelId       The channel id.
     * @param pageId          The page id.
     * @param pageIndex       The cards start index.
     * @param pageSize        The card count.
     * @param insertRequestAt The insert position.
     * @param setting         The LoaderSetting Object.
     * @param callback        The CardsCallback
     */
    public static void loadCards(String channelId, String pageId,
                                 int pageIndex, long pageSize, int insertRequestAt, LoaderSetting setting,
                                 final CardsCallback callback) {
        // Card loading goes through the banner ad request, which gets every argument and the
        // callback unchanged.
        BannerAdRequest.fetchBannerAd(channelId, pageId, pageIndex, pageSize, insertRequestAt, setting, callback);
    }

    /**
     * Load ad items for the given ads.
     */
    public static void loadAdItems(List<Advertisement> adDataList,
                                   LoadCallback<SparseArray<ItemInfoModel>> callback) {
        // Ad items are loaded by the market ad request, and the result is reported through the
        // callback.
        MarketAdRequest.loadAdItems(adDataList, callback);
    }

    /**
     * Load promotion items for the given ads.
     */
    public static void loadAdBanners(List<Advertisement> adDataList,
                                     LoadCallback<SparseArray<ItemInfoModel>> callback) {
        // Despite the method name, this calls loadPromotionItems, and the callback receives its
        // result.
        PageItemPromotionRequest.loadPromotionItems(adDataList, callback);
    }
}
