package com.norlelor.video.lib.share.uikit2.view;

import android.graphics.drawable.Drawable;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.uikit.card.Card;
import com.norlelor.uikit.item.Item;
import com.norlelor.uikit.page.Page;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimView;
import com.norlelor.video.lib.share.uikit2.theme.ThemeManager;

/**
 * Exposes the "ID_PLAY_BTN" tile of a tile group as a wave item. Theme and scale stay null and 0
 * until setThemeAndScale is called.
 */
public class PlayButtonWaveAnim implements WaveAnimView.WaveItem {
    protected float itemScale;
    protected String theme;
    protected TileGroup tileGroup;

    public PlayButtonWaveAnim(TileGroup tileGroup) {
        this.tileGroup = tileGroup;
    }

    public void reset() {
        this.theme = null;
        this.itemScale = 0.0f;
    }

    public void setThemeAndScale(String theme, float scale) {
        reset();
        this.theme = theme;
        this.itemScale = scale;
    }

    public static String getItemTheme(Item item) {
        Card card = item.getParent();
        if (card == null) {
            return "";
        }
        Page page = card.getParent();
        if (page == null) {
            return "";
        }
        return page.getTheme();
    }

    public static float resolveItemScale(Item item) {
        // Used only when the item has no positive scale of its own and its card has no model.
        // Otherwise the card body's scale is taken, even if it is not positive.
        float scale = 1.1f;
        if (item.getModel() == null || item.getModel().getStyle().getScale() <= 0.0f) {
            if (item.getParent().getModel() != null) {
                scale = item.getParent().getModel().getBody().getStyle().getScale();
            }
        } else {
            scale = item.getModel().getStyle().getScale();
        }
        return scale;
    }

    @Override
    public float getPlayBtnCenterX() {
        float centerX = 0.0f;
        // Without layout params the group has not been laid out, so the center is reported as 0.
        if (this.tileGroup.getLayoutParams() == null) {
            return 0.0f;
        }
        ImageTile playBtn = getPlayBtnTile();
        if (playBtn != null) {
            // For example, left 40 and measured width 60 give a center of 70.
            centerX = playBtn.getLeft() + (((float) playBtn.getMeasuredWidth()) / 2.0f);
        }
        return centerX;
    }

    @Override
    public float getPlayBtnCenterY() {
        float centerY = 0.0f;
        if (this.tileGroup.getLayoutParams() == null) {
            return 0.0f;
        }
        ImageTile playBtn = getPlayBtnTile();
        if (playBtn != null) {
            centerY = playBtn.getTop() + (((float) playBtn.getMeasuredHeight()) / 2.0f);
        }
        return centerY;
    }

    protected ImageTile getPlayBtnTile() {
        return this.tileGroup.getImageTile("ID_PLAY_BTN");
    }

    @Override
    public boolean enableWaveAnim() {
        boolean enable = false;
        if (this.tileGroup.getLayoutParams() == null) {
            return false;
        }
        ImageTile playBtn = getPlayBtnTile();
        // A hidden button disables the wave.
        if (playBtn != null && playBtn.getVisibility() == Tile.VISIBLE) {
            enable = true;
        }
        return enable;
    }

    @Override
    public void hidePlayCuteImage() {
        ImageTile playBtn = getPlayBtnTile();
        if (playBtn != null && playBtn.getVisibility() == Tile.VISIBLE) {
            // tiles use -1 as their hidden state
            playBtn.setVisibility(Tile.INVISIBLE);
        }
    }

    @Override
    public void showPlayCuteImage() {
        ImageTile playBtn = getPlayBtnTile();
        // Only a button hidden with INVISIBLE is restored. Any other visibility is left as it is.
        if (playBtn != null && playBtn.getVisibility() == Tile.INVISIBLE) {
            playBtn.setVisibility(Tile.VISIBLE);
        }
    }

    @Override
    public float getItemScale() {
        return this.itemScale;
    }

    @Override
    public int getWaveColor() {
        return ThemeManager.getInstance().resolveColor("uk_ripple_cor", this.theme);
    }

    @Override
    public Drawable getPlayBtn() {
        ImageTile playBtn = getPlayBtnTile();
        if (playBtn == null) {
            return null;
        }
        return playBtn.getImage();
    }
}
