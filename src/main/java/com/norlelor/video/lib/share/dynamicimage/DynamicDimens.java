package com.norlelor.video.lib.share.dynamicimage;

import com.norlelor.video.lib.share.utils.ResourceUtil;

//-----------------------------样式-----------------------------
public class DynamicDimens
{
	
	/**
	 * All fields are read once, when the class is first loaded, and later resource changes are not
	 * picked up. Several fields read the same dimension resource.
	 */
	public static int marginTop = ResourceUtil
			.getDimen(2131165692);
	public static int marginBottom = ResourceUtil
			.getDimen(2131165692);
	
	public static int textSize = ResourceUtil
			.getDimen(2131166475);
	public static int textSizeSmall = ResourceUtil
			.getDimen(2131166475);
	
	public static int lineSpacing = ResourceUtil
	.getDimen(2131166881);
	
	public static int padding = ResourceUtil
	.getDimen(2131166475);
		
	public static int iconSize = ResourceUtil
	.getDimen(2131167003);;
	public static int iconSizeSmall = ResourceUtil
	.getDimen(2131167003);;
	
	  //图标宽
	public static int episodeBitmapWidth = ResourceUtil
	.getDimen(2131167099);
	
	// 图标高
	public static int episodeBitmapHeight = ResourceUtil
	.getDimen(2131166475);

		
}
