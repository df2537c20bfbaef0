package com.norlelor.tileui.group;

import android.graphics.Rect;

import com.norlelor.tileui.tile.Tile;

public abstract class BaseLayout implements Layout2 {

    protected final IGroup group;

    /**
     * Tiles handed out by arrangeTiles come from this arranger and return to it through
     * onTileRemoved.
     */
    protected final TileArranger arranger = new TileArranger();

    protected final Rect contentBounds = new Rect();   // 内容实际占据的区域

    public BaseLayout(IGroup group) {
        this.group = group;
    }

    @Override
    public void onTileRemoved(Tile tile) {
        arranger.recycle(tile);
    }

    @Override
    public Tile[] arrangeTiles(Tile[] styleTiles) {
        return arranger.obtainCopies(styleTiles);
    }

    @Override
    public Rect getBounds() {
        return contentBounds;
    }
}
