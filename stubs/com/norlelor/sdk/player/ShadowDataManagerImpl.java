// Stand-in (stubs/): Robolectric shadow for DataManagerImpl's native fetchers (the player SDK's native library), requesting the data server through PlayerSdkStandIn.
package com.norlelor.sdk.player;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2Data;
import com.norlelor.sdk.player.data.aiwatch.ItvWatchAsYouLikeV2StationData;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2Callback;
import com.norlelor.sdk.player.data.aiwatch.IWatchAsYouLikeV2StationCallback;
import com.norlelor.sdk.player.data.common.IAPIDataFetchTask;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native fetchers of DataManagerImpl (the player SDK's native library can't be
 * had): the AI-watch stations and station videos, the carousel programmes, the people AI
 * recognition names and their videos, and the plain network requests of fetchNetworkData, each asked of the data
 * server and answered through the callback given, off the caller's thread; a failed answer goes to
 * onFailed with the server's code. The older face/goods guide finds nothing; the seek preview
 * pictures fetcher does nothing.
 */
@Implements(value = DataManagerImpl.class, isInAndroidSdk = false)
public class ShadowDataManagerImpl {

    @Implementation
    protected void native_fetchWatchAsYouLikeV2Station(final long id, final int opType, final IWatchAsYouLikeV2StationCallback callback) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/aiwatch/stations?id=" + id + "&includeLive=" + opType);
                if (answer.ok() && answer.json().getJSONObject("data") != null) {
                    callback.onWatchAsYouLikeV2StationReady(PlayerSdkStandIn.fill(ItvWatchAsYouLikeV2StationData.class, answer.json().getJSONObject("data")));
                } else {
                    callback.onFailed(PlayerSdkStandIn.error(answer, ErrorConstants.MODULE_SERVER_TV, answer.apiCode()));
                }
            }
        });
    }

    /**
     * The slots as the SDK's caller (AIWatchTreeLoader) fills them: the station above, the station
     * whose videos are asked, mode, play time, include-live flag, number of videos, session, biz
     * id and the station's extras.
     */
    @Implementation
    protected void native_fetchWatchAsYouLikeV2(long parentStationId, final long stationId, int mode, long playTime, int includeLive, final int limit,
                                                String sessionId, String bizId, Map<String, String> extras, final IWatchAsYouLikeV2Callback callback) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                // A limit of 0 (what the callers pass) asks for the server's own page size.
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/aiwatch/videos?stationId=" + stationId + "&pageIndex=1"
                        + (limit > 0 ? "&pageSize=" + limit : ""));
                if (answer.ok() && answer.json().getJSONObject("data") != null) {
                    callback.onWatchAsYouLikeV2Ready(PlayerSdkStandIn.fill(ItvWatchAsYouLikeV2Data.class, answer.json().getJSONObject("data")));
                } else {
                    callback.onFailed(PlayerSdkStandIn.error(answer, ErrorConstants.MODULE_SERVER_TV, answer.apiCode()));
                }
            }
        });
    }

    /** A carousel channel's programmes of today; an empty list when they can't be had. */
    @Implementation
    protected void native_fetchProgramList(final String channelID, final DataManager.OnCarouselProgramListFetchedListener listener) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/live/programs?channelId=" + encode(channelID));
                JSONArray data = answer.ok() ? answer.json().getJSONArray("data") : null;
                List<CarouselProgram> programs = new ArrayList<>();
                for (int i = 0; data != null && i < data.size(); i++) {
                    programs.add(PlayerSdkStandIn.fill(CarouselProgram.class, data.getJSONObject(i)));
                }
                listener.onDataReady(channelID, programs);
            }
        });
    }

    /**
     * The older AI-recognize guide: faces and goods with their positions in the picture. The
     * stand-in decodes no picture, so it recognises none: an empty list.
     */
    @Implementation
    protected void native_fetchAIRecognizeGuideList(long tvId, List<Integer> types, final DataManager.OnAIRecognizeGuideListFetchedListener listener) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                listener.onDataReady(new ArrayList<AIRecognizeGuide>());
            }
        });
    }

    /** The people AI recognition names (their qipu ids): name and id, from the data server. */
    @Implementation
    protected void native_fetchAIRecognizeStarInfo(final List<String> starIds, final DataManager.OnAIRecognizeStarInfoListener listener) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder ids = new StringBuilder();
                for (String id : starIds) {
                    ids.append(ids.length() == 0 ? "" : ",").append(id);
                }
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/starInfo?qipuId=" + encode(ids.toString()));
                JSONArray data = answer.json().getJSONArray("data");
                if (!answer.ok() || data == null) {
                    listener.onFailed(aiError(answer));
                    return;
                }
                List<ItvStarInfoData> stars = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    JSONObject star = data.getJSONObject(i);
                    star.put("qipuId", star.get("id"));
                    stars.add(PlayerSdkStandIn.fill(ItvStarInfoData.class, star));
                }
                listener.onDataReady(stars);
            }
        });
    }

    /**
     * A person's videos, as the SDK's caller (StarVideoLoader) fills the slots: user, the person's
     * id, content types, page (from 1), page size, card type. From the data server's star videos.
     */
    @Implementation
    protected void native_fetchAIRecognizeStarVideoList(String uid, final long starId, List<String> contentTypes, final int page, final int size,
                                                        int cardType, final DataManager.OnAIRecognizeStarVideoListFetchedListener listener) {
        PlayerSdkStandIn.execute(new Runnable() {
            @Override
            public void run() {
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/starVideos?qipuId=" + starId + "&pn=" + page + "&ps=" + size);
                JSONArray epg = answer.json().getJSONArray("epg");
                if (!answer.ok() || epg == null) {
                    listener.onFailed(aiError(answer));
                    return;
                }
                AIRecognizeStarVideo videos = new AIRecognizeStarVideo();
                videos.lItvStarVideosEpgData = new ArrayList<>();
                for (int i = 0; i < epg.size(); i++) {
                    JSONObject video = epg.getJSONObject(i);
                    video.put("itvStarVideoEpgVipInfoData", video.get("vipInfo"));
                    video.put("itvStarVidesEpgDefaultEpiData", video.get("defaultEpi"));
                    videos.lItvStarVideosEpgData.add(PlayerSdkStandIn.fill(ItvStarVideosEpgData.class, video));
                }
                listener.onDataReady(videos);
            }
        });
    }

    /**
     * The slots as the SDK's callers fill them: request name, path (and query) of the data
     * server, body (a non-empty one is POSTed), headers. The plugin upgrade check
     * (PlayerSdkImpl's fetcher) passes plugin uri, installed version (digits and dots, or empty),
     * option and parameters; it asks the plugin centre.
     */
    @Implementation
    public IAPIDataFetchTask native_fetchNetworkData(String name, String path, final String body, final Map<String, String> headers, final INetworkDataCallback callback) {
        final String url;
        if (path == null || path.matches("[0-9.]*")) {
            url = "http://updates.example/api/pluginupgrade?uri=" + encode(name) + "&version=" + encode(path);
        } else {
            url = path;
        }
        return new IAPIDataFetchTask() {
            private volatile boolean cancelled;

            @Override
            public void call() {
                PlayerSdkStandIn.execute(new Runnable() {
                    @Override
                    public void run() {
                        callsync();
                    }
                });
            }

            @Override
            public void callsync() {
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.request(body == null || body.isEmpty() ? "GET" : "POST", url, body, headers);
                NetworkData data = new NetworkData();
                PlayerSdkStandIn.set(data, "mHttpCode", answer.httpCode);
                PlayerSdkStandIn.set(data, "mApiCode", answer.apiCode());
                PlayerSdkStandIn.set(data, "mResponse", answer.body);
                if (!cancelled && callback != null) {
                    callback.onDone(data);
                }
            }

            @Override
            public void cancelTask() {
                cancelled = true;
            }
        };
    }

    /** The AI fetchers' error: the server's code and message; curl code 7 when nothing came back. */
    private static AIDataError aiError(PlayerSdkStandIn.Answer answer) {
        AIDataError error = new AIDataError();
        PlayerSdkStandIn.set(error, "mCode", String.valueOf(answer.json().getString("code")));
        PlayerSdkStandIn.set(error, "mCurlCode", answer.httpCode < 0 ? "7" : "");
        PlayerSdkStandIn.set(error, "mMsg", String.valueOf(answer.json().getString("msg")));
        return error;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
