package com.norlelor.video.app.albumdetail.data.model;

/**
 * Viewing-card offer. Both prices are kept as strings, and nothing in this class parses them.
 */
public class ViewingCardInfo {
    public String price; // 原价
    public String costPrice; // 现价
    public boolean supportsViewingCard; // 观影卡

    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("isSupportViewingCard = ")
             .append(supportsViewingCard)
             .append(" ,mPrice = ")
             .append(price)
             .append(" ,mCostPrice = ")
             .append(costPrice);
        return buffer.toString();
    }
}
