package com.norlelor.video.app.message;

/**
 * Attribute id arrays for obtainStyledAttributes. Each <Array>_<attr> constant is the position of
 * that attribute in its array, and so also in the TypedArray that is returned.
 */
public final class R$styleable {
	  /**
	   * This array holds 41 ids at indices 0 to 40. They stay in ascending order, as
	   * obtainStyledAttributes requires, so framework ids (0x01 package) come before this app's
	   * ids (0x7f package). Inserting or reordering an id shifts every index constant that follows
	   * it.
	   */
	  public static final int[] ActionBarCustomView = {
	  	0x0101000e, 0x01010095, 0x01010097, 0x0101014f, 
	  	0x0101038c, 0x010103ac, 0x7f010002, 0x7f010003, 
	  	0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
	  	0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
	  	0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f, 
	  	0x7f010010, 0x7f010011, 0x7f010012, 0x7f010013, 
	  	0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 
	  	0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b, 
	  	0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f, 
	  	0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 
	  	0x7f010024
	  };

	  /**
	   * For example, index 1 selects 0x01010095, the second id above. The named indexes are not
	   * declared in array order, so match each one by its value.
	   */
	  public static final int ActionBarCustomView_android_textSize = 1;

	  public static final int ActionBarCustomView_android_textStyle = 2;

	  public static final int ActionBarCustomView_android_text = 3;

	  public static final int ActionBarCustomView_android_textAllCaps = 4;

	  public static final int ActionBarCustomView_android_fontFamily = 5;

	  /**
	   * Index 0 holds the smallest id in the array.
	   */
	  public static final int ActionBarCustomView_android_enabled = 0;

	  public static final int ActionBarCustomView_action_bar_item_textColor = 8;

	  public static final int ActionBarCustomView_action_bar_item_iconFont = 12;

	  public static final int ActionBarCustomView_action_bar_item_iconResource = 14;

	  public static final int ActionBarCustomView_action_bar_item_textSize = 13;

	  public static final int ActionBarCustomView_action_bar_item_text = 7;

	  public static final int ActionBarCustomView_action_bar_item_messageDrawable = 15;

	  public static final int ActionBarCustomView_action_bar_item_iconColor = 9;

	  public static final int ActionBarCustomView_action_bar_item_textFont = 10;

	  public static final int ActionBarCustomView_action_bar_item_textFontRes = 11;

	  public static final int ActionBarCustomView_action_bar_item_textAllCaps = 38;

	  public static final int ActionBarCustomView_action_bar_item_focusStartColor = 32;

	  public static final int ActionBarCustomView_action_bar_item_focusEndColor = 33;

	  public static final int ActionBarCustomView_action_bar_item_defaultColor = 6;

	  public static final int ActionBarCustomView_action_bar_item_disabledColor = 34;

	  public static final int ActionBarCustomView_action_bar_item_disabledTextColor = 35;

	  public static final int ActionBarCustomView_action_bar_item_disabledBorderColor = 36;

	  public static final int ActionBarCustomView_action_bar_item_radius = 37;

	  public static final int ActionBarCustomView_action_bar_item_radiusTopLeft = 25;

	  public static final int ActionBarCustomView_action_bar_item_radiusTopRight = 26;

	  public static final int ActionBarCustomView_action_bar_item_radiusBottomLeft = 27;

	  public static final int ActionBarCustomView_action_bar_item_radiusBottomRight = 28;

	  public static final int ActionBarCustomView_action_bar_item_borderColor = 30;

	  public static final int ActionBarCustomView_action_bar_item_borderWidth = 31;

	  public static final int ActionBarCustomView_action_bar_item_textGravity = 20;

	  public static final int ActionBarCustomView_action_bar_item_textPosition = 19;

	  public static final int ActionBarCustomView_action_bar_item_iconPaddingLeft = 21;

	  public static final int ActionBarCustomView_action_bar_item_iconPaddingRight = 22;

	  public static final int ActionBarCustomView_action_bar_item_iconPaddingBottom = 24;

