package com.norlelor.sdk.player;

import android.util.Log;

import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2Callback;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2StationCallback;
import com.norlelor.sdk.player.data.common.IAPIDataFetchTask;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;

import java.util.List;
import java.util.Map;

/**
 * Thin Java front over native fetchers. Every DataManager call forwards its arguments unchanged
 * and in the same order to a native method. Results come back only through the listener or
 * callback given, except fetchNetworkData, which also returns a task. No argument is checked on
 * the Java side.
 */
public class DataManagerImpl implements DataManager {
    private final String TAG;
    /**
     * The public methods call this value tvQid. The same number is passed through under a
     * different name.
     */
    private native void native_fetchAIRecognizeGuideList(long tvId, List<Integer> list, OnAIRecognizeGuideListFetchedListener onAIRecognizeGuideListFetchedListener);

    private native void native_fetchAIRecognizeIdentifyList(long tvId, double playTime, long delay, String ext, OnAIRecognizeIdentifyListFetchedListener onAIRecognizeIdentifyListFetchedListener);

    private native void native_fetchAIRecognizeIdentifyProductList(long tvId, double playTime, OnAIRecognizeIdentifyProductFetchedListener onAIRecognizeIdentifyProductFetchedListener);

    private native void native_fetchAIRecognizeScreenshot(long tvId, double playTime, String imageFormat, OnAIRecognizeScreenshotListener onAIRecognizeScreenshotListener);

    private native void native_fetchAIRecognizeStarInfo(List<String> list, OnAIRecognizeStarInfoListener onAIRecognizeStarInfoListener);

    private native void native_fetchAIRecognizeStarVideoList(String uid, long tvQid, List<String> list, int offset, int num, int cardType, OnAIRecognizeStarVideoListFetchedListener onAIRecognizeStarVideoListFetchedListener);

    private native void native_fetchPrePicData(String url, IPrePicDataCallback iPrePicDataCallback);

    private native void native_fetchProgramList(String channelID, OnCarouselProgramListFetchedListener onCarouselProgramListFetchedListener);

    private native void native_fetchWatchAsYouLikeV2(long tvId, long uid, int passportType, long playTime, int pageIndex, int pageSize, String vipType, String purchaseInfo, Map<String, String> map, IWatchAsYouLikeV2Callback iWatchAsYouLikeV2Callback);

    private native void native_fetchWatchAsYouLikeV2Station(long id, int opType, IWatchAsYouLikeV2StationCallback iWatchAsYouLikeV2StationCallback);

    /**
     * Unlike the other natives this one is public and returns a value, so callers can reach it
     * without going through fetchNetworkData.
     */
    public native IAPIDataFetchTask native_fetchNetworkData(String url, String httpMethod, String httpInputStream, Map<String, String> httpHeaders, INetworkDataCallback iNetworkDataCallback);

    public DataManagerImpl() {
        this.TAG = "DataManagerImpl";
    }

    private static DataManager sInstance;

    /**
     * Both the synchronized modifier and the inner block lock DataManagerImpl.class. The inner
     * block re-enters the monitor already held, so the instance is created at most once through
     * this method.
     */
    public static synchronized DataManager getInstance() {
        DataManager dataManager;
        synchronized (DataManagerImpl.class) {
            if (sInstance == null) {
                sInstance = new DataManagerImpl();
            }
            dataManager = sInstance;
        }
        return dataManager;
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchCarouselProgramList(String channelID, OnCarouselProgramListFetchedListener listener) {
        native_fetchProgramList(channelID, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeGuideList(long tvQid, List<Integer> btnTypes, OnAIRecognizeGuideListFetchedListener listener) {
        native_fetchAIRecognizeGuideList(tvQid, btnTypes, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeIdentifyList(long tvQid, double playTime, long networkDelayInSec, String ext, OnAIRecognizeIdentifyListFetchedListener listener) {
        // networkDelayInSec fills the native delay slot. Keep the unit the interface name states
        // when passing it along.
        native_fetchAIRecognizeIdentifyList(tvQid, playTime, networkDelayInSec, ext, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeStarVideoList(String uid, long tvQid, List<String> starIds, int offset, int num, int cardType, OnAIRecognizeStarVideoListFetchedListener listener) {
        // offset, num and cardType go through as given. Paging bounds are left to the native side.
        native_fetchAIRecognizeStarVideoList(uid, tvQid, starIds, offset, num, cardType, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeIdentifyProductList(long tvQid, double playTime, OnAIRecognizeIdentifyProductFetchedListener listener) {
        native_fetchAIRecognizeIdentifyProductList(tvQid, playTime, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeScreenshot(long tvQid, double playTime, String imageFormat, OnAIRecognizeScreenshotListener listener) {
        native_fetchAIRecognizeScreenshot(tvQid, playTime, imageFormat, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchWatchAsYouLikeV2(long tvId, long uid, int passportType, long tracePlayTime, int pageIndex, int pageSize, String vipType, String purchaseInfo, Map<String, String> keyParams, IWatchAsYouLikeV2Callback callback) {
        // tracePlayTime is a long here, while the AIRecognize calls take playTime as a double.
        // Don't swap these types when editing either signature.
        native_fetchWatchAsYouLikeV2(tvId, uid, passportType, tracePlayTime, pageIndex, pageSize, vipType, purchaseInfo, keyParams, callback);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchWatchAsYouLikeV2Station(long id, int stationType, IWatchAsYouLikeV2StationCallback callback) {
        // Logs only the callback's string form, not id or stationType.
        Log.d("DataManagerImpl", "fetchWatchAsYouLikeV2Station: " + callback);
        // stationType is passed as the native opType argument.
        native_fetchWatchAsYouLikeV2Station(id, stationType, callback);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchAIRecognizeStarInfo(List<String> starIds, OnAIRecognizeStarInfoListener listener) {
        native_fetchAIRecognizeStarInfo(starIds, listener);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public IAPIDataFetchTask fetchNetworkData(String url, String httpMethod, String httpInputStream, Map<String, String> httpHeaders, INetworkDataCallback callback) {
        // Whatever task object the native call produces is returned as is, with no wrapping or
        // check.
        return native_fetchNetworkData(url, httpMethod, httpInputStream, httpHeaders, callback);
    }

    @Override // com.norlelor.sdk.player.DataManager
    public void fetchPrePicData(String url, IPrePicDataCallback callback) {
        native_fetchPrePicData(url, callback);
    }
}
