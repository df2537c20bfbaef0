package com.norlelor.tileui.style.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.norlelor.tileui.tile.a.PropertyParser;

/**
 * 都应该继承这个属性集
 */
public class StyleAttributes {
	/**
	 * 图片
	 */
	@JSONField(name = "image")
	public String image;
	/**
	 * 默认图片
	 */
	@JSONField(name = "default_image")
	public String defaultImage;
	
	/**
	 * 文字
	 */
	@JSONField(name = "text")
	public String text;

	/**
	 * 背景
	 */
	@JSONField(name = "bg")
	public String background;

	/**
	 * 最小宽
	 */
	@JSONField(name = "min_w")
	public int minWidth;

	/**
	 * 最小高
	 */
	@JSONField(name = "min_h")
	public int minHeight;

	/**
	 * 最大宽
	 */
	@JSONField(name = "max_w")
	public int maxWidth;

	/**
	 * 字体颜色
	 */
	@JSONField(name = "font_color")
	public String fontColor;

	/**
	 * 字体大小
	 */
	@JSONField(name = "font_size")
	public int fontSize;

	/**
	 * 对齐方式
	 */
	@JSONField(name = "text_align")
	public String textAlign;

	/**
	 * 显示方式
	 */
	@JSONField(name = "ellipsis")
	public String ellipsis = "end";

	/**
	 * 字体
	 */
	@JSONField(name = "font_family")
	public String fontFamily;

	/**
	 * 有效性:empty/never
	 */
	@JSONField(name = "invalid")
	public String invalid;

	/**
	 * padding
	 */
	@JSONField(name = "pd")
	public int padding;
	
	/**
	 * padding left
	 */
	@JSONField(name = "pd_l")
	public int paddingLeft;

	/**
	 * padding top
	 */
	@JSONField(name = "pd_t")
	public int paddingTop;
	
	/**
	 * padding right
	 */
	@JSONField(name = "pd_r")
	public int paddingRight;

	/**
	 * padding bottom
	 */
	@JSONField(name = "pd_b")
	public int paddingBottom;

	/**
	 * 图片裁剪：fitXY/matrix
	 */
	@JSONField(name = "scale_type")
	public String scaleType = "fitXY";
	/**
	 * 形状：rect/circle
	 */
	@JSONField(name = "shape")
	public String shape;

	/**
	 * 可见性
	 */

	@JSONField(name="visibility")
	public String visibility = "visible";
	/**
	 * 字体风格
	 */
	@JSONField(name = "font_style")
	public String fontStyle;
	/**
	 * 行间距
	 */
	@JSONField(name = "line_space")
	public int lineSpace;

	/**
	 * 马林格跑动时两次跑动间的空间距离
	 */
	@JSONField(name="marquee_space")
	public int marqueeSpace = PropertyParser.DEFAULT_MARQUEE_SPACE;
	
	/**
	 * 马林格重复次数
	 */
	@JSONField(name="marquee_repeat")
	public int marqueeRepeat = -1;
	
	/**
	 * 马林格延时
	 */
	@JSONField(name="marquee_delay")
	public int marqueeDelay = 1000;
	
	/**
	 * 高
	 */
	@JSONField(name = "h")
	public String height;
	
	/**
	 * 下边距
	 */
	@JSONField(name = "mg_b")
	public int marginBottom;
	
	/**
	 * 在某个布局右侧
	 */
	@JSONField(name = "right_of")
	public String rightOf;
	
	/**
	 * 右靠齐某个布局
	 */
	@JSONField(name = "align_right")
	public String alignRight;
	
	/**
	 * 文字的前缀图片
	 */
	@JSONField(name = "prefix_img")
	public String prefixImage;
	
	/**
	 * 前缀图片边距
	 */
	@JSONField(name = "prefix_img_pd")
	public String prefixImagePadding;
	
	/**
	 * 左边距
	 */
	@JSONField(name = "mg_l")
	public int marginLeft;
	
	/**
	 * 宽
	 */
	@JSONField(name = "w")
	public String width;
	
	/**
	 * 上边距
	 */
	@JSONField(name = "mg_t")
	public int marginTop;
	
	/**
	 * 对齐容器
	 */
	@JSONField(name = "align_container")
	public String alignContainer;
	
	/**
	 * 右边距
	 */
	@JSONField(name = "mg_r")
	public int marginRight;
	
	/**
	 * 在某个布局左侧
	 */
	@JSONField(name = "left_of")
	public String leftOf;
	
	/**
	 * 在某个布局下
	 */
	@JSONField(name = "below")
	public String below;
	
	/**
	 * 在某个布局上
	 */
	@JSONField(name = "above")
	public String above;
	
	/**
	 * 左靠齐某个布局
	 */
	@JSONField(name = "align_left")
	public String alignLeft;
	
	/**
	 * 底靠齐某个布局
	 */
	@JSONField(name = "align_bottom")
	public String alignBottom;
	
	/**
	 * 顶靠齐某个布局
	 */
	@JSONField(name = "align_top")
	public String alignTop;
	
	/**
	 * 最大行数
	 */
	@JSONField(name = "max_line")
	public int maxLine = 1;
}
