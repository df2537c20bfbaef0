package com.norlelor.video.lib.share.data.a;

import com.norlelor.tvapi.api.ApiException;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * 作用：结果集(单个)
 */
public class SingleResult {
    public ApiException exception;
    public List<EPGData> epgList;
    public boolean failed;

    @Override
    public String toString() {
        // Reports only the failed flag, not the exception or list.
        return "SingleResult{error=" + failed + "}";
    }
}
