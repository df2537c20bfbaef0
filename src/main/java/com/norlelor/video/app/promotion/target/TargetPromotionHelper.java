package com.norlelor.video.app.promotion.target;

import com.norlelor.video.lib.share.home.promotion.PromotionItem;
import com.norlelor.video.lib.share.home.promotion.TargetPromotionModel;

class TargetPromotionHelper {
  /**
   * Returns "" when posValue or kv is null. Callers test with "1".equals, so a null or empty value
   * reads as off.
   */
  static String getKvValue(TargetPromotionModel.PositionValues posValue, String key) {
    return posValue != null && posValue.kv != null ? posValue.kv.get(key) : "";
  }

  /**
   * Immediate only when neither the delay flag nor the auto-start flag is set.
   */
  static boolean isImmediateShow(PromotionItem promotionItem) {
    return !isDelayShow(promotionItem) && !isAutoStartSwitch(promotionItem);
  }

  /**
   * Only the exact value "1" turns the flag on.
   */
  static boolean isDelayShow(PromotionItem promotionItem) {
    boolean result = false;
    if (promotionItem != null && promotionItem.posValue != null
        && promotionItem.posValue.kv != null) {
      String isDelay = getKvValue(promotionItem.posValue, "delayshow");
      result = "1".equals(isDelay);
    }

    return result;
  }

  static boolean isAutoStartSwitch(PromotionItem promotionItem) {
    boolean result = false;
    if (promotionItem != null && promotionItem.posValue != null
        && promotionItem.posValue.kv != null) {
      String isAuto = getKvValue(promotionItem.posValue, "autostartswitch");
      result = "1".equals(isAuto);
    }

    return result;
  }
}
