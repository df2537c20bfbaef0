/*
 * Connects an item to the play-button wave animation of a tile group by handing the item's theme
 * and focus scale to the parent class.
 */
package com.norlelor.video.lib.share.uikit2.view;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.uikit.item.Item;

/**
 * The wave animation's view of an item view built of tiles: its play button tile, and the theme
 * and focus scale of the item it shows (taken by bindItem).
 */
public class WaveAnimItemHelper extends PlayButtonWaveAnim {

    public WaveAnimItemHelper(TileGroup tileGroup) {
        super(tileGroup);
    }

    /** Takes the item's page theme and focus scale; null clears them. */
    public void bindItem(Item item) {
        if (item == null) {
            reset();
            return;
        }
        // An item with no parent gets the fixed scale 1.1; any other item gets the scale that
        // resolveItemScale works out.
        setThemeAndScale(getItemTheme(item), item.getParent() == null ? 1.1f : resolveItemScale(item));
    }
}
