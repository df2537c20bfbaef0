/*
 * Plain field holder; giftList holds a list of GiftInfo, while giftList_1 holds a single GiftInfo.
 */
package com.norlelor.tvapi.tv3.result;

import com.norlelor.tvapi.tv3.ApiResult;
import com.norlelor.tvapi.tv3.result.model.GiftInfo;

import java.util.List;

/**
 * An activity's gifts and its guide pictures.
 */
public class ActivityDetailResult extends ApiResult {
    public String guideFocusPic;
    public String guideNonFocusPic;
    public List<GiftInfo> giftList;
    public GiftInfo giftList_1;
}
