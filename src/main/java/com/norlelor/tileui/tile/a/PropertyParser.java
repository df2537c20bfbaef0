package com.norlelor.tileui.tile.a;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RelativeLayout;

import com.norlelor.tileui.group.GroupLayout;
import com.norlelor.tileui.protocol.TypefaceProvider;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.tileui.utils.ContextHolder;
import com.norlelor.tileui.utils.DebugUtils;
import com.norlelor.tileui.utils.ResUtils;
import com.norlelor.tileui.utils.TileLog;

/**
 * Converts attribute strings from tile descriptions into typed values. Most parsers fall back to a
 * default on empty or unknown input instead of failing.
 */
public class PropertyParser {
	/** 临时存放padding */
	private static final Rect tempPadding = new Rect();
    public static final int DEFAULT_MARQUEE_SPACE = ResUtils.dpToPx(60);
    /** 滚动速度(1dp) */
    public static final int SCROLL_STEP = ResUtils.dpToPxRounded(1, ResUtils.RoundType.CEIL);

	/**
	 * Returns -2 (wrap content) for empty or non-digit input, -1 for "fill", and otherwise dp
	 * converted to px. Digits that overflow int, such as "99999999999", give 0. Signs and decimals
	 * such as "-3" or "1.5" are not digits and give -2 without a log.
	 */
	public static int parseSize(String sizeStr) {
        int size = -2;

		if (TextUtils.isEmpty(sizeStr)) {
			TileLog.logError("PropertyConsts", "getSize: size is empty, will use wrap_content size");
		} else if ("fill".equals(sizeStr)) {
			size = -1;
		} else if (TextUtils.isDigitsOnly(sizeStr)) {
            try {
                // 根据每个应用的dpi进行转化
                size = ResUtils.dpToPx(Integer.valueOf(sizeStr));
            } catch (Exception e) {
                TileLog.logErrorWithThrowable("PropertyConsts", "getSize: size is not interger, size=" + sizeStr, e);
                size = 0;
            }
        }

        return size;
	}

	public static ImageTile.ScaleType parseScaleType(String scaleTypeStr) {
		ImageTile.ScaleType scaleType;

		if (TextUtils.isEmpty(scaleTypeStr)) {
            scaleType = ImageTile.ScaleType.FIT_XY;
        } else if ("fitXY".equals(scaleTypeStr)) {
            scaleType = ImageTile.ScaleType.FIT_XY;
        } else if ("matrix".equals(scaleTypeStr)) {
            scaleType = ImageTile.ScaleType.MATRIX;
		} else {
			DebugUtils.handleException(new IllegalArgumentException("getScaleType: scaleType =" + scaleTypeStr));
            Log.e("PropertyConsts", "getScaleType: scaleType =" + scaleTypeStr + ", will use fixXY ");
            scaleType = ImageTile.ScaleType.FIT_XY;
		}

		return scaleType;
	}

	/**
	 * Empty input clears bold and italic. Otherwise flags are only set, never cleared, so "italic"
	 * leaves an earlier bold in place. Tokens are "|"-separated, e.g. "bold|italic".
	 */
	public static void parseFontStyle(TextTile tile, String fontStyleStr) {
		if (TextUtils.isEmpty(fontStyleStr)) {
            tile.setTextBlod(false);
            tile.setTextItalic(false);
		} else {
			String[] fontStyles = fontStyleStr.split("\\|");
            for (String fontStyle : fontStyles) {
                if ("bold".equals(fontStyle)) {
                    tile.setTextBlod(true);
                } else if ("italic".equals(fontStyle)) {
                    tile.setTextItalic(true);
                } else {
                    TileLog.logError("PropertyConsts", "setFontStyle: style = " + fontStyle);
                }
            }
		}
	}

	public static Typeface parseTypeface(String fontFamilyStr) {
		Typeface typeface = null;

		// An empty name or a missing host provider gives the default typeface.
		if (TextUtils.isEmpty(fontFamilyStr)) {
			typeface = Typeface.DEFAULT;
        } else {
            TypefaceProvider hostProvider = ContextHolder.getHostProvider();
			if (hostProvider == null) {
				typeface = Typeface.DEFAULT;
			} else {
				typeface = hostProvider.loadTypeface(fontFamilyStr);
			}
		}

		return typeface;
	}

	public static TextUtils.TruncateAt parseEllipsis(String ellipsisStr) {
		// Empty values and unknown values fall back to END; unknown ones are also reported.
		TextUtils.TruncateAt ellipsis = null;

		if (TextUtils.isEmpty(ellipsisStr)) {
            ellipsis = TextUtils.TruncateAt.END;
        } else if ("end".equals(ellipsisStr)) {
            ellipsis = TextUtils.TruncateAt.END;
		} else if ("marquee".equals(ellipsisStr)) {
			ellipsis = TextUtils.TruncateAt.MARQUEE;
		} else if ("middle".equals(ellipsisStr)) {
			ellipsis = TextUtils.TruncateAt.MIDDLE;
		} else if ("start".equals(ellipsisStr)) {
			ellipsis = TextUtils.TruncateAt.START;
		} else {
			DebugUtils.handleException(new IllegalArgumentException("getEllipsis: ellipsis =" + ellipsisStr + ", will use end "));
            ellipsis = TextUtils.TruncateAt.END;
		}

		return ellipsis;
	}

