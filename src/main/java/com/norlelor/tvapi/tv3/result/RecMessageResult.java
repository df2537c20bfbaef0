package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * Response carrying an epg list; epg is null unless filled, so check it before use.
 */
public class RecMessageResult extends ApiResult {
    public String aid;
    public String eventId;
    public List<EPGData> epg;
    public String area;
    public String bucket;
}
