package com.norlelor.video.app.compound;

/**
 * Each int array lists attribute ids in ascending order. Each name_attr constant is an index into
 * the array with the same prefix, and follows that order, not alphabetical order.
 */
final class styleable {
   /**
    * 41 entries, so valid indices run 0 to 40. The six smaller ids at the front belong to the
    * android_ constants (0 to 5). The rest, in order, belong to the action_bar_item_ constants (6
    * to 40).
    */
   public static final int[] ActionBarCustomView = { 16842766, 16842901, 16842903, 16843087, 16843660, 16843692, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004 };
   /**
    * Index 30 of ActionBarCustomView. Adding or removing an id in the array shifts every index
    * after it, so these constants must change with it.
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
   public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;
   /**
    * Index 0 is the first and smallest id in the array.
    */
   public static final int ActionBarCustomView_android_enabled = 0;
   public static final int ActionBarCustomView_android_fontFamily = 5;
   public static final int ActionBarCustomView_android_text = 3;
   public static final int ActionBarCustomView_android_textAllCaps = 4;
   public static final int ActionBarCustomView_android_textSize = 1;
   public static final int ActionBarCustomView_android_textStyle = 2;
   /**
    * Three entries; empty, error and loading take indices 0, 1 and 2 in that order.
    */
   public static final int[] ContentView = { 2130772014, 2130772015, 2130772016 };
   public static final int ContentView_layout_empty = 0;
   public static final int ContentView_layout_error = 1;
   public static final int ContentView_layout_loading = 2;
   /**
    * Three entries. dis is 0, src is 1 and canExpand is 2.
    */
   public static final int[] DetailExpandButton = { 2130772017, 2130772018, 2130772019 };
   public static final int DetailExpandButton_canExpand = 2;
   public static final int DetailExpandButton_dis = 0;
   public static final int DetailExpandButton_src = 1;
   /**
    * Single-entry arrays have exactly one valid index, 0.
    */
   public static final int[] DetailExpandLayout = { 2130772020 };
   public static final int DetailExpandLayout_direction = 0;
   /**
    * Four entries. text is 0, textSize is 1, iconResource is 2 and auto_fix is 3.
    */
   public static final int[] NewGiantAdToolItemView = { 2130772033, 2130772034, 2130772035, 2130772036 };
   public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
   public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
   public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
   public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
   /**
    * 13 entries, indices 0 to 12. The first, smaller id belongs to android_scaleType at 0. The
    * twelve riv_ ids follow at 1 to 12.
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
   /**
    * 20 entries, indices 0 to 19. Each shimmer_ constant names one position, from clip_to_children
    * at 0 to tilt at 19.
    */
   public static final int[] ShimmerFrameLayout = { 2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073 };
   public static final int ShimmerFrameLayout_shimmer_auto_start = 6;
   public static final int ShimmerFrameLayout_shimmer_base_alpha = 4;
   public static final int ShimmerFrameLayout_shimmer_base_color = 2;
   public static final int ShimmerFrameLayout_shimmer_clip_to_children = 0;
   public static final int ShimmerFrameLayout_shimmer_colored = 1;
   public static final int ShimmerFrameLayout_shimmer_direction = 11;
   public static final int ShimmerFrameLayout_shimmer_dropoff = 12;
   public static final int ShimmerFrameLayout_shimmer_duration = 7;
   public static final int ShimmerFrameLayout_shimmer_fixed_height = 14;
   public static final int ShimmerFrameLayout_shimmer_fixed_width = 13;
   public static final int ShimmerFrameLayout_shimmer_height_ratio = 17;
   public static final int ShimmerFrameLayout_shimmer_highlight_alpha = 5;
   public static final int ShimmerFrameLayout_shimmer_highlight_color = 3;
   public static final int ShimmerFrameLayout_shimmer_intensity = 15;
   public static final int ShimmerFrameLayout_shimmer_repeat_count = 8;
   public static final int ShimmerFrameLayout_shimmer_repeat_delay = 9;
   public static final int ShimmerFrameLayout_shimmer_repeat_mode = 10;
   public static final int ShimmerFrameLayout_shimmer_shape = 18;
   public static final int ShimmerFrameLayout_shimmer_tilt = 19;
   public static final int ShimmerFrameLayout_shimmer_width_ratio = 16;
   public static final int[] SmartViewPager = { 2130772074 };
   public static final int SmartViewPager_orientationpage = 0;
   /**
    * Three entries. focusView is 0, offLightLayer is 1 and WaveAnimLayer is 2.
    */
   public static final int[] TopLayers = { 2130772076, 2130772077, 2130772078 };
   public static final int TopLayers_WaveAnimLayer = 2;
   public static final int TopLayers_focusView = 0;
   public static final int TopLayers_offLightLayer = 1;
      
   public static final int[] alignmenttextview = { 2130772087 };
   public static final int alignmenttextview_max_line_is = 0;
   /**
    * Three entries. max_line is 0, line_space is 1 and text_align is 2.
    */
   public static final int[] icontext = { 2130772112, 2130772113, 2130772114 };
   public static final int icontext_line_space = 1;
   public static final int icontext_max_line = 0;
   public static final int icontext_text_align = 2;
   
   public styleable() {
   }
}