	  public static final int ActionBarCustomView_action_bar_item_iconPaddingTop = 23;

	  public static final int ActionBarCustomView_action_bar_item_ghost = 39;

	  public static final int ActionBarCustomView_action_bar_item_icon_right_margin = 29;

	  public static final int ActionBarCustomView_action_bar_item_fontIconSize = 17;

	  public static final int ActionBarCustomView_action_bar_item_fontIconResource = 16;

	  /**
	   * 40 is the last index. A new attribute needs both a new array entry and index 41.
	   */
	  public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;

	  public static final int ActionBarCustomView_action_bar_item_iconPosition = 18;

	  /**
	   * Four app ids occupy indices 0 to 3.
	   */
	  public static final int[] NewGiantAdToolItemView = {
	  	0x7f010041, 0x7f010042, 0x7f010043, 0x7f010044
	  };

	  public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;

	  public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;

	  public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;

	  public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;

	  /**
	   * Only index 0 is a framework id (scaleType). The twelve riv_ attributes take indices 1 to
	   * 12 in id order.
	   */
	  public static final int[] RoundedImageView = {
	  	0x0101011d, 0x7f01004a, 0x7f01004b, 0x7f01004c, 
	  	0x7f01004d, 0x7f01004e, 0x7f01004f, 0x7f010050, 
	  	0x7f010051, 0x7f010052, 0x7f010053, 0x7f010054, 
	  	0x7f010055
	  };

	  public static final int RoundedImageView_riv_border_color = 7;

	  public static final int RoundedImageView_riv_border_width = 6;

	  public static final int RoundedImageView_riv_corner_radius = 1;

	  public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;

	  public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;

	  public static final int RoundedImageView_riv_corner_radius_top_left = 2;

	  public static final int RoundedImageView_riv_corner_radius_top_right = 3;

	  public static final int RoundedImageView_riv_mutate_background = 8;

	  public static final int RoundedImageView_riv_oval = 9;

	  public static final int RoundedImageView_riv_tile_mode = 10;

	  public static final int RoundedImageView_riv_tile_mode_x = 11;

	  public static final int RoundedImageView_riv_tile_mode_y = 12;

	  public static final int RoundedImageView_android_scaleType = 0;

	  /**
	   * In a single-entry array, the one attribute always has index 0.
	   */
	  public static final int[] alignmenttextview = {
	  	0x7f010077
	  };

	  public static final int alignmenttextview_max_line_is = 0;

	  public static final int[] icontext = {
	  	0x7f010090, 0x7f010091, 0x7f010092
	  };

	  public static final int icontext_max_line = 0;

	  public static final int icontext_line_space = 1;

	  public static final int icontext_text_align = 2;

	  public static final int[] DetailExpandLayout = {
	  	0x7f010034
	  };

	  public static final int DetailExpandLayout_direction = 0;

	  public static final int[] DetailExpandButton = {
	  	0x7f010031, 0x7f010032, 0x7f010033
	  };

	  public static final int DetailExpandButton_dis = 0;

	  public static final int DetailExpandButton_src = 1;

	  public static final int DetailExpandButton_canExpand = 2;

	  public static final int[] TopLayers = {
	  	0x7f01006c, 0x7f01006d, 0x7f01006e
	  };

	  public static final int TopLayers_focusView = 0;

	  public static final int TopLayers_offLightLayer = 1;

	  public static final int TopLayers_WaveAnimLayer = 2;

	  /**
	   * The three layouts map to indices 0 to 2, following ascending id order.
	   */
	  public static final int[] ContentView = {
	  	0x7f01002e, 0x7f01002f, 0x7f010030
	  };

	  public static final int ContentView_layout_empty = 0;

	  public static final int ContentView_layout_error = 1;

	  public static final int ContentView_layout_loading = 2;

	  public static final int[] SmartViewPager = {
	  	0x7f01006a
	  };

	  public static final int SmartViewPager_orientationpage = 0;
}