	/**
	 * 0 is visible, -1 invisible and -2 gone. Unknown values are reported and map to gone.
	 */
	public static int parseVisibility(String visibilityStr) {
		// Default is visible
        int visibility = Tile.VISIBLE;

		if (TextUtils.isEmpty(visibilityStr)) {
            visibility = Tile.VISIBLE;
		} else if ("visible".equals(visibilityStr)) {
            visibility = Tile.VISIBLE;
		} else if ("gone".equals(visibilityStr)) {
            visibility = Tile.GONE;
		} else if ("invisible".equals(visibilityStr)) {
            visibility = Tile.INVISIBLE;
		} else {
			visibility = Tile.GONE;
            DebugUtils.handleException(new IllegalArgumentException("getVisibility: visibility =" + visibilityStr + ", will use gone "));
		}

		return visibility;
	}

	public static Tile.InvalidType parseInvalidType(String invalidTypeStr) {
        // Null and unknown values give EMPTY.
        if ("no_text".equals(invalidTypeStr)) {
            return Tile.InvalidType.NO_TEXT;
        } else if ("never".equals(invalidTypeStr)) {
            return Tile.InvalidType.NEVER;
        } else if ("empty".equals(invalidTypeStr)) {
            return Tile.InvalidType.EMPTY;
        } else {
            return Tile.InvalidType.EMPTY;
        }
    }

	public static ImageTile.Shape parseShape(String shapeStr) {
		// Only "circle" gives a circle; everything else is a rectangle.
		return "circle".equals(shapeStr) ? ImageTile.Shape.CIRCLE
	            : ImageTile.Shape.RECT;
	}

	/**
	 * Every call overwrites and returns the same static Rect, so callers must read or copy it
	 * before the next call. Expects exactly four comma-separated dp values in the order
	 * left,top,right,bottom, e.g. "4,8,4,8". Any other count yields an empty rect without a
	 * report.
	 */
	public static Rect parsePadding(String paddingStr) {
		tempPadding.setEmpty();

		if (TextUtils.isEmpty(paddingStr)) {
            return tempPadding;
        }

        try {
            String[] paddings = paddingStr.split(",");

            if (paddings.length == 4) {
                // 根据每个应用的dpi进行转化
                tempPadding.left = ResUtils.dpToPx(Integer.parseInt(paddings[0]));
                tempPadding.top = ResUtils.dpToPx(Integer.parseInt(paddings[1]));
                tempPadding.right = ResUtils.dpToPx(Integer.parseInt(paddings[2]));
                tempPadding.bottom = ResUtils.dpToPx(Integer.parseInt(paddings[3]));
            }
        } catch (Exception e) {
            DebugUtils.handleException(new IllegalArgumentException("getPadding: paddingStr =" + paddingStr));
            // Clears values already parsed before a later one failed, e.g. "4,8,x,8". Spaces after
            // commas also fail integer parsing.
            tempPadding.setEmpty();
        }

		return tempPadding;
	}

	/**
	 * ORs together the flags of "|"-separated names; unknown names add 0. "right|bottom" gives 5 |
	 * 1280 = 1285.
	 */
	public static int parseGravity(String gravityStr) {
        int gravity = 0;

		if (!TextUtils.isEmpty(gravityStr)) {
			// Support continuous settings
			String[] gravities = gravityStr.split("\\|");

            for (String gravityName : gravities) {
                gravity |= parseGravityFlag(gravityName);
            }
        }

        return gravity;
	}

	/**
	 * The low five bits carry horizontal gravity and bits 0x1F00 carry vertical gravity, as read
	 * by TextLayout.computePositions. "center" is 257 = center_h | center_v. Unknown names give 0.
	 */
	public static int parseGravityFlag(String alignStr) {
		if ("above".equals(alignStr)) {
			return 2304;
        } else if ("below".equals(alignStr)) {
            return 4352;
        } else if ("bottom".equals(alignStr)) {
            return 1280;
        } else if ("center".equals(alignStr)) {
            return 257;
        } else if ("center_h".equals(alignStr)) {
            return 1;
        } else if ("center_v".equals(alignStr)) {
            return 256;
        } else if ("left".equals(alignStr)) {
            return 3;
        } else if ("left_of".equals(alignStr)) {
            return 9;
        } else if ("right".equals(alignStr)) {
            return 5;
        } else if ("right_of".equals(alignStr)) {
            return 17;
        } else if ("top".equals(alignStr)) {
            return 768;
        }

        return 0;
	}

	/**
	 * Parse the rules
	 */
	public static void applyRules(GroupLayout.RuleParams ruleParams, String rules) {
		// Names are "|"-separated; unknown names are ignored.
		if (!TextUtils.isEmpty(rules)) {
			String[] rulesArray = rules.split("\\|");

            for (String rule : rulesArray) {
                applyRule(ruleParams, rule);
            }
        }
	}

	public static void applyRule(GroupLayout.RuleParams ruleParams, String rule) {
		if ("right".equals(rule)) {
			ruleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if ("bottom".equals(rule)) {
            ruleParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if ("center".equals(rule)) {
            ruleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		} else if ("center_h".equals(rule)) {
			ruleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		} else if ("center_v".equals(rule)) {
			ruleParams.addRule(RelativeLayout.CENTER_VERTICAL);
		} else if ("left".equals(rule)) {
			ruleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		} else if ("top".equals(rule)) {
			ruleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		}
	}
}
