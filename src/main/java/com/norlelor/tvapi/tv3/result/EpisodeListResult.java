package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.crypto.StringUtils2;
import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

public class EpisodeListResult extends ApiResult {
    public String code;
    public String albumName;
    public List<EPGData> epg;
    public boolean hasMore;
    public long superId;
    public String chnName;
    public int chnId;
    public int pos;
    public int total;
    public long albumId;
    public long sourceCode;

	// Copies the album and channel info of the list onto each episode
	public List<EPGData> getEPGList() {
    	if (epg != null && epg.size() > 0) {
    		for (EPGData data : epg) {
    			// Only a non-empty list-level name overwrites an episode's own, so a blank
    			// albumName or chnName leaves entries unchanged.
    			if (!StringUtils2.isAllEmpty(albumName))
    				data.albumName = albumName;
    			// A chnId of 0 counts as unset and keeps each episode's own id.
    			if (chnId != 0)
    				data.chnId = chnId;
    			if (!StringUtils2.isAllEmpty(chnName))
    				data.chnName = chnName;
    		}
    	}
    	// The same list is returned, with its entries changed in place.
    	return epg;
    }
}
