/*
 * A mutable holder with public fields and no logic; whoever builds a row item fills it, and the
 * item view reads it.
 */
package com.norlelor.video.app.albumdetail.data;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.uikit.model.ItemInfoModel;

/**
 * One item of the detail page's album rows: the album, its card item model and how it shows.
 */
public class AlbumItemData {
    public Album album;
    public ItemInfoModel itemModel;
    /**
     * Focus zoom of the item.
     */
    public float scale;
    /**
     * The card the item came from, sent again when more items are loaded.
     */
    public String cardId;
    /**
     * isPlaying and selected are independent flags, so an item can be selected without playing and
     * the other way round.
     */
    public boolean isPlaying;
    public boolean selected;
    /**
     * Size of the corner image.
     */
    public int cornerLayoutType;
    public int cornerLayoutFlag;
    /**
     * A resource id; zero is simply the int default when it is never set.
     */
    public int backgroundResId;
}
