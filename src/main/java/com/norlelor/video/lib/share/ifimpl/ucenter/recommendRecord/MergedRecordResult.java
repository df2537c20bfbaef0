package com.norlelor.video.lib.share.ifimpl.ucenter.recommendRecord;

import com.norlelor.uikit.model.ItemInfoModel;
import com.norlelor.video.lib.framework.core.utils.ListUtils;

import java.util.List;

/**
 *  数据合并封装
 */

public class MergedRecordResult {
    /**
     * Filled by mergeBiAndRecord. items may hold one more entry than records, the divider.
     */
    public List<ItemInfoModel> items;
    public List<RecommendRecordModel> records;

    /**
     * Empty when either list is null or empty.
     */
    public boolean isEmpty() {
        return ListUtils.isEmpty(records) || ListUtils.isEmpty(items);
    }
}
