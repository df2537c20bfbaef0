package com.norlelor.video.lib.share.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JsonAssetUtils {
    /**
     * Returns null when parsing fails. OrderedField keeps the keys in document order.
     */
    public static JSONObject parseJsonObject(String jsonString) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(jsonString, Feature.OrderedField);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Returns null if the asset cannot be opened or read. Lines are joined without separators, so
     * line breaks are dropped.
     */
    public static String readAssetFile(String fileName) {
        BufferedReader bufferedReader = null;
        String jsonStr = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(AppRuntimeEnv.get().getApplicationContext().getAssets().open(fileName)));
            StringBuffer jsonBuffer = new StringBuffer();
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                jsonBuffer.append(line);
            }
            jsonStr = jsonBuffer.toString();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return jsonStr;
        } catch (Exception e) {
            e.printStackTrace();
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException closeException) {
                    closeException.printStackTrace();
                }
            }
            return jsonStr;
        } catch (Throwable th) {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            throw th;
        }
    }
}
