package com.norlelor.video.lib.share.tileui;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.Tile;

/**
 * Convenient functions to set the layout params of the tiles/tileGroups.
 */
public class LayoutParamSetter {

    /**
     * Each setter does nothing when the tile has no layout params, and calls setLayoutParams only
     * when the value actually changes, so repeating a call with the same value costs nothing.
     */
    public static void setHeight(final Tile tile, final int height) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        // Only this one field is written; the other fields of the fetched params are handed back
        // as they were.
        if (params.height != height) {
            params.height = height;
            tile.setLayoutParams(params);
        }
    }

    public static void setWidth(final Tile tile, final int width) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.width != width) {
            params.width = width;
            tile.setLayoutParams(params);
        }
    }

    public static void setMarginLeft(final Tile tile, final int left) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.leftMargin != left) {
            params.leftMargin = left;
            tile.setLayoutParams(params);
        }
    }

    public static void setMarginTop(final Tile tile, final int top) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.topMargin != top) {
            params.topMargin = top;
            tile.setLayoutParams(params);
        }
    }

    public static void setMarginRight(final Tile tile, final int right) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.rightMargin != right) {
            params.rightMargin = right;
            tile.setLayoutParams(params);
        }
    }

    public static void setMarginBottom(final Tile tile, final int bottom) {
        TileGroup.LayoutParams params = tile.getLayoutParams();
        if (params == null) {
            return;
        }
        if (params.bottomMargin != bottom) {
            params.bottomMargin = bottom;
            tile.setLayoutParams(params);
        }
    }

}
