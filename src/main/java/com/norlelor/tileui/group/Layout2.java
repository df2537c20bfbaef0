package com.norlelor.tileui.group;

import android.graphics.Rect;

import com.norlelor.tileui.tile.Tile;

/**
 * Measures, places, and arranges the tiles of a group.
 */
public interface Layout2 {

  void measure(int widthMeasureSpec, int heightMeasureSpec);

  void layout(int l, int t, int r, int b);

  Rect getBounds();

  void onTileRemoved(Tile tile);

  Tile[] arrangeTiles(Tile[] tilesPool);

  String getName();

}
