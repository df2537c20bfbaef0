package com.norlelor.video.app.epg.home.eldermode.timesharing;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.JsonUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;

/**
 * @name 适老化模式最近播放展项数据的操作类
 *
 */
public class LastWatchProgramMgr {

    /**
     * A null album is logged and ignored, leaving the stored program unchanged.
     */
    public static void saveLastWatchProgram(Album album) {
        if (album == null) {
            LogUtils.e("Elder/TSPlayLastWatchProgramMgr", "saveLastWatchProgram: album is null");
            return;
        }
        String json = JSON.toJSONString(album);
        LastWatchProgramStore.saveLastWatchProgram(json);
    }

    /**
     * Returns null when nothing is stored. Otherwise it rebuilds the Album from the JSON written
     * by saveLastWatchProgram.
     */
    public static Album getLastWatchProgram() {
        String program_json = LastWatchProgramStore.getLastWatchProgram("");
        Album album = null;

        if (!TextUtils.isEmpty(program_json)) {
            LogUtils.i("Elder/TSPlayLastWatchProgramMgr", "getLastWatchProgram: ", program_json);
            album = JsonUtils.parseData(program_json, Album.class);
        }
        return album;
    }

    public static void clearLastWatchProgram() {
        LastWatchProgramStore.clearLastWatchProgram();
    }

}
