package com.norlelor.video.app.player.ui.Tip;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewInfoFilter {
    /**
     * Parses a JSON array such as [{"id":1,"common":"a","vip":"b"}]. Null input, bad JSON or a
     * missing key returns null for the whole list, and an empty array gives an empty list.
     */
    public static ArrayList<PreviewVipInfo> parseButtonInfos(String configStr) {
        if (configStr == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(configStr);
            ArrayList<PreviewVipInfo> infoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // id must be a JSON integer and common and vip must be strings. Other types throw
                // ClassCastException, which is not caught here.
                infoList.add(new PreviewVipInfo().setId(((Integer) jsonObject.get("id")).intValue()).setCommonText((String) jsonObject.get("common")).setVipText((String) jsonObject.get("vip")));
            }
            return infoList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same format and rules as parseButtonInfos.
     */
    public static ArrayList<PreviewMarketInfo> parseTipInfos(String configStr) {
        if (configStr == null) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(configStr);
            ArrayList<PreviewMarketInfo> infoList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                infoList.add(new PreviewMarketInfo().setId(((Integer) jsonObject.get("id")).intValue()).setCommonText((String) jsonObject.get("common")).setVipText((String) jsonObject.get("vip")));
            }
            return infoList;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
