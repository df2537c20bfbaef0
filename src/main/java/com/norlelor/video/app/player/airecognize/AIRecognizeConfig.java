package com.norlelor.video.app.player.airecognize;

import android.annotation.SuppressLint;
import android.util.Log;

import com.norlelor.tvapi.tv3.cache.ApiDataCache;
import com.norlelor.video.lib.framework.core.utils.io.HttpUtil;
import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.player.feature.airecognize.controller.RecognizeInfo;

@SuppressLint({"LongLogTag"})
public class AIRecognizeConfig implements RecognizeInfo {
    @Override // com.norlelor.video.player.feature.airecognize.controller.RecognizeInfo
    public String fetchTagData() {
        String apiUrl = GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel().getAIRecognizeTagUrl();
        Log.i("AIRecognizeController_Config", "get dynamicq url:" + apiUrl);
        return new HttpUtil(apiUrl).get();
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.RecognizeInfo
    public int getDrmEnableFlag() {
        // Read from the register-data cache, like getAuthorization.
        return ApiDataCache.getRegisterDataCache().getDrmEnableFlag();
    }

    @Override // com.norlelor.video.player.feature.airecognize.controller.RecognizeInfo
    public String getAuthorization() {
        return ApiDataCache.getRegisterDataCache().getAuthorization();
    }
}
