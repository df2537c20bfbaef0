package com.norlelor.video.app.setting;

/**
 * Each int constant is a position inside the int[] array with the same prefix. It is used as the
 * index into the TypedArray that obtainStyledAttributes returns when given that array. Constants
 * are listed by name, not by index. An index must stay below its array's length, and reordering an
 * array shifts every matching index, so the two must change together.
 */
public final class R$styleable {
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
    public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;
    /**
     * The six android_ indices read the platform entries at the front of the array below, not the
     * item attributes with similar names. For example, android_textSize is 1 while
     * action_bar_item_textSize is 13.
     */
    public static final int ActionBarCustomView_android_enabled = 0;
    public static final int ActionBarCustomView_android_fontFamily = 5;
    public static final int ActionBarCustomView_android_text = 3;
    public static final int ActionBarCustomView_android_textAllCaps = 4;
    public static final int ActionBarCustomView_android_textSize = 1;
    public static final int ActionBarCustomView_android_textStyle = 2;
    /**
     * The values ascend, so the android_ entries (all below 2130771970) take indices 0 to 5 and
     * the item attributes take 6 to 40. Index 0 reads 16842766 and index 6 (defaultColor) reads
     * 2130771970. With 41 entries, 40 is the highest valid index.
     */
    public static final int[] ActionBarCustomView = {16842766, 16842901, 16842903, 16843087, 16843660, 16843692, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004};
    public static final int ContentView_layout_empty = 0;
    public static final int ContentView_layout_error = 1;
    public static final int ContentView_layout_loading = 2;
    /**
     * Indices 0 to 2 follow the entries in order: layout_empty reads 2130772014, layout_error
     * 2130772015 and layout_loading 2130772016.
     */
    public static final int[] ContentView = {2130772014, 2130772015, 2130772016};
    public static final int DetailExpandButton_canExpand = 2;
    public static final int DetailExpandButton_dis = 0;
    public static final int DetailExpandButton_src = 1;
    public static final int[] DetailExpandButton = {2130772017, 2130772018, 2130772019};
    public static final int DetailExpandLayout_direction = 0;
    /**
     * Single-entry arrays such as this one, SmartViewPager and alignmenttextview accept only index
     * 0.
     */
    public static final int[] DetailExpandLayout = {2130772020};
    public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
    public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
    public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
    public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
    /**
     * Indices do not follow name order here: ngiant_ad_text is 0 and ngiant_ad_auto_fix is 3, the
     * last of the four entries.
     */
    public static final int[] NewGiantAdToolItemView = {2130772033, 2130772034, 2130772035, 2130772036};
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
    /**
     * Only index 0 (android_scaleType, 16843037) is a platform value. The riv_ indices 1 to 12
     * follow the remaining entries in order, so riv_tile_mode_y = 12 reads 2130772053.
     */
    public static final int[] RoundedImageView = {16843037, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
    public static final int SmartViewPager_orientationpage = 0;
    public static final int[] SmartViewPager = {2130772074};
    public static final int TopLayers_WaveAnimLayer = 2;
    public static final int TopLayers_focusView = 0;
    public static final int TopLayers_offLightLayer = 1;
    public static final int[] TopLayers = {2130772076, 2130772077, 2130772078};
    public static final int alignmenttextview_max_line_is = 0;
    public static final int[] alignmenttextview = {2130772087};
    public static final int chatview_coverColor = 17;
    public static final int chatview_cover_panel = 19;
    public static final int chatview_dividerLines = 7;
    public static final int chatview_divider_line_margin_left = 13;
    public static final int chatview_divider_line_margin_right = 14;
    public static final int chatview_dividerlineColor = 10;
    public static final int chatview_labelTextColor = 6;
    public static final int chatview_labelTextSize = 5;
    public static final int chatview_labelTxtMaginLeft = 18;
    public static final int chatview_labelWidth = 16;
    public static final int chatview_label_cover_panel = 20;
    public static final int chatview_label_selected_image = 21;
    public static final int chatview_labeltext = 15;
    public static final int chatview_lineHeight = 9;
    public static final int chatview_lineWitdh = 8;
    public static final int chatview_main_panel_height = 23;
    public static final int chatview_main_panel_width = 22;
    public static final int chatview_netSpeedtextColor = 0;
    public static final int chatview_netSpeedtextSize = 1;
    public static final int chatview_net_speed_current = 4;
    public static final int chatview_net_speed_recorded = 3;
    public static final int chatview_speedlineEndColor = 12;
    public static final int chatview_speedlineStartColor = 11;
    public static final int chatview_textBackground = 2;
    /**
     * There are 24 entries, matched one to one by chatview_ indices 0 to 23. To find an attribute,
     * go by its index value, not by where its name sits in the listing.
     */
    public static final int[] chatview = {2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111};
    public static final int icontext_line_space = 1;
    public static final int icontext_max_line = 0;
    public static final int icontext_text_align = 2;
    public static final int[] icontext = {2130772112, 2130772113, 2130772114};
}
