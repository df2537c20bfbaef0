/*
 * Wraps the optional promotion data. The private constructor leaves empty() and create() as the
 * only ways to build one, and empty() stands for no promotion.
 */
package com.norlelor.video.app.promotion.res;

import com.norlelor.tvapi.tv3.result.model.EPGData;

/**
 * The resource promotion to show at the top of the home page; resData is null when there is
 * none.
 */
public class ResPromotionModel {
    public final EPGData resData;

    private ResPromotionModel(EPGData resData) {
        this.resData = resData;
    }

    public static ResPromotionModel empty() {
        return new ResPromotionModel(null);
    }

    public static ResPromotionModel create(EPGData resData) {
        return new ResPromotionModel(resData);
    }
}
