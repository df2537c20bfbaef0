package com.norlelor.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 卡片主体样式信息
 *
 */
public class CardBody implements Serializable, Cloneable {

	private CardStyle style;
	private List<ItemInfoModel> items = new ArrayList<ItemInfoModel>();
	private int no_limit;
	private int item_limit;

	//holder必须有getter,setter,否则其它取值都为空
	public List<ItemInfoModel> getItems() {
		return items;
	}

	public void setItems(List<ItemInfoModel> items) {
		this.items = items;
	}

	/**
	 * Never returns null. A missing style is replaced by a new empty CardStyle, which stays on
	 * this body.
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

	public int getNo_limit() {
		return no_limit;
	}

	public void setNo_limit(int no_limit) {
		this.no_limit = no_limit;
	}

	public int getItem_limit() {
		return item_limit;
	}

	public void setItem_limit(int item_limit) {
		this.item_limit = item_limit;
	}

	@JSONField(serialize = false)
	@Override
	public CardBody clone() {
		CardBody CardModelHolder = null;
		try {
			CardModelHolder = (CardBody) super.clone();
			// The style is copied, so layout changes on the copy stay local. The items list is
			// still shared with the original. Going through getStyle also gives this body a style
			// if it had none.
			CardModelHolder.setStyle(getStyle().clone());
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return CardModelHolder;
	}

}
