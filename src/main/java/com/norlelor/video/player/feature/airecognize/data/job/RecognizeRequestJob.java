package com.norlelor.video.player.feature.airecognize.data.job;

import android.text.TextUtils;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeResult;
import com.norlelor.video.player.feature.airecognize.data.RecognizeEntry;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One recognize request. Its result holds the position, http code, status, aiCode and the filtered
 * items.
 */
public class RecognizeRequestJob extends BaseRecognizeJob {
    private final RecognizeEntry params;
    /**
     * Field initializers run after the super constructor, so this is the object passed to super
     * and is ready before line 482.
     */
    private final AIRecognizeRequestResult<List<AIRecognizeResult>> result = getData();
    private final ResultFilter filter;
    private final String tag = ("AIRecognizeRequestJob@" + Integer.toHexString(hashCode()));

    public RecognizeRequestJob(RecognizeEntry entry, ResultFilter filter) {
        super("AIRecognizeRequestJob", new AIRecognizeRequestResult());
        this.params = entry;
        // The result position is the timestamp of the entry.
        this.result.setPosition(entry.getTimestamp());
        this.filter = filter;
    }

    private AIRecognizeResult parseItem(JSONObject jo) {
        String resType = jo.optString("resType");
        // Items without a resType are dropped.
        if (TextUtils.isEmpty(resType)) {
            return null;
        }
        AIRecognizeResult result = new AIRecognizeResult();
        result.setResType(resType);
        result.setResId(jo.optString("resId"));
        result.setMillis(StringUtils.parseLong(jo.optString("millis")));
        result.setPic(jo.optString("pic"));
        result.setShortName(jo.optString("shortName"));
        result.setLongName(jo.optString("longName"));
        result.setQrUrl(jo.optString("url"));
        result.setDesc(jo.optString("desc"));
        result.setQrDesc(jo.optString("qrcodeDesc"));
        JSONArray axis = jo.optJSONArray("axis");
        // axis is kept only with exactly four values, whereas the guide parser accepts four or
        // more.
        if (axis == null || axis.length() != 4) {
            return result;
        }
        int[] pos = new int[axis.length()];
        for (int i = 0; i < axis.length(); i++) {
            pos[i] = axis.optInt(i);
        }
        result.setAxis(pos);
        return result;
    }

    private boolean isApiSuccess(int apiCode) {
        return apiCode == 0;
    }

    private boolean isHttpSuccess(int httpCode) {
        return httpCode >= 200 && httpCode < 300;
    }

    private void parseResponse(NetworkData data) {
        AIRecognizeRequestResult<List<AIRecognizeResult>> result = this.result;
        int apiCode = data.getApiCode();
        int httpCode = data.getHttpCode();
        LogUtils.i(this.tag, "onDone apiCode:", Integer.valueOf(apiCode), ",httpCode:", Integer.valueOf(httpCode));
        LogUtils.d(this.tag, "result:", data.getResponse());
        result.setHttpCode(httpCode);
        // Status rules: 1 means api and http both succeeded; 3 means http failure, a null response
        // or no data manager; 2 means api failure, with the api code as the code.
        if (isApiSuccess(apiCode)) {
            if (isHttpSuccess(httpCode)) {
                JSONObject object;
                String json = data.getResponse();
                try {
                    object = new JSONObject(json);
                } catch (Exception e) {
                    object = new JSONObject();
                }
                result.setCode(object.optString("aiCode"));
                result.setStatus(1);
                parseDataList(object);
                return;
            }
            result.setStatus(3);
            return;
        }
        result.setStatus(2);
        result.setCode(String.valueOf(apiCode));
    }

    private boolean parseDataList(JSONObject jo) {
        LogUtils.d(this.tag, "onDataReady ", jo);
        JSONArray dataList = jo.optJSONArray("data");
        String aiCode = jo.optString("aiCode");
        LogUtils.i(this.tag, "onDataReady  aiCode:", aiCode, ",data:", dataList);
        List<AIRecognizeResult> results = new ArrayList();
        if ((TextUtils.isEmpty(aiCode) || TextUtils.equals(aiCode, "A00000")) && dataList != null) {
            for (int i = 0; i < dataList.length(); i++) {
                AIRecognizeResult item = parseItem(dataList.optJSONObject(i));
                // The filter sees only non-null items and may return null to drop one.
                if (!(this.filter == null || item == null)) {
                    item = this.filter.filter(item);
                }
                if (item != null) {
                    results.add(item);
                }
            }
        }
        // setData always receives a list, which is empty when aiCode is not accepted or data is
        // missing.
        this.result.setData(results);
        LogUtils.i(this.tag, "onDataReady size=", Integer.valueOf(results.size()));
        // The return value is always false.
        return false;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        LogUtils.i(this.tag, "start request");
        DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        if (dataManager == null) {
            // With no data manager the code is set to empty and the status to 3.
            this.result.setStatus(3);
            this.result.setCode("");
            notifyJobFail(cancelable, null);
            return;
        }
        Map<String, String> headers = new HashMap();
        // RecognizeEntry fields are reused: id as Authorization, picUrl as qipuId, desc as brates
        // and title as deviceId.
        headers.put("Authorization", this.params.getId());
        Map<String, String> params = new HashMap();
        params.put("qipuId", this.params.getPicUrl());
        params.put("t", String.valueOf(this.params.getTimestamp()));
        params.put("brates", this.params.getDesc());
        params.put("deviceId", this.params.getTitle());
        dataManager.fetchNetworkData("itv_qiguanRecognize", "/api/qiguan/recognize" + QueryStringUtils.toQueryString(params), "", headers, new INetworkDataCallback() {
            @Override
            public void onDone(NetworkData data) {
                if (cancelable.isCancelled()) {
                    LogUtils.i(RecognizeRequestJob.this.tag, "onDone is cancelled");
                } else if (data == null) {
                    LogUtils.w(RecognizeRequestJob.this.tag, "onDone data is null");
                    RecognizeRequestJob.this.result.setStatus(3);
                    // A null response is still reported as success, and status 3 marks it.
                    RecognizeRequestJob.this.notifyJobSuccess(cancelable);
                } else {
                    LogUtils.i(RecognizeRequestJob.this.tag, "onDone apiCode=", Integer.valueOf(data.getApiCode()), " httpCode=", Integer.valueOf(data.getHttpCode()));
                    RecognizeRequestJob.this.parseResponse(data);
                    RecognizeRequestJob.this.notifyJobSuccess(cancelable);
                }
            }
        }).call();
    }
}
