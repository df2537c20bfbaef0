package com.norlelor.video.app.tob;

import com.gitvfoxconn.video.R;

/**
 * Each int[] lists attribute ids for obtainStyledAttributes. Each matching int constant is a
 * position in that array, which is also the index into the returned TypedArray. When an attribute
 * is added, removed or moved, every constant after it must be renumbered to match.
 */
public final class styleable {

    public static final int ActionBarCustomView_android_enabled = 0;
    public static final int ActionBarCustomView_android_textSize = 1;
    public static final int ActionBarCustomView_android_textStyle = 2;
    public static final int ActionBarCustomView_android_text = 3;
    public static final int ActionBarCustomView_android_textAllCaps = 4;
    public static final int ActionBarCustomView_android_fontFamily = 5;
    public static final int ActionBarCustomView_action_bar_item_defaultColor = 6;
    public static final int ActionBarCustomView_action_bar_item_text = 7;
    public static final int ActionBarCustomView_action_bar_item_textColor = 8;
    public static final int ActionBarCustomView_action_bar_item_iconColor = 9;
    public static final int ActionBarCustomView_action_bar_item_textFont = 10;
    public static final int ActionBarCustomView_action_bar_item_textFontRes = 11;
    public static final int ActionBarCustomView_action_bar_item_iconFont = 12;
    public static final int ActionBarCustomView_action_bar_item_textSize = 13;
    public static final int ActionBarCustomView_action_bar_item_iconResource = 14;
    public static final int ActionBarCustomView_action_bar_item_messageDrawable = 15;
    public static final int ActionBarCustomView_action_bar_item_fontIconResource = 16;
    public static final int ActionBarCustomView_action_bar_item_fontIconSize = 17;
    public static final int ActionBarCustomView_action_bar_item_iconPosition = 18;
    public static final int ActionBarCustomView_action_bar_item_textPosition = 19;
    public static final int ActionBarCustomView_action_bar_item_textGravity = 20;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingLeft = 21;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingRight = 22;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingTop = 23;
    public static final int ActionBarCustomView_action_bar_item_iconPaddingBottom = 24;
    public static final int ActionBarCustomView_action_bar_item_radiusTopLeft = 25;
    public static final int ActionBarCustomView_action_bar_item_radiusTopRight = 26;
    public static final int ActionBarCustomView_action_bar_item_radiusBottomLeft = 27;
    public static final int ActionBarCustomView_action_bar_item_radiusBottomRight = 28;
    public static final int ActionBarCustomView_action_bar_item_icon_right_margin = 29;
    public static final int ActionBarCustomView_action_bar_item_borderColor = 30;
    public static final int ActionBarCustomView_action_bar_item_borderWidth = 31;
    public static final int ActionBarCustomView_action_bar_item_focusStartColor = 32;
    public static final int ActionBarCustomView_action_bar_item_focusEndColor = 33;
    public static final int ActionBarCustomView_action_bar_item_disabledColor = 34;
    public static final int ActionBarCustomView_action_bar_item_disabledTextColor = 35;
    public static final int ActionBarCustomView_action_bar_item_disabledBorderColor = 36;
    public static final int ActionBarCustomView_action_bar_item_radius = 37;
    public static final int ActionBarCustomView_action_bar_item_textAllCaps = 38;
    public static final int ActionBarCustomView_action_bar_item_ghost = 39;
    public static final int ActionBarCustomView_action_bar_item_useSystemFont = 40;
    /**
     * The six android.R.attr entries come first, so the first app attribute,
     * action_bar_item_defaultColor, has index 6 and the last of the 41 entries has index 40.
     */
    public static final int[] ActionBarCustomView = {android.R.attr.enabled,
            android.R.attr.textSize,
            android.R.attr.textStyle,
            android.R.attr.text,
            android.R.attr.textAllCaps,
            android.R.attr.fontFamily,
            R.attr.action_bar_item_defaultColor,
            R.attr.action_bar_item_text,
            R.attr.action_bar_item_textColor,
            R.attr.action_bar_item_iconColor,
            R.attr.action_bar_item_textFont,
            R.attr.action_bar_item_textFontRes,
            R.attr.action_bar_item_iconFont,
            R.attr.action_bar_item_textSize,
            R.attr.action_bar_item_iconResource,
            R.attr.action_bar_item_messageDrawable,
            R.attr.action_bar_item_fontIconResource,
            R.attr.action_bar_item_fontIconSize,
            R.attr.action_bar_item_iconPosition,
            R.attr.action_bar_item_textPosition,
            R.attr.action_bar_item_textGravity,
            R.attr.action_bar_item_iconPaddingLeft,
            R.attr.action_bar_item_iconPaddingRight,
            R.attr.action_bar_item_iconPaddingTop,
            R.attr.action_bar_item_iconPaddingBottom,
            R.attr.action_bar_item_radiusTopLeft,
            R.attr.action_bar_item_radiusTopRight,
            R.attr.action_bar_item_radiusBottomLeft,
            R.attr.action_bar_item_radiusBottomRight,
            R.attr.action_bar_item_icon_right_margin,
            R.attr.action_bar_item_borderColor,
            R.attr.action_bar_item_borderWidth,
            R.attr.action_bar_item_focusStartColor,
            R.attr.action_bar_item_focusEndColor,
            R.attr.action_bar_item_disabledColor,
            R.attr.action_bar_item_disabledTextColor,
            R.attr.action_bar_item_disabledBorderColor,
            R.attr.action_bar_item_radius,
            R.attr.action_bar_item_textAllCaps,
            R.attr.action_bar_item_ghost,
            R.attr.action_bar_item_useSystemFont};

