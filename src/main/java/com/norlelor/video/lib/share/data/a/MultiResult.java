package com.norlelor.video.lib.share.data.a;

import com.norlelor.tvapi.tv3.ApiException;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.List;

/**
 * 作用：结果集
 */
public class MultiResult {
    /**
     * This is the tv3 ApiException, unlike the one in SingleResult.
     */
    public ApiException exception;
    public List<EPGData> epgList;
    public boolean failed;
}
