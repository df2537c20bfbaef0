package com.norlelor.video.app.tob.qualificationcontrol;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.lib.framework.core.cache2.ext.CacheHelper;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Refreshes the cached device list and default config from the dynamic-data URL.
 * QualiControlDataProvider reads them back on its next load.
 */
public class QualiControlTask implements Runnable {
    private static final String TAG = "QualiControlTask";
    @Override
    public void run() {
        LogUtils.d(TAG, "run()");
        execute();
    }

    public void execute() {
        LogUtils.d(TAG, "invoke()");
        String qualiCtrlLstUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getQualiControlListUrl();
        // An empty URL removes both cache keys, so the next provider load finds no list and every
        // device counts as outside it.
        if (!StringUtils.isEmpty(qualiCtrlLstUrl)) {
            fetchQualiControlList2(qualiCtrlLstUrl);
        } else {
            CacheHelper.getDiskCache().remove(QualiControlDataProvider.KEY_LIST);
            CacheHelper.getDiskCache().remove(QualiControlDataProvider.KEY_DEFAULT_CONFIG);
            LogUtils.d(TAG, "qualiCtrlLst is null");
        }
    }

    private void fetchQualiControlList2(String qualiCtrlLstUrl) {
        LogUtils.d(TAG, "fetchQualiControlList()");
        String result = downloadList(qualiCtrlLstUrl);
        if (!StringUtils.isEmpty(result)) {
            // The response must be a JSON object with a "qc_device" array and a
            // "default_qc_config" value. The default config is cached as JSON text.
            QualiControlDevModel[] qcDevices;
            String qcConfig;
            try {
                String qcDevicesJson = JSONObject.parseObject(result).get("qc_device").toString();
                qcDevices = JSON.parseArray(qcDevicesJson, QualiControlDevModel.class).toArray(new QualiControlDevModel[0]);
                LogUtils.d(TAG, "check2:" + JSON.parseArray(qcDevicesJson, QualiControlDevModel.class).toString());
                qcConfig = JSONObject.parseObject(result).get("default_qc_config").toString();
            } catch (Exception e) {
                LogUtils.d(TAG, "parse qualiCtrlLst failed: " + e);
                return;
            }
            if (qcDevices != null) {
                for (QualiControlDevModel device : qcDevices) {
                    if (LogUtils.mIsDebug) {
                        LogUtils.d(TAG, "from dynamic qcDevice:" + device);
                    }
                }
                if (LogUtils.mIsDebug) {
                    LogUtils.d(TAG, "from dynamic qcConfig:" + qcConfig);
                }
                // Both keys are written together so that the list and the default config come from
                // the same response.
                CacheHelper.getDiskCache().put(QualiControlDataProvider.KEY_LIST, qcDevices);
                CacheHelper.getDiskCache().put(QualiControlDataProvider.KEY_DEFAULT_CONFIG, qcConfig);
            }
        } else {
            CacheHelper.getDiskCache().remove(QualiControlDataProvider.KEY_LIST);
            CacheHelper.getDiskCache().remove(QualiControlDataProvider.KEY_DEFAULT_CONFIG);
        }
    }

    private static String downloadList(String qualiCtrlLstUrl) {
        if (LogUtils.mIsDebug) {
            LogUtils.d(TAG, "downloadList, qualiCtrlLstUrl: " + qualiCtrlLstUrl);
        }
        InputStream inputStream = null;
        String data = null;
        ByteArrayOutputStream outputStream = null;
        BufferedReader bufferReader = null;
        HttpURLConnection urlConnection = null;
        try {
            URL qualiCtrlLstUrlObj = new URL(qualiCtrlLstUrl);
            urlConnection = (HttpURLConnection) qualiCtrlLstUrlObj.openConnection();
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
            // 30000 ms is a 30-second limit for connecting.
            urlConnection.setConnectTimeout(30000);
            urlConnection.connect();
            inputStream = urlConnection.getInputStream();
            byte[] b = new byte[10240];
            outputStream = new ByteArrayOutputStream();
            // Copies the body in chunks of up to 10240 bytes until read returns -1 at end of
            // stream.
            for(int ch = inputStream.read(b); ch > 0; ch = inputStream.read(b)) {
                outputStream.write(b, 0, ch);
            }
            // Decodes the body as UTF-8. The result is never null: it is either this text or ""
            // after an exception.
            data = new String(outputStream.toByteArray(), "utf-8");
            LogUtils.d(TAG, "sb.toString():" + data);
        } catch (Exception e) {
            e.printStackTrace();
            if (LogUtils.mIsDebug) {
                LogUtils.d(TAG, "download exception, read local low memory device list");
            }
            data = "";
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
                if (bufferReader != null) {
                    bufferReader.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return data;
    }
}
