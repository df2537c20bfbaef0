/*
 * Asynchronous data-fetch contract of the player. Each fetch returns nothing and delivers its
 * result to the listener or callback it was given; fetchNetworkData alone also returns a task
 * object. The nested listeners differ in shape. The carousel and pre-picture listeners have only a
 * success method, the guide, star info and star video listeners also receive an AIDataError, and
 * the identify, product and screenshot listeners declare no methods.
 */
package com.norlelor.sdk.player;

import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2Callback;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2StationCallback;
import com.norlelor.sdk.player.data.common.IAPIDataFetchTask;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;

import java.util.List;
import java.util.Map;

/**
 * The data requests of the player SDK: carousel programs, AI recognition, watch-as-you-like, seek
 * preview pictures and plain network requests. Each answer comes back through the listener given.
 */
public interface DataManager {
    void fetchCarouselProgramList(String channelID, OnCarouselProgramListFetchedListener listener);

    void fetchAIRecognizeGuideList(long tvQid, List<Integer> btnTypes, OnAIRecognizeGuideListFetchedListener listener);

    void fetchAIRecognizeIdentifyList(long tvQid, double playTime, long networkDelayInSec, String ext, OnAIRecognizeIdentifyListFetchedListener listener);

    void fetchAIRecognizeStarVideoList(String uid, long tvQid, List<String> starIds, int offset, int num, int cardType, OnAIRecognizeStarVideoListFetchedListener listener);

    void fetchAIRecognizeIdentifyProductList(long tvQid, double playTime, OnAIRecognizeIdentifyProductFetchedListener listener);

    void fetchAIRecognizeScreenshot(long tvQid, double playTime, String imageFormat, OnAIRecognizeScreenshotListener listener);

    void fetchWatchAsYouLikeV2(long tvId, long uid, int passportType, long tracePlayTime, int pageIndex, int pageSize, String vipType, String purchaseInfo, Map<String, String> keyParams, IWatchAsYouLikeV2Callback callback);

    void fetchWatchAsYouLikeV2Station(long id, int stationType, IWatchAsYouLikeV2StationCallback callback);

    void fetchAIRecognizeStarInfo(List<String> starIds, OnAIRecognizeStarInfoListener listener);

    /**
     * This is the only fetch that returns a value, an IAPIDataFetchTask; the response itself still
     * arrives through callback.
     */
    IAPIDataFetchTask fetchNetworkData(String url, String httpMethod, String httpInputStream, Map<String, String> httpHeaders, INetworkDataCallback callback);

    void fetchPrePicData(String url, IPrePicDataCallback callback);

    interface OnCarouselProgramListFetchedListener {
        /**
         * The reply repeats channelID, so one listener passed to several fetches can tell which
         * channel each program list belongs to.
         */
        void onDataReady(String channelID, List<com.norlelor.sdk.player.CarouselProgram> programList);
    }

    interface OnAIRecognizeGuideListFetchedListener {
        void onDataReady(List<AIRecognizeGuide> guides);

        /**
         * The AIDataError carries the code, curl code and message, all as strings.
         */
        void onFailed(AIDataError error);
    }

    /**
     * Declares no methods, so an implementation receives nothing through this interface.
     */
    interface OnAIRecognizeIdentifyListFetchedListener {
    }

    interface OnAIRecognizeIdentifyProductFetchedListener {
    }

    interface OnAIRecognizeScreenshotListener {
    }

    interface OnAIRecognizeStarInfoListener {
        void onDataReady(List<ItvStarInfoData> starInfos);

        void onFailed(AIDataError error);
    }

    interface OnAIRecognizeStarVideoListFetchedListener {
        /**
         * The whole answer arrives as one AIRecognizeStarVideo; the videos are in its public list
         * field.
         */
        void onDataReady(AIRecognizeStarVideo starVideo);

        void onFailed(AIDataError error);
    }

    interface IPrePicDataCallback {
        /**
         * The fetched data arrives as one string, with no failure method.
         */
        void onDataReady(String info);
    }
}
