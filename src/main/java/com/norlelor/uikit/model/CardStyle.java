package com.norlelor.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlelor.uikit.utils.ResourceUtil;

import java.io.Serializable;

/**
 * 卡片样式信息
 *
 */
public class CardStyle implements Serializable, Cloneable {
	private int w;
	private int h;
	private String pd;
	private int pd_l;
	private int pd_r;
	private int pd_t;
	private int pd_b;
	private String mg;
	private int mg_l;
	private int mg_r;
	private int mg_t;
	private int mg_b;
	private float scale;
	private int space_v;
	private int space_h;
	private String layout;
	private String column;
	private String orientation;

	/**
	 * How many comma-separated values pd and mg must have, in the order left, top, right, bottom.
	 */
	public static final int SIZE_LENGTH = 4;

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public String getPd() {
		return pd;
	}

	public void setPd(String pd) {
		// Parses "l,t,r,b" and converts each part with ResourceUtil.getPx. For example
		// "10,20,10,0" sets pd_l from 10, pd_t from 20, pd_r from 10 and pd_b from 0. A null
		// string or any other count keeps the previous side values.
		this.pd = pd;
		if (pd != null) {
			String[] padding = pd.split(",");
			if (padding != null && padding.length == SIZE_LENGTH) {
				// A part that is not an integer, including one with spaces such as " 20", throws
				// NumberFormatException.
				pd_l = ResourceUtil.getPx(Integer.valueOf(padding[0]));
				pd_t = ResourceUtil.getPx(Integer.valueOf(padding[1]));
				pd_r = ResourceUtil.getPx(Integer.valueOf(padding[2]));
				pd_b = ResourceUtil.getPx(Integer.valueOf(padding[3]));
			}
		}
	}

	public String getMg() {
		return mg;
	}

	public void setMg(String mg) {
		// Same order and rules as setPd. A null string or a wrong count keeps the previous
		// margins, and a non-integer part throws.
		this.mg = mg;
		if (mg != null) {
			String[] margin = mg.split(",");
			if (margin != null && margin.length == SIZE_LENGTH) {
				mg_l = ResourceUtil.getPx(Integer.valueOf(margin[0]));
				mg_t = ResourceUtil.getPx(Integer.valueOf(margin[1]));
				mg_r = ResourceUtil.getPx(Integer.valueOf(margin[2]));
				mg_b = ResourceUtil.getPx(Integer.valueOf(margin[3]));
			}
		}
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public int getSpace_v() {
		return space_v;
	}

	public void setSpace_v(int space_v) {
		this.space_v = space_v;
	}

	public int getSpace_h() {
		return space_h;
	}

	public void setSpace_h(int space_h) {
		this.space_h = space_h;
	}

	public String getLayout() {
		return layout;
	}

	public void setLayout(String layout) {
		this.layout = layout;
	}

	public String getColumn() {
		return column;
	}

	public void setColumn(String column) {
		this.column = column;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	/**
	 * @return the pd_l
	 */
	public int getPd_l() {
		return pd_l;
	}

	/**
	 * @param pd_l
	 *            the pd_l to set
	 */
	public void setPd_l(int pd_l) {
		// Setting one side directly does not update pd, so getPd may no longer match the side
		// values. The same holds for the other pd and mg setters.
		this.pd_l = pd_l;
	}

	/**
	 * @return the pd_r
	 */
	public int getPd_r() {
		return pd_r;
	}

	/**
	 * @param pd_r
	 *            the pd_r to set
	 */
	public void setPd_r(int pd_r) {
		this.pd_r = pd_r;
	}

	/**
	 * @return the pd_t
	 */
	public int getPd_t() {
		return pd_t;
	}

	/**
	 * @param pd_t
	 *            the pd_t to set
	 */
	public void setPd_t(int pd_t) {
		this.pd_t = pd_t;
	}

	/**
	 * @return the pd_b
	 */
	public int getPd_b() {
		return pd_b;
	}

	/**
	 * @param pd_b
	 *            the pd_b to set
	 */
	public void setPd_b(int pd_b) {
		this.pd_b = pd_b;
	}

	/**
	 * @return the mg_l
	 */
	public int getMg_l() {
		return mg_l;
	}

	/**
	 * @param mg_l
	 *            the mg_l to set
	 */
	public void setMg_l(int mg_l) {
		this.mg_l = mg_l;
	}

	/**
	 * @return the mg_r
	 */
	public int getMg_r() {
		return mg_r;
	}

	/**
	 * @param mg_r
	 *            the mg_r to set
	 */
	public void setMg_r(int mg_r) {
		this.mg_r = mg_r;
	}

	/**
	 * @return the mg_t
	 */
	public int getMg_t() {
		return mg_t;
	}

	/**
	 * @param mg_t
	 *            the mg_t to set
	 */
	public void setMg_t(int mg_t) {
		this.mg_t = mg_t;
	}

	/**
	 * @return the mg_b
	 */
	public int getMg_b() {
		return mg_b;
	}

	/**
	 * @param mg_b
	 *            the mg_b to set
	 */
	public void setMg_b(int mg_b) {
		this.mg_b = mg_b;
	}

	@JSONField(serialize = false)
	@Override
	public CardStyle clone() {
		CardStyle CardModelHolder = null;
		try {
			// The shallow copy is complete here, because every field is a primitive or a String.
			CardModelHolder = (CardStyle) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return CardModelHolder;
	}
}
