package com.norlelor.video.lib.share.data.giantad;

import com.norlelor.uikit.model.CardInfoModel;

/**
 * 悬浮大广告UI card model的封装
 */
public class GiantAdFirstCardInfoModel {
    /**
     * 封装的card model
     */
    private CardInfoModel mCardInfoModel;

    /**
     * 构造函数
     *
     * @param cardInfoModel card model
     */
    public GiantAdFirstCardInfoModel(CardInfoModel cardInfoModel) {
        mCardInfoModel = cardInfoModel;
    }

    /**
     * 获取card model
     *
     * @return card model
     */
    public CardInfoModel getCardInfoModel() {
        return mCardInfoModel;
    }

    /**
     * Example output with nothing wrapped: GiantAdFirstCardInfoModel{mCardInfoModel=null}.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("GiantAdFirstCardInfoModel{")
                .append("mCardInfoModel=")
                .append(mCardInfoModel)
                .append("}");
        return sb.toString();
    }
}
