package com.norlelor.video.player.feature.airecognize.data;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.feature.airecognize.bean.AIRecognizeAlbumInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply the ListResult. getResult returns the same object that parseResponse fills, so
 * both see the parsed items.
 */
public abstract class AIRecognizeVideoRequest
        extends BaseRequest2
{
    private final String logTag = "AIRecognizeController_videoRequest@" + Integer.toHexString(hashCode());

    @Override
    public BaseResult getResult()
    {
        return getVideoResult();
    }

    public abstract ListResult getVideoResult();

    /**
     * Paging fields are copied whether or not epgs exists, and missing ones read as 0. Non-object
     * entries in epgs are skipped. Returns true only when at least one object was parsed into the
     * list.
     */
    @Override
    public boolean parseResponse(JSONObject responseJsonObj)
    {
        int pageNo = responseJsonObj.optInt("pageNo");
        int pageSize = responseJsonObj.optInt("pageSize");
        int pageTotal = responseJsonObj.optInt("pageTotal");
        long total = responseJsonObj.optLong("total");
        JSONArray epgArray = responseJsonObj.optJSONArray("epgs");

        ListResult result = getVideoResult();
        result.setTotal(pageNo);
        result.setIndex(pageSize);
        result.setPage(pageTotal);
        result.setId(total);

        LogUtils.i(this.logTag, new Object[] { " epg epgArray:", epgArray });
        boolean isVideoInfoValid = false;
        if (epgArray != null)
        {
            List<AIRecognizeAlbumInfo> resultList = new ArrayList<>();
            JSONObject epgObj = null;
            AIRecognizeAlbumInfo epg = null;
            LogUtils.d(this.logTag, new Object[] { " epg json size:", Integer.valueOf(epgArray.length()) });
            for (int i = 0; i < epgArray.length(); i++)
            {
                epgObj = epgArray.optJSONObject(i);
                if (epgObj != null)
                {
                    epg = new AIRecognizeAlbumInfo();
                    epg.parse(epgObj);
                    resultList.add(epg);
                }
            }
            LogUtils.d(this.logTag, new Object[] { " Video request result size:", Integer.valueOf(resultList.size()) });
            result.setItems(resultList);
            if (resultList.size() > 0) {
                isVideoInfoValid = true;
            }
        }
        return isVideoInfoValid;
    }
}
