package com.norlelor.tvapi.tv3.result;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.Chn;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

public class AlbumListResult extends ApiResult {
	public int docs;//文档数
	public List<Chn> chnList;//频道列表
	public List<EPGData> epg;
	public String isreplaced;
	public long total;//查询数量
	public String bkt;
	/**
	 * Kept as a raw fastjson object, so callers read its keys themselves, with no typed model.
	 */
	public JSONObject graphType;
	public long time;
	public String qisoUrl;
	public String url;
	public String session;
	public String eventId;
	public int qisost;
	public String realQuery;
}
