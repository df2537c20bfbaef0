package com.norlelor.video.app.player.recommend.data;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.video.app.player.utils.StringUtils2;
import com.norlelor.video.lib.framework.core.env.AppRuntimeEnv;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.system.preference.PreferenceHelper;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

import java.util.ArrayList;
import java.util.List;

public class InterRecomVideoTailer {
    private final String tag = "Player/InterRecom/InterRecomVideoTailer@" + Integer.toHexString(hashCode());
    private List<TailerEntry> tailerList;
    private boolean loaded = false;

    /**
     * Loads only once. loaded becomes true only after the JSON parses, so an empty or unparseable
     * preference is read again on the next call. A failed parse adds nothing, so these retries do
     * not duplicate entries.
     */
    public void loadFromPreference() {
        if (!loaded) {
            String preference =  PreferenceHelper.getString(AppRuntimeEnv.get().getApplicationContext(),
                    "inter_recom_data");
            LogUtils.d(tag, "parser json=" + preference);
            // The list is created even when the preference is empty, so a lookup after a load
            // attempt finds an empty list rather than null.
            if (tailerList == null) {
                tailerList = new ArrayList<TailerEntry>();
            }
            if (!StringUtils2.isAllEmpty(preference)) {
                JSONObject jsonobj = JsonParamUtils.parseJson(preference);
                if (jsonobj != null) {
                    for (String key : jsonobj.keySet()) {
                        Object tailerTime = jsonobj.get(key);
                        if (tailerTime != null) {
                            TailerEntry videoTailer = new TailerEntry();
                            try {
                                videoTailer.setTvId(key);
                                // Each value must be an Integer. Any other type throws inside the
                                // try, and only that entry is skipped.
                                videoTailer.setTailerTime((Integer) tailerTime);
                                tailerList.add(videoTailer);
                            } catch (Exception e) {
                                LogUtils.d(tag, "parser exception:" + e.getMessage());
                            }
                        }
                    }
                    loaded = true;
                }
            }
        }
    }

    /**
     * Needs loadFromPreference to have run first, because tailerList is created there.
     */
    public int findTailerTimeByTvId(String tvId) {
         int ret = loaded ? -2 : -1; // -1 if not loaded yet, -2 if loaded but not found
         for (TailerEntry item : tailerList) {
             if (StringUtils2.equalsNullSafe(item.getTvId(), tvId)) {
                 ret = item.getTailerTime();
                 break;
             }
         }
        LogUtils.d(tag, "findTailerTimeByTvId:ret=" + ret + ",tvid=" + tvId);
        return ret;
    }
}
