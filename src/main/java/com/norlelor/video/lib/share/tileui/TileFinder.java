package com.norlelor.video.lib.share.tileui;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.lib.share.common.widget.DefaultDrawableClearListener;

/**
 * To get the tile with predefined name in it's tileGroup
 */
public class TileFinder {

    /**
     * All methods need a non-null tileGroup and look tiles up by these fixed names.
     */
    public static ImageTile get_ID_IMAGE(final TileGroup tileGroup) {
        return tileGroup.getImageTile("ID_IMAGE");
    }

    public static TextTile get_ID_TITLE(final TileGroup tileGroup) {
        return tileGroup.getTextTile("ID_TITLE");
    }

    public static ImageTile get_ID_BG(final TileGroup tileGroup) {
        return tileGroup.getImageTile("ID_BG");
    }

    /**
     * Does nothing if the group gives no ID_IMAGE tile.
     */
    public static void setDrawableClearListenerFor_ID_IMAGE(final TileGroup tileGroup) {
        ImageTile tile = tileGroup.getImageTile("ID_IMAGE");
        if (tile != null) {
            tile.setOnDrawableClearListener(DefaultDrawableClearListener.getInstance());
        }
    }

    /**
     * If the tile or its default image is missing, the current image is left as it is.
     */
    public static void setDefaultImageFor_ID_IMAGE(final TileGroup tileGroup) {
        ImageTile tile = tileGroup.getImageTile("ID_IMAGE");
        if (tile != null && tile.getDefaultImage() != null) {
            tile.setImage(tile.getDefaultImage());
        }
    }

}
