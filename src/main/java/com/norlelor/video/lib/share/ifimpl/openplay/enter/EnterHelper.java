/*
 * Turns an open request into an EnterInfo with uri, from, mine and an optional string map of extra
 * data; the request comes either as a URI's query parameters or as a JSON string. Both parsers
 * decode the data part with fastjson and set it only when the result is a non-empty map. Any
 * exception during parsing sets data to null, which EnterManager later rejects.
 */
package com.norlelor.video.lib.share.ifimpl.openplay.enter;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifimpl.openplay.enter.model.EnterInfo;

import java.util.Map;

import org.json.JSONObject;

public class EnterHelper {

    /**
     * parse uri to EnterInfo.
     * @param uri uri
     * @return EnterInfo
     */
    public static EnterInfo parseUri(Uri uri) {
        String qUri = uri.getQueryParameter("uri");
        String qFrom = uri.getQueryParameter("from");
        String qMine = uri.getQueryParameter("mine");
        String qData = uri.getQueryParameter("data");

        EnterInfo enterData = new EnterInfo(qUri, qFrom, qMine);
        try {

            // A missing, empty or literal "null" data parameter returns the info with data never
            // set.
            if (StringUtils.isEmpty(qData) || "null".equals(qData)) {
                return enterData;
            }

            LogUtils.d("QEnter/EnterHelper", "eData -> " + qData);

            // Strips one pair of enclosing double quotes so that a JSON object wrapped in quotes
            // parses as an object; a lone quote character matches both tests, substring(1, 0)
            // throws, and the catch sets data to null.
            if (qData.startsWith("\"") && qData.endsWith("\"")) {
                qData = qData.substring(1, qData.length() - 1);
            }

            LogUtils.d("QEnter/EnterHelper", "eData -> " + qData);

            // A non-object result such as a JSON array fails this cast with ClassCastException and
            // ends in the catch.
            Map<String, String> eDataMap = (Map<String, String>) JSON.parse(qData);

            if (!ListUtils.isEmpty(eDataMap)) {
                enterData.setData(eDataMap);
            }
        } catch (Exception e) {
            enterData.setData(null);
            e.printStackTrace();
        }
        return enterData;
    }

    /**
     * parse json to EnterInfo.
     * @param json json
     * @return EnterInfo
     */
    public static EnterInfo parseJson(String json) {
        EnterInfo enterData = new EnterInfo();
        try {
            // optString gives "" for a missing uri, from or mine, so those fields are never null
            // on this path; invalid JSON throws before they are set and leaves data null.
            JSONObject jsonData = new JSONObject(json);
            String qUri = jsonData.optString("uri");
            String qFrom = jsonData.optString("from");
            String qMine = jsonData.optString("mine");

            enterData.setUri(qUri);
            enterData.setFrom(qFrom);
            enterData.setMine(qMine);

            // optJSONObject also returns null when data is present but is a string or an array, so
            // such input keeps data unset too.
            JSONObject jsonObject = jsonData.optJSONObject("data");
            // 避免空指针，提前处理这个错误
            if (jsonObject == null) {
                return enterData;
            }

            LogUtils.d("QEnter/EnterHelper", "eData -> " + jsonObject);

            // The org.json object is serialized again and re-parsed with fastjson to obtain a Map.
            Map<String, String> eDataMap = (Map<String, String>) JSON.parse(jsonObject.toString());

            if (!ListUtils.isEmpty(eDataMap)) {
                enterData.setData(eDataMap);
            }
        } catch (Exception e) {
            enterData.setData(null);
            e.printStackTrace();
        }
        return enterData;
    }
}
