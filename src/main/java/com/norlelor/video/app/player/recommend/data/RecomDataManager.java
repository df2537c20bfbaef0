package com.norlelor.video.app.player.recommend.data;

public class RecomDataManager {

    private static RecomDataManager instance = null;

    /**
     * For requests made through AIRecomVideoRequest, queryParams is the episodeId passed to the
     * request.
     */
    public interface RequestCallback {
        void onSuccess(String queryParams, AIRecommendVideoListResult result);

        void onFailure(String queryParams, Throwable error);
    }


    private RecomDataManager() {

    }

    /**
     * Lazy singleton. synchronized ensures concurrent first calls create only one instance.
     */
    public static synchronized RecomDataManager getInstance() {
        if (instance == null) {
            instance = new RecomDataManager();
        }
        return instance;
    }


    /**
     * Each call builds a new request. Earlier requests are neither cancelled nor merged.
     */
    public void requestVideoList(String episodeId, String tabid, String searchword, String actorid,
                                 String vvlist, String channelid, String ret_num,
                                 String gps, String drm_enable, String pt, String albumid,
                                 boolean asyncRequest, RequestCallback callback) {
        AIRecomVideoRequest reqeust = new AIRecomVideoRequest();
        reqeust.fetchVideoData(episodeId, tabid, searchword, actorid, vvlist, channelid, ret_num, gps, drm_enable, pt, albumid,
                asyncRequest, callback);
    }
}
