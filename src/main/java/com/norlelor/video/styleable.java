package com.norlelor.video;

/**
 * Attribute tables for custom views. Each int[] lists attribute ids in ascending order. Each
 * X_name constant is the index of that attribute within array X, as used with TypedArray after
 * obtainStyledAttributes(attrs, styleable.X). An index is a position, not an id. Example:
 * ActionBarCustomView_action_bar_item_defaultColor = 6 reads ActionBarCustomView[6] = 2130771970.
 */
public final class styleable {
    /**
     * Indices follow array position, not name order. For example, borderColor is 30 while
     * defaultColor is 6. Adding or removing an id shifts every later index, so the constants and
     * the array must change together.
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
     * 40 is the highest index, matching the 41 entries of ActionBarCustomView.
     */
    public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;
    /**
     * The android_ attributes hold indices 0 to 5 because their ids are the smallest.
     * ActionBarCustomView_android_enabled = 0 reads 16842766.
     */
    public static final int ActionBarCustomView_android_enabled = 0;
    public static final int ActionBarCustomView_android_fontFamily = 5;
    public static final int ActionBarCustomView_android_text = 3;
    public static final int ActionBarCustomView_android_textAllCaps = 4;
    public static final int ActionBarCustomView_android_textSize = 1;
    public static final int ActionBarCustomView_android_textStyle = 2;
    /**
     * Nine entries, indices 0 to 8. CircleFlowIndicator_snap = 8 reads 2130772013.
     */
    public static final int CircleFlowIndicator_activeColor = 0;
    public static final int CircleFlowIndicator_activeType = 7;
    public static final int CircleFlowIndicator_centered = 4;
    public static final int CircleFlowIndicator_fadeOut = 5;
    public static final int CircleFlowIndicator_inactiveColor = 1;
    public static final int CircleFlowIndicator_inactiveType = 6;
    public static final int CircleFlowIndicator_radius = 2;
    public static final int CircleFlowIndicator_snap = 8;
    public static final int CircleFlowIndicator_spacing = 3;
    public static final int ContentView_layout_empty = 0;
    public static final int ContentView_layout_error = 1;
    public static final int ContentView_layout_loading = 2;
    public static final int DetailExpandButton_canExpand = 2;
    public static final int DetailExpandButton_dis = 0;
    public static final int DetailExpandButton_src = 1;
    public static final int DetailExpandLayout_direction = 0;
    public static final int FlowLayout_flow_horizontal_space = 1;
    public static final int FlowLayout_flow_vertical_space = 0;
    public static final int GradientTextView_fromColor = 0;
    public static final int GradientTextView_orientation = 2;
    public static final int GradientTextView_toColor = 1;
    /**
     * Index 0 (max) reads 2130771969. VidaaProgressBar_max also reads this id, so an attribute
     * shared between views has the same id in each array.
     */
    public static final int HaloSeekBar_backgroud = 3;
    public static final int HaloSeekBar_max = 0;
    public static final int HaloSeekBar_progress = 1;
    public static final int HaloSeekBar_progressColor = 4;
    public static final int HaloSeekBar_secondaryProgress = 2;
    public static final int HaloSeekBar_secondaryProgressColor = 5;
    public static final int HaloSeekBar_thumb = 7;
    public static final int HaloSeekBar_thumbOffset = 6;
    public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
    public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
    public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
    public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
    public static final int PolygonButton_text = 0;
    public static final int RecyclerView_android_descendantFocusability = 1;
    public static final int RecyclerView_android_orientation = 0;
    public static final int RecyclerView_layoutManager = 2;
    public static final int RecyclerView_reverseLayout = 4;
    public static final int RecyclerView_spanCount = 3;
    public static final int RecyclerView_stackFromEnd = 5;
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
    public static final int SmartViewPager_orientationpage = 0;
    /**
     * Same indices as HaloSeekBar, and the TimeShiftSeekBar array holds the same eight ids.
     */
    public static final int TimeShiftSeekBar_backgroud = 3;
    public static final int TimeShiftSeekBar_max = 0;
    public static final int TimeShiftSeekBar_progress = 1;
    public static final int TimeShiftSeekBar_progressColor = 4;
    public static final int TimeShiftSeekBar_secondaryProgress = 2;
    public static final int TimeShiftSeekBar_secondaryProgressColor = 5;
    public static final int TimeShiftSeekBar_thumb = 7;
    public static final int TimeShiftSeekBar_thumbOffset = 6;
    public static final int ToggleSwitchButton_toggle_btn_text = 0;
    public static final int TopLayers_WaveAnimLayer = 2;
    public static final int TopLayers_focusView = 0;
    public static final int TopLayers_offLightLayer = 1;
    /**
     * Index 0 reads 2130771969, the same id as HaloSeekBar_max. The other seven entries differ.
     */
    public static final int VidaaProgressBar_max = 0;
    public static final int VidaaProgressBar_roundColor = 1;
    public static final int VidaaProgressBar_roundProgressColor = 2;
    public static final int VidaaProgressBar_roundWidth = 3;
    public static final int VidaaProgressBar_style = 7;
    public static final int VidaaProgressBar_textColor = 4;
    public static final int VidaaProgressBar_textIsDisplayable = 6;
    public static final int VidaaProgressBar_textSize = 5;
    public static final int ViewFlow_sidebuffer = 0;
    /**
     * alignmenttextview and host_alignmenttextview are separate tables that hold the same single
     * id, 2130772087, at index 0.
     */
    public static final int alignmenttextview_max_line_is = 0;
    /**
     * Twenty-four entries, indices 0 to 23. chatview_main_panel_height = 23 reads 2130772111.
     */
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
    public static final int host_alignmenttextview_max_line_is = 0;
    public static final int icontext_line_space = 1;
    public static final int icontext_max_line = 0;
    public static final int icontext_text_align = 2;
    public static final int player_marqueeTextView_marquee_auto = 5;
    public static final int player_marqueeTextView_marquee_first_delay = 1;
    public static final int player_marqueeTextView_marquee_interval = 0;
    public static final int player_marqueeTextView_marquee_repeat_count = 3;
    public static final int player_marqueeTextView_marquee_separator_count = 4;
    public static final int player_marqueeTextView_marquee_step = 2;
    /**
     * Forty-one ids. The first six are the android_ attributes (indices 0 to 5), followed by the
     * app attributes at 6 to 40.
     */
    public static final int[] ActionBarCustomView = new int[]{16842766, 16842901, 16842903, 16843087, 16843660, 16843692, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004};
    public static final int[] CircleFlowIndicator = new int[]{2130772005, 2130772006, 2130772007, 2130772008, 2130772009, 2130772010, 2130772011, 2130772012, 2130772013};
    public static final int[] ContentView = new int[]{2130772014, 2130772015, 2130772016};
    public static final int[] DetailExpandButton = new int[]{2130772017, 2130772018, 2130772019};
    public static final int[] DetailExpandLayout = new int[]{2130772020};
    public static final int[] FlowLayout = new int[]{2130772021, 2130772022};
    public static final int[] GradientTextView = new int[]{2130772023, 2130772024, 2130772025};
    /**
     * Identical to TimeShiftSeekBar. If one changes, the matching index constants of both views
     * must still point at the right ids.
     */
    public static final int[] HaloSeekBar = new int[]{2130771969, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032};
    public static final int[] NewGiantAdToolItemView = new int[]{2130772033, 2130772034, 2130772035, 2130772036};
    public static final int[] PolygonButton = new int[]{2130772037};
    /**
     * RecyclerView_android_orientation = 0 reads 16842948, and RecyclerView_layoutManager = 2
     * reads 2130772038.
     */
    public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772038, 2130772039, 2130772040, 2130772041};
    /**
     * Thirteen ids. RoundedImageView_android_scaleType = 0 reads 16843037, and riv_tile_mode_y =
     * 12 reads 2130772053.
     */
    public static final int[] RoundedImageView = new int[]{16843037, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
    public static final int[] ShimmerFrameLayout = new int[]{2130772054, 2130772055, 2130772056, 2130772057, 2130772058, 2130772059, 2130772060, 2130772061, 2130772062, 2130772063, 2130772064, 2130772065, 2130772066, 2130772067, 2130772068, 2130772069, 2130772070, 2130772071, 2130772072, 2130772073};
    public static final int[] SmartViewPager = new int[]{2130772074};
    /**
     * The same eight ids as HaloSeekBar, in the same order.
     */
    public static final int[] TimeShiftSeekBar = new int[]{2130771969, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032};
    public static final int[] ToggleSwitchButton = new int[]{2130772075};
    public static final int[] TopLayers = new int[]{2130772076, 2130772077, 2130772078};
    public static final int[] VidaaProgressBar = new int[]{2130771969, 2130772079, 2130772080, 2130772081, 2130772082, 2130772083, 2130772084, 2130772085};
    public static final int[] ViewFlow = new int[]{2130772086};
    public static final int[] alignmenttextview = new int[]{2130772087};
    /**
     * Twenty-four ids, one per chatview_ index constant from 0 to 23.
     */
    public static final int[] chatview = new int[]{2130772088, 2130772089, 2130772090, 2130772091, 2130772092, 2130772093, 2130772094, 2130772095, 2130772096, 2130772097, 2130772098, 2130772099, 2130772100, 2130772101, 2130772102, 2130772103, 2130772104, 2130772105, 2130772106, 2130772107, 2130772108, 2130772109, 2130772110, 2130772111};
    /**
     * Same content as alignmenttextview. Both are read at index 0.
     */
    public static final int[] host_alignmenttextview = new int[]{2130772087};
    public static final int[] icontext = new int[]{2130772112, 2130772113, 2130772114};
    public static final int[] player_marqueeTextView = new int[]{2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120};
}
