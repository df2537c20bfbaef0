package com.norlelor.video.player.feature.airecognize.data;

import java.util.HashMap;
import java.util.Map;

import com.norlelor.video.player.feature.airecognize.utils.QueryStringUtils;

/**
 * Requests a cartoon person's episode list. The result has type 6, with personId stored as its
 * url.
 */
public class CartoonEpisodeListRequest extends AIRecognizeVideoRequest{

	private String personId;

	@Override
	public BaseResult getResult() {
		return getVideoResult();
	}
	private int pageNum;
	private int pageSize;
	private ListResult result;


	public CartoonEpisodeListRequest(String personId, int pageNum, int pageSize) {
		super();
		this.personId = personId;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
		// getType() reads this result, so it must be created before the type is asked for.
		result = new ListResult(6, this.personId);
	}

	@Override
	public int getType() {
		return result.getType();
	}
	@Override
	protected void execute() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("personId", personId);
		params.put("pn", String.valueOf(pageNum));
		params.put("ps", String.valueOf(pageSize));
		params.put("drmEnabled", String.valueOf(controller.getInfoCode()));
		// The query holds page number and size, so each page gets its own cache entry.
		String path = "/api/ai/cartoon/episodeList" + QueryStringUtils.toQueryString(params);
		request("itv_aiCartoonEpisodeList", path, "", null, true);
	}

	@Override
	public ListResult getVideoResult() {
		return result;
	}

}
