package com.norlelor.video.lib.share.home.promotion;

import com.norlelor.video.app.albumdetail.data.result.TargetDeliveryInfo;

/**
 * The targeted promotions the server answers: its code and each position's values
 * (PositionValues), by position key. The same reply the detail page reads as TargetDeliveryInfo.
 */
public class TargetPromotionModel extends TargetDeliveryInfo {
}
