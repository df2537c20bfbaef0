package com.norlelor.video.promotion;

/**
 * Each int[] lists attribute ids in ascending order. The int constants that follow are positions
 * in that array, used to index the values read with it.
 */
public final class R$styleable {
    /**
     * The array has 41 entries, so its index constants run from 0 to 40.
     */
    public static final int[] ActionBarCustomView = { 16842766, 16842901, 16842903, 16843087, 16843660, 16843692, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004 };
    /**
     * Index constants are listed by name, not by position. Their values follow the array order.
     */
    public static final int ActionBarCustomView_action_bar_item_borderColor = 30;
    public static final int ActionBarCustomView_action_bar_item_borderWidth = 31;
    public static final int ActionBarCustomView_action_bar_item_defaultColor = 6;
    public static final int ActionBarCustomView_action_bar_item_disabledBorderColor = 36;
    public static final int ActionBarCustomView_action_bar_item_disabledColor = 34;
    public static final int ActionBarCustomView_action_bar_item_disabledTextColor = 35;
    public static final int ActionBarCustomView_action_bar_item_focusEndColor = 33;
    public static final int ActionBarCustomView_action_bar_item_focusStartColor = 32;
    public static final int ActionBarCustomView_action_bar_item_fontIconResource = 16;
    public static final int ActionBarCustomView_action_bar_item_fontIconSize = 17;
    public static final int ActionBarCustomView_action_bar_item_ghost = 39;
    public static final int ActionBarCustomView_action_bar_item_iconColor = 9;
    public static final int ActionBarCustomView_action_bar_item_iconFont = 12;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingBottom = 24;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingLeft = 21;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingRight = 22;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingTop = 23;
    public static final int ActionBarCustomView_action_bar_item_iconPosition = 18;
    public static final int ActionBarCustomView_action_bar_item_iconResource = 14;
    public static final int ActionBarCustomView_action_bar_item_icon_right_margin = 29;
    public static final int ActionBarCustomView_action_bar_item_messageDrawable = 15;
    public static final int ActionBarCustomView_action_bar_item_radius = 37;
    public static final int ActionBarCustomView_action_bar_item_radiusBottomLeft = 27;
    public static final int ActionBarCustomView_action_bar_item_radiusBottomRight = 28;
    public static final int ActionBarCustomView_action_bar_item_radiusTopLeft = 25;
    public static final int ActionBarCustomView_action_bar_item_radiusTopRight = 26;
    public static final int ActionBarCustomView_action_bar_item_text = 7;
    public static final int ActionBarCustomView_action_bar_item_textAllCaps = 38;
    public static final int ActionBarCustomView_action_bar_item_textColor = 8;
    public static final int ActionBarCustomView_action_bar_item_textFont = 10;
    public static final int ActionBarCustomView_action_bar_item_textFontRes = 11;
    public static final int ActionBarCustomView_action_bar_item_textGravity = 20;
    public static final int ActionBarCustomView_action_bar_item_textPosition = 19;
    public static final int ActionBarCustomView_action_bar_item_textSize = 13;
    /**
     * 40 is the last valid index of the 41-entry array.
     */
    public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;
    /**
     * The six android_* indices, 0 to 5, point at the six leading entries of the array. The custom
     * attributes start at index 6.
     */
    public static final int ActionBarCustomView_android_enabled = 0;
    public static final int ActionBarCustomView_android_fontFamily = 5;
    public static final int ActionBarCustomView_android_text = 3;
    public static final int ActionBarCustomView_android_textAllCaps = 4;
    public static final int ActionBarCustomView_android_textSize = 1;
    public static final int ActionBarCustomView_android_textStyle = 2;
    /**
     * Three entries, indexed by layout_empty = 0, layout_error = 1 and layout_loading = 2.
     */
    public static final int[] ContentView = { 2130772014, 2130772015, 2130772016 };
    public static final int ContentView_layout_empty = 0;
    public static final int ContentView_layout_error = 1;
    public static final int ContentView_layout_loading = 2;
    public static final int[] DetailExpandButton = { 2130772017, 2130772018, 2130772019 };
    public static final int DetailExpandButton_canExpand = 2;
    public static final int DetailExpandButton_dis = 0;
    public static final int DetailExpandButton_src = 1;
    public static final int[] DetailExpandLayout = { 2130772020 };
    public static final int DetailExpandLayout_direction = 0;
    public static final int[] NewGiantAdToolItemView = { 2130772033, 2130772034, 2130772035, 2130772036 };
    public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
    public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
    public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
    public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
    /**
     * The single android_* entry sits at index 0, and the twelve riv_* attributes take indices 1
     * to 12.
     */
    public static final int[] RoundedImageView = { 16843037, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053 };
    public static final int RoundedImageView_android_scaleType = 0;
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
    public static final int[] SmartViewPager = { 2130772074 };
    public static final int SmartViewPager_orientationpage = 0;
    /**
     * Indices follow array order, not name order. focusView is 0 and WaveAnimLayer is 2.
     */
    public static final int[] TopLayers = { 2130772076, 2130772077, 2130772078 };
    public static final int TopLayers_WaveAnimLayer = 2;
    public static final int TopLayers_focusView = 0;
    public static final int TopLayers_offLightLayer = 1;
    public static final int[] alignmenttextview = { 2130772087 };
    public static final int alignmenttextview_max_line_is = 0;
    /**
     * max_line is index 0 and line_space is 1, so names and positions are not in the same order.
     */
    public static final int[] icontext = { 2130772112, 2130772113, 2130772114 };
    public static final int icontext_line_space = 1;
    public static final int icontext_max_line = 0;
    public static final int icontext_text_align = 2;
}
