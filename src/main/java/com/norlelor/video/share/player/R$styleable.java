package com.norlelor.video.share.player;

/**
 * Each int[] lists the attribute ids of one styleable in ascending order. Each int after it is an
 * index into that array, used for TypedArray lookups after obtainStyledAttributes.
 */
public final class R$styleable {
  /**
   * 41 entries, so its indices run 0 to 40. The six android_ attributes take 0 to 5 and the custom
   * attributes follow from 6.
   */
  public static final int[] ActionBarCustomView = new int[]{16842766, 16842901, 16842903, 16843087, 16843660, 16843692, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002, 2130772003, 2130772004};
  /**
   * Index order follows the array, not the names. borderColor is 30 while defaultColor is 6, so
   * ActionBarCustomView[30] holds the borderColor id.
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
   * Reading at the wrong index silently returns another attribute's value, so the index constants
   * and their array must change together.
   */
  public static final int ActionBarCustomView_android_enabled = 0;
  public static final int ActionBarCustomView_android_fontFamily = 5;
  public static final int ActionBarCustomView_android_text = 3;
  public static final int ActionBarCustomView_android_textAllCaps = 4;
  public static final int ActionBarCustomView_android_textSize = 1;
  public static final int ActionBarCustomView_android_textStyle = 2;
  /**
   * Three entries with indices 0 to 2, in the order empty, error, loading.
   */
  public static final int[] ContentView = new int[]{2130772014, 2130772015, 2130772016};
  public static final int ContentView_layout_empty = 0;
  public static final int ContentView_layout_error = 1;
  public static final int ContentView_layout_loading = 2;
  public static final int[] DetailExpandButton = new int[]{2130772017, 2130772018, 2130772019};
  public static final int DetailExpandButton_canExpand = 2;
  public static final int DetailExpandButton_dis = 0;
  public static final int DetailExpandButton_src = 1;
  public static final int[] DetailExpandLayout = new int[]{2130772020};
  public static final int DetailExpandLayout_direction = 0;
  public static final int[] GradientTextView = new int[]{2130772023, 2130772024, 2130772025};
  public static final int GradientTextView_fromColor = 0;
  public static final int GradientTextView_orientation = 2;
  public static final int GradientTextView_toColor = 1;
  /**
   * Eight entries. max is index 0 because its id is the smallest in the array, and thumb is index
   * 7.
   */
  public static final int[] HaloSeekBar = new int[]{2130771969, 2130772026, 2130772027, 2130772028, 2130772029, 2130772030, 2130772031, 2130772032};
  public static final int HaloSeekBar_backgroud = 3;
  public static final int HaloSeekBar_max = 0;
  public static final int HaloSeekBar_progress = 1;
  public static final int HaloSeekBar_progressColor = 4;
  public static final int HaloSeekBar_secondaryProgress = 2;
  public static final int HaloSeekBar_secondaryProgressColor = 5;
  public static final int HaloSeekBar_thumb = 7;
  public static final int HaloSeekBar_thumbOffset = 6;
  public static final int[] NewGiantAdToolItemView = new int[]{2130772033, 2130772034, 2130772035, 2130772036};
  public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
  public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
  public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
  public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
  /**
   * The two android_ attributes hold 0 and 1. orientation is 0, so its id precedes that of
   * descendantFocusability.
   */
  public static final int[] RecyclerView = new int[]{16842948, 16842993, 2130772038, 2130772039, 2130772040, 2130772041};
  public static final int RecyclerView_android_descendantFocusability = 1;
  public static final int RecyclerView_android_orientation = 0;
  public static final int RecyclerView_layoutManager = 2;
  public static final int RecyclerView_reverseLayout = 4;
  public static final int RecyclerView_spanCount = 3;
  public static final int RecyclerView_stackFromEnd = 5;
  /**
   * Thirteen entries: scaleType at 0 and the riv_ attributes at 1 to 12.
   */
  public static final int[] RoundedImageView = new int[]{16843037, 2130772042, 2130772043, 2130772044, 2130772045, 2130772046, 2130772047, 2130772048, 2130772049, 2130772050, 2130772051, 2130772052, 2130772053};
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
   * A single-entry array, so its only valid index is 0.
   */
  public static final int[] SmartViewPager = new int[]{2130772074};
  public static final int SmartViewPager_orientationpage = 0;
  public static final int[] TopLayers = new int[]{2130772076, 2130772077, 2130772078};
  public static final int TopLayers_WaveAnimLayer = 2;
  public static final int TopLayers_focusView = 0;
  public static final int TopLayers_offLightLayer = 1;
  public static final int[] alignmenttextview = new int[]{2130772087};
  public static final int alignmenttextview_max_line_is = 0;
  public static final int[] icontext = new int[]{2130772112, 2130772113, 2130772114};
  public static final int icontext_line_space = 1;
  public static final int icontext_max_line = 0;
  public static final int icontext_text_align = 2;
  /**
   * Six entries. marquee_interval is 0 and marquee_auto is 5, so alphabetical order does not give
   * the index.
   */
  public static final int[] player_marqueeTextView = new int[]{2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120};
  public static final int player_marqueeTextView_marquee_auto = 5;
  public static final int player_marqueeTextView_marquee_first_delay = 1;
  public static final int player_marqueeTextView_marquee_interval = 0;
  public static final int player_marqueeTextView_marquee_repeat_count = 3;
  public static final int player_marqueeTextView_marquee_separator_count = 4;
  public static final int player_marqueeTextView_marquee_step = 2;
}
