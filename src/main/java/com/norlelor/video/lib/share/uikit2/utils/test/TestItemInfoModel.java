package com.norlelor.video.lib.share.uikit2.utils.test;

import android.text.TextUtils;

import com.norlelor.uikit.model.ItemInfoModel;

import java.util.HashMap;
import java.util.List;

/**
 * 更变UIKIT的show数据，供调试使用。
 */
public class TestItemInfoModel {

    /**
     * Appends a new show entry. Image entries store their value under "value", and a tile type
     * other than IMAGE or TEXT adds nothing.
     */
    public static void addShow(ItemInfoModel item, TileType tileType, String key, String newValue){
        List<HashMap<String, String>> mShows = item.getShow();
        if(tileType == TileType.IMAGE){
            mShows.add(buildCuteImg(key, newValue));
        }else if(tileType == TileType.TEXT){
            mShows.add(buildCuteText(key, newValue));
        }
    }

    /**
     * Changes only the first entry whose id matches. The "text" key takes precedence, and image
     * entries are always written to "value". No match means no change.
     */
    public static void replaceShow(ItemInfoModel item, final String key, final String newValue){
        List<HashMap<String, String>> mShows = item.getShow();
        for (HashMap<String, String> map : mShows){
            if(TextUtils.equals(key, map.get("id"))) {
                if (map.containsKey("text")) {
                    map.put("text", newValue);
                } else if (map.containsKey("value") || map.containsKey("image")) {
                    map.put("value", newValue);
                }
                break;
            }
        }
    }

    /**
     * For example, buildCute("title", "text", "Hi") gives {id=title, text=Hi}.
     */
    public static HashMap<String, String> buildCute(final String id, final String mode, final String value){
        HashMap<String, String> cute = new HashMap<>();
        cute.put("id", id);
        cute.put(mode, value);
        return cute;
    }

    public static HashMap<String, String> buildCuteText(final String id, final String value){
        return buildCute(id, "text", value);
    }

    public static HashMap<String, String> buildCuteImg(final String id, final String value){
        return buildCute(id, "value", value);
    }

    public enum TileType{
        IMAGE,
        TEXT
    }
}
