package com.norlelor.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片的头信息(通常包括卡片的标题,基本样式)
 *
 */
public class CardHeader implements Serializable, Cloneable {

	private CardStyle style;
	private boolean showIcon = true;
	private List<ItemInfoModel> items = new ArrayList<ItemInfoModel>();

	//holder必须有getter,setter,否则其它取值都为空
	public List<ItemInfoModel> getItems() {
		return items;
	}

	public void setItems(List<ItemInfoModel> items) {
		this.items = items;
	}

	/**
	 * Creates and keeps an empty CardStyle when none is set, so callers never get null.
	 */
	public CardStyle getStyle() {
		if(style == null) {
			style = new CardStyle();
		}
		return style;
	}

	public void setStyle(CardStyle style) {
		this.style = style;
	}

	/**
	 * 是否显示头icon
	 * @return
	 */
	public boolean isShowIcon() {
		return showIcon;
	}

	public void setShowIcon(boolean showIcon) {
		this.showIcon = showIcon;
	}

	@JSONField(serialize = false)
	@Override
	public CardHeader clone() {
		CardHeader CardModelHolder = null;
		try {
			// Shallow copy. Style and items are the same objects as in this header, so changing
			// them affects both.
			CardModelHolder = (CardHeader) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return CardModelHolder;
	}
}
