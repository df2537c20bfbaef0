package com.norlelor.video.lib.share.uikit2.view;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.uikit.item.Item;

public class GifWaveAnim extends PlayButtonWaveAnim {
    public GifWaveAnim(TileGroup tileGroup) {
        super(tileGroup);
    }

    public void bindItem(Item item) {
        // The theme is "" when the item has no card or no page.
        super.setThemeAndScale(PlayButtonWaveAnim.getItemTheme(item), PlayButtonWaveAnim.resolveItemScale(item));
    }

    protected ImageTile getGifTile() {
        return this.tileGroup.getImageTile("ID_PLAYING_GIF");
    }

    @Override
    public boolean enableWaveAnim() {
        if (this.tileGroup.getLayoutParams() == null) {
            return false;
        }
        ImageTile imageTile = getGifTile();
        // A visible gif with a loaded image suppresses the wave, even when the play button is
        // visible.
        if (imageTile != null && imageTile.getVisibility() == Tile.VISIBLE && imageTile.getImage() != null) {
            return false;
        }
        ImageTile playBtn = getPlayBtnTile();
        if (playBtn == null || playBtn.getVisibility() != Tile.VISIBLE) {
            return false;
        }
        return true;
    }
}
