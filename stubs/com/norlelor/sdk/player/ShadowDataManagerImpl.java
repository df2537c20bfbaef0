// Stand-in (stubs/): Robolectric shadow for DataManagerImpl's native fetchers (the player SDK's native library), requesting the data server through PlayerSdkStandIn.
package com.norlelor.sdk.player;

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
import java.util.Map;

/**
 * Stand-in for the native fetchers of DataManagerImpl (the player SDK's native library can't be
 * had): the AI-watch stations and station videos, and the plain network requests of
 * fetchNetworkData, each asked of the data server and answered through the callback given, off the
 * caller's thread; a failed answer goes to onFailed with the server's code. The other fetchers do
 * nothing.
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
                PlayerSdkStandIn.Answer answer = PlayerSdkStandIn.get("/api/aiwatch/videos?stationId=" + stationId + "&pageIndex=1&pageSize=" + limit);
                if (answer.ok() && answer.json().getJSONObject("data") != null) {
                    callback.onWatchAsYouLikeV2Ready(PlayerSdkStandIn.fill(ItvWatchAsYouLikeV2Data.class, answer.json().getJSONObject("data")));
                } else {
                    callback.onFailed(PlayerSdkStandIn.error(answer, ErrorConstants.MODULE_SERVER_TV, answer.apiCode()));
                }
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

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