    /**
     * The index constants below follow the array order: empty 0, error 1, loading 2.
     */
    public static final int ContentView_layout_empty = 0;
    public static final int ContentView_layout_error = 1;
    public static final int ContentView_layout_loading = 2;
    public static final int[] ContentView = {R.attr.layout_empty, R.attr.layout_error, R.attr.layout_loading};

    public static final int DetailExpandButton_dis = 0;
    public static final int DetailExpandButton_src = 1;
    public static final int DetailExpandButton_canExpand = 2;
    public static final int[] DetailExpandButton = {R.attr.dis, R.attr.src, R.attr.canExpand};

    public static final int DetailExpandLayout_direction = 0;
    public static final int[] DetailExpandLayout = {R.attr.direction};

    public static final int NewGiantAdToolItemView_ngiant_ad_text = 0;
    public static final int NewGiantAdToolItemView_ngiant_ad_textSize = 1;
    public static final int NewGiantAdToolItemView_ngiant_ad_iconResource = 2;
    public static final int NewGiantAdToolItemView_ngiant_ad_auto_fix = 3;
    public static final int[] NewGiantAdToolItemView = {R.attr.ngiant_ad_text, R.attr.ngiant_ad_textSize, R.attr.ngiant_ad_iconResource, R.attr.ngiant_ad_auto_fix};

    /**
     * The array here comes before its constants, but the rule is the same: scaleType is index 0,
     * and each riv_ attribute sits one place after the entry above it.
     */
    public static final int[] RoundedImageView = { android.R.attr.scaleType,
            R.attr.riv_corner_radius,
            R.attr.riv_corner_radius_top_left,
            R.attr.riv_corner_radius_top_right,
            R.attr.riv_corner_radius_bottom_left,
            R.attr.riv_corner_radius_bottom_right,
            R.attr.riv_border_width,
            R.attr.riv_border_color,
            R.attr.riv_mutate_background,
            R.attr.riv_oval,
            R.attr.riv_tile_mode,
            R.attr.riv_tile_mode_x,
            R.attr.riv_tile_mode_y };

    /**
     * These numbers must track the array above. For example, riv_oval is the tenth entry, so its
     * index is 9.
     */
    public static final int RoundedImageView_android_scaleType = 0;
    public static final int RoundedImageView_riv_corner_radius = 1;
    public static final int RoundedImageView_riv_corner_radius_top_left = 2;
    public static final int RoundedImageView_riv_corner_radius_top_right = 3;
    public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
    public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
    public static final int RoundedImageView_riv_border_width = 6;
    public static final int RoundedImageView_riv_border_color = 7;
    public static final int RoundedImageView_riv_mutate_background = 8;
    public static final int RoundedImageView_riv_oval = 9;
    public static final int RoundedImageView_riv_tile_mode = 10;
    public static final int RoundedImageView_riv_tile_mode_x = 11;
    public static final int RoundedImageView_riv_tile_mode_y = 12;

    public static final int SmartViewPager_orientationpage = 0;
    public static final int[] SmartViewPager = {R.attr.orientationpage};

    /**
     * The eight entries run from max (index 0) to thumb (index 7). The constants below depend on
     * this order, and backgroud must keep its spelling to match R.attr.
     */
    public static final int[] TimeShiftSeekBar = { R.attr.max,
            R.attr.progress,
            R.attr.secondaryProgress,
            R.attr.backgroud,
            R.attr.progressColor,
            R.attr.secondaryProgressColor,
            R.attr.thumbOffset,
            R.attr.thumb};

    public static final int TimeShiftSeekBar_max = 0;
    public static final int TimeShiftSeekBar_progress = 1;
    public static final int TimeShiftSeekBar_secondaryProgress = 2;
    public static final int TimeShiftSeekBar_backgroud = 3;
    public static final int TimeShiftSeekBar_progressColor = 4;
    public static final int TimeShiftSeekBar_secondaryProgressColor = 5;
    public static final int TimeShiftSeekBar_thumbOffset = 6;
    public static final int TimeShiftSeekBar_thumb = 7;


    /**
     * The order here is focusView, offLightLayer, WaveAnimLayer, which gives indices 0, 1 and 2.
     */
    public static final int TopLayers_focusView = 0;
    public static final int TopLayers_offLightLayer = 1;
    public static final int TopLayers_WaveAnimLayer = 2;
    public static final int[] TopLayers = {R.attr.focusView, R.attr.offLightLayer, R.attr.WaveAnimLayer};

    public static final int alignmenttextview_max_line_is = 0;
    public static final int[] alignmenttextview = {R.attr.max_line_is};

    /**
     * A three-entry array: max_line, line_space and text_align map to indices 0, 1 and 2 below.
     */
    public static final int[] icontext = {
            R.attr.max_line,
            R.attr.line_space,
            R.attr.text_align
    };

    public static final int icontext_max_line = 0;
    public static final int icontext_line_space = 1;
    public static final int icontext_text_align = 2;
}
