/*
 * Requests the live poll for one video and turns the answer into a LivePollingInfo. Set the
 * callback with setCallback, then call execute, which starts the network call with this object as
 * its receiver. The answer comes back through onDone. Every failure goes through fail, which logs
 * a warning and calls onFail. When no callback is set, results and failures are only logged.
 */
package com.norlelor.video.player.feature.live.polling;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.data.SdkConfig;
import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.live.data.LivePollingInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the live poll api when the video's live program ends and when to ask again; the callback
 * gets the answer, or onFail when there is no data manager or no valid answer.
 */
public class LivePollingRequest implements INetworkDataCallback {
    private static final String TAG = "LivePollingRequest";
    private final IVideo video;
    /**
     * May stay null; a result that arrives while it is null is dropped without notice.
     */
    private PollingListeners.PollingCallback<LivePollingInfo> callback;

    public LivePollingRequest(IVideo video) {
        this.video = video;
    }

    public void setCallback(PollingListeners.PollingCallback<LivePollingInfo> callback) {
        this.callback = callback;
    }

    public void execute() {
        // Without a data manager there is no network call, and onFail is reached right away.
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager == null) {
            fail("no data manager");
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        // The Authorization header is copied from the SDK config's extra info on every call.
        headers.put("Authorization", SdkConfig.getInstance().getExtraInfo("Authorization"));
        // The program id is put into the query string as it is, without encoding.
        String url = "/api/live/poll?qipuId=" + video.getLiveProgramId();
        // fetchNetworkData only builds the request; call() is what sends it.
        dataManager.fetchNetworkData("itv_live_livePoll", url, null, headers, this).call();
    }

    @Override
    public void onDone(NetworkData data) {
        // The answer must have an HTTP code of 200 and an api code of 0. A null answer prints as
        // "null" in the failure reason.
        if (data == null || data.getHttpCode() != 200 || data.getApiCode() != 0) {
            fail("request failed: " + data);
            return;
        }
        try {
            // A body that is not JSON, or one with no data object, throws here and is caught
            // below. For example, {"data":{"ed":"x","next":30}} yields a result with endTime x and
            // nextInterval 30.
            JSONObject poll = JSON.parseObject(data.getResponse()).getJSONObject("data");
            LivePollingInfo info = new LivePollingInfo(poll.getString("ed"), poll.getLongValue("next"));
            // onSuccess runs inside the try block, so an exception it throws is caught and
            // reported through onFail as well.
            if (callback != null) {
                callback.onSuccess(info);
            }
        } catch (Exception e) {
            fail("bad answer: " + e);
        }
    }

    /**
     * Failures are always logged, even when no callback is set.
     */
    private void fail(String reason) {
        LogUtils.w(TAG, reason);
        if (callback != null) {
            callback.onFail();
        }
    }
}
