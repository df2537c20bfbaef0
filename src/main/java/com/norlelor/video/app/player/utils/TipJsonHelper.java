package com.norlelor.video.app.player.utils;

import com.alibaba.fastjson.JSON;
import com.norlelor.video.app.player.tip.TipInfo;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TipJsonHelper
{
    /**
     * Returns "" for a null object and null when serialization throws.
     */
    public static <T> String toJsonString(T object) {
        String jsonString = null;
        try {
            jsonString = object == null ? "" : JSON.toJSONString(object);
        } catch (Exception e) {
        }
        return jsonString;
    }

    /**
     * Maps each array item to a TipInfo. dailycount goes to priority, totalcount to duration and
     * usedcount to type. The pic keys fill title, subtitle, content and iconUrl.
     */
    public static ArrayList<TipInfo> parseTipList(String tipListString) {
        ArrayList<TipInfo> list = null;
        if (tipListString == null) {
            return null;
        }
        try {
            JSONArray jsArr = new JSONArray(tipListString);
            int curPosition = 0;
            list = new ArrayList<TipInfo>();
            while (curPosition < jsArr.length()) {
                JSONObject arrItemJson = jsArr.getJSONObject(curPosition);
                // id, dailycount and totalcount are required integers. A missing key or a
                // non-integer value throws, and the whole result becomes null rather than a
                // partial list.
                Integer id = (Integer) arrItemJson.get("id");
                Integer dailyCount = (Integer) arrItemJson.get("dailycount");
                Integer totalCount = (Integer) arrItemJson.get("totalcount");
                Integer usedCount = null;
                // A missing usedcount defaults to 0. An explicit JSON null comes back as
                // JSONObject.NULL, fails the cast and makes the result null.
                Object tempInteger = arrItemJson.opt("usedcount");
                if (tempInteger != null) {
                    usedCount = (Integer) tempInteger;
                } else {
                    usedCount = 0;
                }
                String title = arrItemJson.optString("common_pic_l");
                String subtitle = arrItemJson.optString("common_pic_r");
                String content = arrItemJson.optString("virtual_pic_l");
                String iconUrl = arrItemJson.optString("virtual_pic_r");
                TipInfo tipInfo = new TipInfo()
                        .setCategory(id)
                        .setPriority(dailyCount)
                        .setDuration(totalCount)
                        .setType(usedCount)
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setContent(content)
                        .setIconUrl(iconUrl);
                list.add(tipInfo);
                ++curPosition;
            }
        } catch (Exception e) {
            LogUtils.d("TipSendHelper.guideAndPreviewTips parseJsonData exception jsonStr=", tipListString);
            list = null;
        }
        return list;
    }
}
