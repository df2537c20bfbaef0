/*
 * A TileGroup that every constructor makes focusable, with child clipping turned off. It adds two
 * helpers for subclasses: pixel sizes read from dimension resources, and the extra space a font
 * keeps outside its glyphs.
 */
package com.norlelor.video.app.epg.ui.search.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.norlelor.tileui.group.TileGroup;

/**
 * Base of the search result cards: a focusable tile group whose tiles come from a local style.
 */
public class SearchResultBaseView extends TileGroup {
    public SearchResultBaseView(Context context) {
        super(context);
        init();
    }

    public SearchResultBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchResultBaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setFocusable(true);
        // With clipping off, children may draw beyond the group's bounds.
        setClipChildren(false);
    }

    protected int getDimenSize(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    /** The room the paint's font leaves above (top) and below (bottom) its glyphs. */
    protected void getFontPadding(TextPaint paint, Rect outRect) {
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
        // In font metrics top and ascent are negative, and descent and bottom are positive. With
        // top -30 and ascent -25 the top padding is 5; with descent 7 and bottom 9 the bottom
        // padding is 2. Left and right are always 0.
        outRect.set(0, metrics.ascent - metrics.top, 0, metrics.bottom - metrics.descent);
    }
}
