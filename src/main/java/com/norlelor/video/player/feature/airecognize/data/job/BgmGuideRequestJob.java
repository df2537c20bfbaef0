package com.norlelor.video.player.feature.airecognize.data.job;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.data.TimeUtils;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches guide entries for one qipuId and appends them to the job's list.
 */
public class BgmGuideRequestJob extends JobResult<List<GuideBean>> {
    private final String authorization;
    private final String qipuId;
    private final String resType;
    private final String tag;

    public BgmGuideRequestJob(String qipuId, String authorization, String resType) {
        // The result list is filled from the network callback rather than from onRun.
        super("AIGuideOldBgmRequestJob", new CopyOnWriteArrayList());
        this.tag = "AIGuideOldBgmRequestJob@" + Integer.toHexString(hashCode());
        LogUtils.d(this.tag, "AIGuideOldBgmRequestJob() resType=", resType);
        this.resType = resType;
        this.qipuId = qipuId;
        this.authorization = authorization;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        LogUtils.i(this.tag, "start request");
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager == null) {
            // Without a data manager the job fails at once and sends no request.
            notifyJobFail(cancelable, null);
            return;
        }
        Map<String, String> headers = new HashMap();
        headers.put("Authorization", this.authorization);
        Map<String, String> params = new HashMap();
        params.put("qipuId", this.qipuId);
        dataManager.fetchNetworkData("itv_aiBgmGuide", "/api/ai/bgm/guide" + QueryStringUtils.toQueryString(params), "", headers, new INetworkDataCallback() {
            @Override
            public void onDone(NetworkData data) {
                // A cancelled job reports neither success nor failure.
                if (cancelable.isCancelled()) {
                    LogUtils.i(BgmGuideRequestJob.this.tag, "onDone is cancelled");
                } else if (data == null) {
                    LogUtils.w(BgmGuideRequestJob.this.tag, "onDone data is null");
                    BgmGuideRequestJob.this.notifyJobFail(cancelable, null);
                } else {
                    LogUtils.i(BgmGuideRequestJob.this.tag, "onDone apiCode=", Integer.valueOf(data.getApiCode()), " httpCode=", Integer.valueOf(data.getHttpCode()));
                    BgmGuideRequestJob.this.parseResponse(data);
                    // Success is reported even on error codes or an unreadable body; the list then
                    // stays empty.
                    BgmGuideRequestJob.this.notifyJobSuccess(cancelable);
                }
            }
        }).call();
    }

    private boolean isApiSuccess(int apiCode) {
        return apiCode == 0;
    }

    private boolean isHttpSuccess(int httpCode) {
        return httpCode >= 200 && httpCode < 300;
    }

    private void parseResponse(NetworkData data) {
        int apiCode = data.getApiCode();
        int httpCode = data.getHttpCode();
        LogUtils.i(this.tag, "onDone apiCode:", Integer.valueOf(apiCode), ",httpCode:", Integer.valueOf(httpCode));
        LogUtils.d(this.tag, "result:", data.getResponse());
        if (isApiSuccess(apiCode) && isHttpSuccess(httpCode)) {
            JSONObject object;
            String result = data.getResponse();
            try {
                // An unparseable body becomes an empty object, so "data" is missing and nothing is
                // added.
                object = new JSONObject(result);
            } catch (Exception e) {
                object = new JSONObject();
            }
            JSONArray dataList = object.optJSONArray("data");
            if (dataList == null) {
                LogUtils.w(this.tag, "onRequestDone data is null");
                return;
            }
            List<GuideBean> guideBeans = new ArrayList();
            for (int i = 0; i < dataList.length(); i++) {
                guideBeans.add(parseGuide(dataList.optJSONObject(i)));
            }
            ((List) getData()).addAll(guideBeans);
        }
    }

    private GuideBean parseGuide(JSONObject jo) {
        GuideBean guideBean = new GuideBean();
        // Every entry takes the resType given to the constructor, not a value from the response.
        guideBean.setResType(this.resType);
        guideBean.setResId(jo.optString("id"));
        guideBean.setShortName(jo.optString("name"));
        // Start and end are time strings converted with TimeUtils.toMillisOfDay.
        guideBean.setBeginMilli(TimeUtils.toMillisOfDay(jo.optString("startTime")));
        guideBean.setEndMilli(TimeUtils.toMillisOfDay(jo.optString("endTime")));
        return guideBean;
    }
}
