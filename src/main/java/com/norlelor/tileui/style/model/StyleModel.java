package com.norlelor.tileui.style.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A named style: its layout and the elements it contains.
 */
public class StyleModel {
	@JSONField(name="name")
	public String name;

	@JSONField(name="layout")
	public String layout;

	@JSONField(name="elements")
	public StyleProperty[] elements;
}
