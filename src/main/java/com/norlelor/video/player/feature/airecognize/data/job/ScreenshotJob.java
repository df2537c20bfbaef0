package com.norlelor.video.player.feature.airecognize.data.job;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.norlelor.sdk.player.DataManager;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.sdk.player.data.common.INetworkDataCallback;
import com.norlelor.sdk.player.data.common.NetworkData;
import com.norlelor.sdk.util.job.Cancelable;
import com.norlelor.sdk.util.job.JobResult;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.player.feature.airecognize.data.AIRecognizeRequestResult;
import com.norlelor.video.player.feature.airecognize.data.RecognizeEntry;
import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests one screenshot for a RecognizeEntry and stores the decoded Bitmap, status, codes and
 * position in its result.
 */
public class ScreenshotJob extends JobResult<AIRecognizeRequestResult<Bitmap>> {

    private final static String TAG = "AIRecognizeScreenshotJob";
    /**
     * Field initializers run after the super constructor, so this is the same result object that
     * was passed to super.
     */
    private final AIRecognizeRequestResult<Bitmap> result = super.getData();
    private final int mode;
    private final RecognizeEntry request;

    public ScreenshotJob(int mode, RecognizeEntry request) {
        super("AIRecognizeScreenshotJob", new AIRecognizeRequestResult<>());
        // Starts as the request timestamp; handleData resets it to 0 when mode is 0.
        this.result.setPosition(request.getTimestamp());
        this.request = request;
        this.mode = mode;
    }

    @Override
    public void onRun(final Cancelable cancelable) {
        LogUtils.i(TAG, "start request");
        final DataManager dataManager = PlayerSdk.getInstance().getDataManager();
        // Without a DataManager the job fails at once, with status 3 and an empty code.
        if (dataManager == null) {
            // not support;
            result.setStatus(3);
            result.setCode("");
            notifyJobFail(cancelable, null);
        } else {
            // 构造request
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", request.getId());
            Map<String, String> urlParams = new HashMap<>();
            urlParams.put("qipuId", request.getPicUrl());
            urlParams.put("t", String.valueOf(request.getTimestamp()));
            String desc = request.getDesc();
            if (!StringUtils.isEmpty(desc)) {
                // A desc containing "300" selects brate 300; any other desc, or an empty one,
                // selects 600.
                if (desc.contains("300")) {
                    urlParams.put("brate", "300");
                } else {
                    urlParams.put("brate", "600");
                }
            } else {
                urlParams.put("brate", "600");
            }
            int round = 0;
            // Modes 0 and 2 send round=1; every other mode sends round=0.
            switch (mode) {
                case 0:
                case 2:
                    round = 1;
                    break;
            }
            urlParams.put("round", String.valueOf(round));
            dataManager.fetchNetworkData("itv_screenShotV2", "/api/screenshotV2"
                    + QueryStringUtils.toQueryString(urlParams), "", headers, new INetworkDataCallback() {
                @Override
                public void onDone(final NetworkData data) {
                    if (data == null) {
                        LogUtils.w(TAG, "onDone data is null");
                        notifyJobFail(cancelable, null);
                    } else {
                        LogUtils.i(TAG, "onDone apiCode=", data.getApiCode(), " httpCode=", data.getHttpCode());
                        // The result is filled before success is signalled, so listeners read
                        // final values. Success is reported even when the result carries status 2
                        // or 3, so callers must check the status.
                        handleData(data);
                        notifyJobSuccess(cancelable);
                    }
                }
            }).call();
        }
    }


    private void handleData(NetworkData r) {

        AIRecognizeRequestResult<Bitmap> result = this.result;

        int code = r.getApiCode();
        int httpCode = r.getHttpCode();

        LogUtils.i(TAG, "onDone apiCode:", code, ",httpCode:", httpCode);
        LogUtils.d(TAG, "result:",  r.getResponse());

        result.setHttpCode(httpCode);

        if (mode == 0) {
            result.setPosition(0L);
        }

        // The API code is checked first. A non-zero code gives status 2 with that code. A non-2xx
        // HTTP code after a zero API code gives status 3.
        if (!isSuccessCode(code)) {
            result.setStatus(2);
            result.setCode(String.valueOf(code));
            return;
        }

        if (!isHttpOk(httpCode)) {
            result.setStatus(3);
            return;
        }

        String responseStr = r.getResponse();
        JSONObject response;
        // An unparsable body becomes an empty object. Its "data" is then the empty string, so the
        // result gets status 1 with a null bitmap.
        try {
            response = new JSONObject(responseStr);
        } catch (Exception e) {
            response = new JSONObject();
        }

        LogUtils.e(TAG, "onScreenshot postNotify bitmap");

        String base64 = response.optString("data");
        if (base64 != null) {
            Bitmap bitmap = null;
            if (!TextUtils.isEmpty(base64)) {
                byte[] bitmapArray = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                if (bitmapArray != null) {
                    bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                }
            }
            LogUtils.i(TAG, "onDataReady bitmap:", bitmap);
            result.setData(bitmap);
            result.setStatus(1);
        } else {
            result.setStatus(3);
        }
    }

    private boolean isHttpOk(int httpCode) {
        return httpCode >= 200 && httpCode < 300;
    }

    private boolean isSuccessCode(int code) {
        return code == 0;
    }
}
