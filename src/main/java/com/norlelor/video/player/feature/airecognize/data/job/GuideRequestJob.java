package com.norlelor.video.player.feature.airecognize.data.job;

import android.text.TextUtils;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.data.GuideBean;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches guide entries for a qipuId and the device id; each entry carries its own resType.
 */
public class GuideRequestJob extends JobResult<List<GuideBean>> {
    private final String qipuId;
    private final String tag;

    public GuideRequestJob(String qipuId) {
        super("AIGuideRequestJob", new CopyOnWriteArrayList());
        this.tag = "AIGuideRequestJob@" + Integer.toHexString(hashCode());
        this.qipuId = qipuId;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        LogUtils.i(this.tag, "start request");
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager == null) {
            notifyJobFail(cancelable, null);
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("qipuId", this.qipuId);
        params.put("deviceId", DeviceUtils.getDeviceId());
        // This request sends no headers.
        dataManager.fetchNetworkData("itv_qiguanGuide", "/api/qiguan/guide" + QueryStringUtils.toQueryString(params), "", null, new INetworkDataCallback() {
            @Override
            public void onDone(NetworkData data) {
                // A cancelled job reports nothing.
                if (cancelable.isCancelled()) {
                    LogUtils.i(GuideRequestJob.this.tag, "onDone is cancelled");
                } else if (data == null) {
                    LogUtils.w(GuideRequestJob.this.tag, "onDone data is null");
                    // Unlike the bgm job, a null response counts as success with an empty list.
                    GuideRequestJob.this.notifyJobSuccess(cancelable);
                } else {
                    LogUtils.i(GuideRequestJob.this.tag, "onDone apiCode=", Integer.valueOf(data.getApiCode()), " httpCode=", Integer.valueOf(data.getHttpCode()));
                    GuideRequestJob.this.parseResponse(data);
                    GuideRequestJob.this.notifyJobSuccess(cancelable);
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
                object = new JSONObject(result);
            } catch (Exception e) {
                // An unparseable body becomes an empty object, so no entries are parsed.
                object = new JSONObject();
            }
            JSONArray dataList = object.optJSONArray("data");
            String aiCode = object.optString("aiCode");
            LogUtils.i(this.tag, "onDataReady  aiCode:", aiCode, ",data:", dataList);
            List<GuideBean> guideBeans = new ArrayList();
            // Entries are kept only when aiCode is absent or "A00000"; otherwise an empty list is
            // added.
            if ((TextUtils.isEmpty(aiCode) || TextUtils.equals(aiCode, "A00000")) && dataList != null) {
                for (int i = 0; i < dataList.length(); i++) {
                    guideBeans.add(parseGuide(dataList.optJSONObject(i)));
                }
            }
            ((List) super.getData()).addAll(guideBeans);
        }
    }

    private GuideBean parseGuide(JSONObject jo) {
        int i = 0;
        GuideBean guideBean = new GuideBean();
        guideBean.setResType(jo.optString("resType"));
        guideBean.setResId(jo.optString("resId"));
        guideBean.setShortName(jo.optString("shortName"));
        // Times are already in milliseconds here; a missing field gives 0.
        guideBean.setBeginMilli(jo.optInt("beginMilli"));
        guideBean.setEndMilli(jo.optInt("endMilli"));
        JSONArray axis = jo.optJSONArray("axis");
        // axis is kept only with at least four values, and longer arrays are copied whole (6
        // values give int[6]).
        if (axis != null && axis.length() > 3) {
            int[] pos = new int[axis.length()];
            while (i < axis.length()) {
                pos[i] = axis.optInt(i);
                i++;
            }
            guideBean.setAxis(pos);
        }
        return guideBean;
    }
}
