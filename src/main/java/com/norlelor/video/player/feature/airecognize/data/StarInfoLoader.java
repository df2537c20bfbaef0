package com.norlelor.video.player.feature.airecognize.data;

import android.text.TextUtils;
import android.util.LruCache;

import com.norlelor.sdk.player.AIDataError;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.ItvStarInfoData;
import com.norlelor.sdk.player.ItvStarRelationShipData;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeRelationInfo;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeStarInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Deduplicates star-info fetches. Up to 10 infos are cached by qipu id, ids being fetched are
 * tracked, and callers waiting on them are queued. Each collection has its own lock, and the code
 * never holds two at once.
 */
public class StarInfoLoader {

    private final String TAG = "AIRecognizeController_starInfoLoader@" + Integer.toHexString(hashCode());

    private LruCache<String, AIRecognizeStarInfo> starInfoCache = new LruCache<>(10);
    private Set<String> requestingIds = new HashSet<>();
    private List<PendingRequest> pendingRequests = new ArrayList<>();

    /**
     * Complete once gotIds matches wantedIds in size. An id counts as got when its info arrives or
     * its fetch ends, whether or not it failed. Duplicate input ids collapse in the set.
     */
    static class PendingRequest{
        Set<String> wantedIds = new HashSet<>();
        Set<String> gotIds = new HashSet<>();
        List<AIRecognizeStarInfo> starInfos = new ArrayList<>();
        // 240: network error, 255: server error
        int errorCode = 240;
        /**
         * These defaults reach onError when a response omits every wanted id: the ids resolve, but
         * no info or error is recorded.
         */
        String errorCurlCode = "0";
        String errorMsg = "";

        StarInfoLoader.Callback2 callback;

        PendingRequest(StarInfoLoader.Callback2 cb, List<String> infos){
            callback = cb;
            wantedIds.addAll(infos);
        }
    }

    /**
     * isCancelled2 is polled before delivery. A cancelled request is dropped from the queue
     * without a callback.
     */
    public interface Callback2{
        public void onSuccess(List<AIRecognizeStarInfo> infoList);
        public void onError(int errorType, String errorCurlCode, String errorMsg);

        public boolean isCancelled2();
    }

    /**
     * Works on a copy of the queue so callbacks run without holding its lock. Requested ids leave
     * the in-flight set, so a later load fetches them again unless they were cached.
     */
    private void dispatchResults(List<String> requestedIds, List<AIRecognizeStarInfo> result,
                                 int errorCode, String errorCurlCode, String errorMsg){
        List<PendingRequest> requests = new ArrayList<>();
        synchronized (pendingRequests){
            requests.addAll(pendingRequests);
        }
        synchronized (requestingIds){
            requestingIds.removeAll(requestedIds);
        }

        if(result != null) {
            for(AIRecognizeStarInfo info:result){
                for(PendingRequest pending:requests){
                    // The first info per id wins; repeats in the response are ignored.
                    if(pending.wantedIds.contains(info.getQipuId()) && !pending.gotIds.contains(info.getQipuId())){
                        pending.starInfos.add(info);
                        pending.gotIds.add(info.getQipuId());
                    }
                }
            }
        }

        for(PendingRequest request:requests){
            if(request.callback.isCancelled2()){
                LogUtils.i(TAG, "request recognize data fail listener is cancel!");
                synchronized (pendingRequests){
                    pendingRequests.remove(request);
                }
                continue;
            }

            // Every requested id resolves for waiting requests even if the response left it out.
            // On failure, the latest error overwrites the stored one.
            for(String id:requestedIds){
                if(request.wantedIds.contains(id)){
                    request.gotIds.add(id);
                    if(result == null){
                        request.errorCode = errorCode;
                        request.errorCurlCode = errorCurlCode;
                        request.errorMsg = errorMsg;
                    }
                }
            }

            // Any collected info means success, even if some ids failed. onError fires only when
            // nothing came back.
            if(request.gotIds.size() == request.wantedIds.size()){
                if(request.starInfos.size() > 0){
                    request.callback.onSuccess(request.starInfos);
                }else{
                    request.callback.onError(request.errorCode, request.errorCurlCode, request.errorMsg);
                }

                synchronized (pendingRequests){
                    pendingRequests.remove(request);
                }
            }
        }

    }

