/*
 * A plain mutable holder built by two factories. create copies the three values as given, without
 * checks. createNone marks the empty case with TYPE_NONE and leaves code and posValue null, so
 * callers tell the two cases apart by comparing type with TYPE_NONE.
 */
package com.norlelor.video.lib.share.home.promotion;

/**
 * One promotion for a position: its position key as type ("none" when there is none), the
 * server's code and the position's values.
 */
public class PromotionItem {

    public static final String TYPE_NONE = "none";

    public String type;
    public String code;
    public TargetPromotionModel.PositionValues posValue;

    public static PromotionItem create(String positionKey, TargetPromotionModel.PositionValues posValue, String code) {
        PromotionItem item = new PromotionItem();
        item.type = positionKey;
        item.posValue = posValue;
        item.code = code;
        return item;
    }

    public static PromotionItem createNone() {
        PromotionItem item = new PromotionItem();
        item.type = TYPE_NONE;
        return item;
    }

    @Override
    public String toString() {
        return "PromotionItem{type=" + type + ", code=" + code + ", posValue=" + posValue + '}';
    }
}
