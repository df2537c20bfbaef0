package com.norlelor.tileui.style.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Map;

/**
 * One style element; focus and unfocus maps hold per-state overrides.
 */
public class StyleProperty extends StyleAttributes {

	@JSONField(name="id")
	public String id;

	@JSONField(name="type")
	public String type;

	@JSONField(name="unfocus")
	public Map<String, Object> unfocus;

	@JSONField(name="focus")
	public Map<String, Object> focus;

}