    /**
     * Each id is cached, in flight, or new. When all are cached, onSuccess runs synchronously on
     * the caller's thread; an empty regIds gives an empty list. Otherwise the request is queued
     * before fetching so a fast response still finds it.
     */
    public void loadStarInfos(List<String> regIds, final Callback2 callback){
        List<String> newRequestIds = new ArrayList<>();
        // This local list shadows the field; the field is reached through this.
        List<String> requestingIds = new ArrayList<>();
        List<String> cachedIds = new ArrayList<>();
        List<AIRecognizeStarInfo> cachedInfo = new ArrayList<>();
        for (String id : regIds) {
            AIRecognizeStarInfo starInfo;
            boolean requesting;
            synchronized (starInfoCache){
                starInfo = starInfoCache.get(id);
            }
            synchronized (this.requestingIds){
                requesting = this.requestingIds.contains(id);
            }
            if (starInfo != null) {
                LogUtils.i(TAG,"id:", id, " use cache data");
                cachedInfo.add(starInfo);
                cachedIds.add(id);
            }else{
                if (requesting) {
                    LogUtils.i(TAG,"id:", id, " is requesting");
                    requestingIds.add(id);
                }else {
                    LogUtils.i(TAG,"id:", id, " do request");
                    newRequestIds.add(id);
                }
            }

        }
        LogUtils.i(TAG,"requesting size:", requestingIds.size(),
                ",request size:", newRequestIds.size());
        if(newRequestIds.size() == 0 && requestingIds.size() == 0){
            if(callback != null && !callback.isCancelled2()){
                callback.onSuccess(cachedInfo);
            }
        }else{
            // With a null callback, missing ids are still fetched to fill the cache.
            if(callback != null){
                PendingRequest request = new PendingRequest(callback, regIds);
                request.gotIds.addAll(cachedIds);
                request.starInfos.addAll(cachedInfo);
                synchronized (pendingRequests){
                    pendingRequests.add(request);
                }
            }
            if(newRequestIds.size() != 0){
                // Marked in flight before the fetch so concurrent loads wait instead of fetching
                // again.
                synchronized (this.requestingIds){
                    this.requestingIds.addAll(newRequestIds);
                }
                PlayerSdk.getInstance().getDataManager().fetchAIRecognizeStarInfo(newRequestIds, new DataManager.OnAIRecognizeStarInfoListener() {
                    @Override
                    public void onDataReady(List<ItvStarInfoData> atlasInfos) {
                        LogUtils.i(TAG, "on data ready result:", atlasInfos);
                        if (atlasInfos != null) {
                            List<AIRecognizeStarInfo> starInfos = new ArrayList<>();
                            for (ItvStarInfoData star : atlasInfos) {
                                AIRecognizeStarInfo info = new AIRecognizeStarInfo();
                                LogUtils.d(TAG, "star name :", star.getName());
                                info.setName(star.getName());
                                // The cache key is the decimal string of the numeric id, so
                                // callers' ids must use that form to hit the cache or match
                                // wantedIds.
                                info.setQipuId(String.valueOf(star.getQipuId()));
                                if (star.getStarRelationsShips() != null) {
                                    List<AIRecognizeRelationInfo> relationInfos = new ArrayList<>();
                                    for (ItvStarRelationShipData info1 : star.getStarRelationsShips()) {
                                        LogUtils.d(TAG,"relation name:", info1.getName(), "  relation:", info1.getRelationShip());
                                        if (!TextUtils.isEmpty(info1.getRelationShip())) {
                                            AIRecognizeRelationInfo info2 = new AIRecognizeRelationInfo();
                                            info2.setId(info1.getQipuId());
                                            info2.setName(info1.getName());
                                            info2.setRole(info1.getRelationShip());
                                            info2.setRelationType(info1.getHeaderPic());
                                            relationInfos.add(info2);
                                        }
                                    }
                                    info.setRelationships(relationInfos);
                                }
                                synchronized (starInfoCache){
                                    starInfoCache.put(info.getQipuId(), info);
                                }
                                starInfos.add(info);
                            }
                            // The 0/null error values are ignored because the result is non-null.
                            dispatchResults(newRequestIds, starInfos, 0, null, null);
                        } else {
                            dispatchResults(newRequestIds, null, 240, "0", "");
                        }
                    }

                    @Override
                    public void onFailed(AIDataError data) {
                        if(data != null){
                            LogUtils.d(TAG, "request error url code:",
                                    data.getCurlCode(), ",code:",
                                    data.getCode(), ",msg:", data.getMsg());
                            String urlCode = data.getCurlCode();
                            if(!TextUtils.isEmpty(urlCode)){
                                // A curl code of "0", or an empty one, maps to 240 (network); any
                                // other maps to 255 (server). The server's code string is passed
                                // as errorCurlCode.
                                if(urlCode.trim().equals("0")){
                                    dispatchResults(newRequestIds, null, 240, data.getCode(), data.getMsg());
                                }else{
                                    dispatchResults(newRequestIds, null, 255, data.getCode(), data.getMsg());
                                }
                            }else{
                                dispatchResults(newRequestIds, null, 240, data.getCode(), data.getMsg());
                            }

                        }else{
                            // No error object means the network-error defaults.
                            dispatchResults(newRequestIds, null, 240, "0", "");
                        }
                    }

                });
            }
        }
    }


}
