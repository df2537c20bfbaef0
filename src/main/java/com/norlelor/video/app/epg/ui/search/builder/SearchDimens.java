/*
 * Each getter converts a fixed design size with ResourceUtil.getPx on every call, and nothing is
 * cached. Many getters share a design value under different names: 18 for the spacings and gaps,
 * 12 for several paddings. Changing one leaves its twins unchanged. The last two methods measure a
 * TextView's font instead of using a fixed size.
 */
package com.norlelor.video.app.epg.ui.search.builder;

import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.TextView;

import com.norlelor.video.lib.share.utils.ResourceUtil;

/**
 * Sizes of the search page grids, in pixels scaled from the 1920-wide design by
 * ResourceUtil.getPx.
 */
public class SearchDimens {
    /** The word column's edges: an item (getItemWidth) between them fits the column's 300dp. */
    public static int getLeftEdge() { return ResourceUtil.getPx(24); }
    /**
     * The left and right edges are both 24 design units.
     */
    public static int getRightEdge() { return ResourceUtil.getPx(24); }
    public static int getTopEdge() { return ResourceUtil.getPx(110); }
    public static int getBottomEdge() { return ResourceUtil.getPx(40); }
    public static int getBaseMargin() { return ResourceUtil.getPx(10); }

    public static int getLeftMargin() { return ResourceUtil.getPx(40); }
    public static int getRightMargin() { return ResourceUtil.getPx(40); }
    public static int getTopMargin() { return ResourceUtil.getPx(20); }
    public static int getBottomMargin() { return ResourceUtil.getPx(20); }
    /**
     * At 240, this is the largest of the margin and padding sizes.
     */
    public static int getTopPadding() { return ResourceUtil.getPx(240); }
    public static int getBottomPadding() { return ResourceUtil.getPx(12); }

    public static int getGridLeft() { return ResourceUtil.getPx(40); }
    public static int getGridRight() { return ResourceUtil.getPx(40); }
    public static int getGridTop() { return ResourceUtil.getPx(110); }
    public static int getGridBottom() { return ResourceUtil.getPx(40); }

    /**
     * A word item is 400 by 70 design units.
     */
    public static int getItemWidth() { return ResourceUtil.getPx(400); }
    public static int getItemHeight() { return ResourceUtil.getPx(70); }
    /**
     * getItemPadding and getPadding are both 12, and getItemGap and getSpacing both 18; each pair
     * is separate and can change alone.
     */
    public static int getItemPadding() { return ResourceUtil.getPx(12); }
    public static int getItemGap() { return ResourceUtil.getPx(18); }
    public static int getPadding() { return ResourceUtil.getPx(12); }
    public static int getSpacing() { return ResourceUtil.getPx(18); }

    /** A result card, two to a row in the results column: its picture and the text column beside it. */
    public static int getCardWidth() { return ResourceUtil.getPx(370); }
    /**
     * A card is 370 by 360; two cards with one 18 gap take 758 design units before rounding.
     */
    public static int getCardHeight() { return ResourceUtil.getPx(360); }
    public static int getCardPadding() { return ResourceUtil.getPx(12); }
    /**
     * The wide card is 536 by 302, flatter than the 370 by 360 card.
     */
    public static int getWideWidth() { return ResourceUtil.getPx(536); }
    public static int getWideHeight() { return ResourceUtil.getPx(302); }
    public static int getIconHeight() { return ResourceUtil.getPx(48); }

    /**
     * Six names for the same 18 design units; each can be changed alone.
     */
    public static int getHorizontalSpacing() { return ResourceUtil.getPx(18); }
    public static int getVerticalSpacing() { return ResourceUtil.getPx(18); }
    public static int getHorizontalGap() { return ResourceUtil.getPx(18); }
    public static int getVerticalGap() { return ResourceUtil.getPx(18); }
    public static int getRowGap() { return ResourceUtil.getPx(18); }
    public static int getColumnGap() { return ResourceUtil.getPx(18); }

    /**
     * Title sizes: 60 high, with offsets of 24 above and 12 below; getTopOffset and
     * getBottomOffset repeat 24 and 12.
     */
    public static int getTitleHeight() { return ResourceUtil.getPx(60); }
    public static int getTitleOffset() { return ResourceUtil.getPx(10); }
    public static int getTitleTopOffset() { return ResourceUtil.getPx(24); }
    public static int getTitleBottomOffset() { return ResourceUtil.getPx(12); }
    public static int getTextWidthOffset() { return ResourceUtil.getPx(20); }
    public static int getTopOffset() { return ResourceUtil.getPx(24); }
    public static int getBottomOffset() { return ResourceUtil.getPx(12); }
    public static int getFocusOffset() { return ResourceUtil.getPx(30); }
    public static int getFocusMargin() { return ResourceUtil.getPx(20); }
    public static int getScrollHeight() { return ResourceUtil.getPx(300); }

    /**
     * The room the font leaves above and below its glyphs: top is the distance from the line top
     * to the ascent, bottom from the descent to the line bottom.
     */
    public static Rect getFontPadding(TextView textView) {
        // FontMetricsInt keeps top at or above ascent (both negative) and bottom at or below
        // descent, so both paddings are zero or more; e.g. top -30 and ascent -26 give 4.
        Paint.FontMetricsInt metrics = textView.getPaint().getFontMetricsInt();
        return new Rect(0, metrics.ascent - metrics.top, 0, metrics.bottom - metrics.descent);
    }

    public static Rect getTextPadding(TextView textView) {
        // Same as getFontPadding, with a new Rect on each call, so callers may change the one they
        // get.
        return getFontPadding(textView);
    }
}
