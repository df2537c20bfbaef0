package com.norlelor.video.app.epg.home.eldermode.timesharing.model;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * 分时播放服务端下发的数据bean
 */
public class TSPlayServerData extends EPGData {
    public static final int FILTER_TYPE_UNKNOWN = 0;
    /**分时播放最近推荐*/
    public static final int FILTER_TYPE_TIME_SHARING_REC = 1;
    /**推荐追剧*/
    public static final int FILTER_TYPE_ACTIVE_RECORD = 2;
    public static final int FILTER_TYPE_PERSONALIZED_FLOWER = 3;

    /**
     * Parent item whose album becomes the relation album in TimeSharingPlayData.
     */
    public EPGData fatherEpg;
    public BIData BI_item;

    //BI打点相关区分数据来源的参数
    int getBIFilterType() {
        // A missing BI_item reads as 0, the same value as FILTER_TYPE_UNKNOWN.
        return  BI_item == null ? 0 : BI_item.filter_type;
    }

    private static final class BIData {
        public int filter_type;

        /**
         * Defaults to unknown until a filter type is assigned.
         */
        BIData() {
            this.filter_type = FILTER_TYPE_UNKNOWN;
        }
    }
}
