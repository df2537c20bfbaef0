package com.norlelor.video.lib.share.sdk.player.data;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the runtime derives one from the class shape. Adding
 * or changing fields stops older serialized data from being read.
 */
public class InteractiveMarketingData implements Serializable {

	/**
	 * 提示框类型
	 */
	public static final int TYPE_TIP = 1;
	/**
	 * 广告类型
	 */
	public static final int TYPE_AD = 2;
	/**
	 * 预告类型
	 */
	public static final int TYPE_PREVUE = 3;
	/**
	 * 商品购买类型
	 */
	public static final int TYPE_PURCHASE = 4;

	/**
	 * -1 means none of the TYPE_ constants applies.
	 */
	public int type = -1; // 互动营销类型

	public String interfaceCode; // 互动接口代码
	public String strategyCode; // 内容包代码
	public String coverCode; // 窗口代码
	public String detailText; // 描述文字
	public String detailImgUrl; // 描述图片URL
	/**
	 * 换量接口 广告外链跳转类型
	 */
	public String linkType; // 广告外链跳转类型
	/**
	 * 换量接口 广告外链跳转URL
	 */
	public String linkUrl; // 广告外链跳转URL
	/**
	 * 会员接口商品编码fc
	 */
	public String fc;
	/**
	 * 会员接口营销Id
	 */
	public String fv;
	/**
	 * 会员接口商品ID
	 */
	public String linkVipProduct;
	/**
	 * 会员接口 商品自动续费
	 */
	public String linkAutoRenew;
	/**
	 * 会员接口 商品类型
	 */
	public String linkVipType;

	@Override
	public String toString() {
		return "InteractiveMarketingData@" + Integer.toHexString(hashCode()) + "{type="
				+ type + ", interfaceCode=" + interfaceCode + ", strategyCode="
				+ strategyCode + ", coverCode=" + coverCode + ", detailText="
				+ detailText + ", detailImgUrl=" + detailImgUrl + ", linkUrl=" + linkUrl + ", linkType=" + linkType +
				", linkVipProduct=" + linkVipProduct + ", linkAutoRenew=" + linkAutoRenew + ", linkVipType=" + linkVipType + '}';
	}


}
