package com.norlelor.video.lib.share.uikit2.card;

import com.norlelor.uikit.model.CardInfoModel;

/**
 * 提供以card维度的pingback参数辅助接口。
 */
public interface CardModelProvider {
    /**
     * 获取card维度pingback公共参数
     *
     * @return CardInfoModel
     */
    CardInfoModel getCommonMap();

    /**
     * 是否要上报
     *
     * @return 是否要上报标志 false：不上报，true:上报
     */
    boolean shouldReport();
}
