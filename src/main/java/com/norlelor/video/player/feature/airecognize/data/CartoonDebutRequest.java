package com.norlelor.video.player.feature.airecognize.data;

import java.util.HashMap;
import java.util.Map;

import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

/**
 * Requests the debut episodes of a cartoon person within an album. The result has type 7, with
 * personId stored as its url.
 */
public class CartoonDebutRequest extends AIRecognizeVideoRequest {
    private String personId;

    @Override
    public BaseResult getResult() {
        return getVideoResult();
    }

    private int pageNum;
    private int pageSize;
    private String albumId;
    private ListResult result;

    public CartoonDebutRequest(String personId, int pageNum, int pageSize, String albumId) {
        super();
        this.personId = personId;
        this.result = new ListResult(7, this.personId);
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.albumId = albumId;
    }

    @Override
    public int getType() {
        return result.getType();
    }

    @Override
    public void execute() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("albumId", albumId);
        params.put("personId", personId);
        params.put("pn", String.valueOf(pageNum));
        params.put("ps", String.valueOf(pageSize));
        // Reads controller, so setController() must have been called before execute().
        params.put("drmEnabled", String.valueOf(controller.getInfoCode()));
        String path = "/api/ai/cartoon/debutEpisode" + QueryStringUtils.toQueryString(params);
        // Caching is on, and the cache key is the full path with its query, so every album, person
        // and page is cached separately.
        request("itv_aiCartoonDebutEpisode", path, "", null, true);
    }

    @Override
    public ListResult getVideoResult() {
        return result;
    }


}
