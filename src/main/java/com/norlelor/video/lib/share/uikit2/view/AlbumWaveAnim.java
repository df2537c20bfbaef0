package com.norlelor.video.lib.share.uikit2.view;

import com.norlelor.tileui.group.TileGroup;
import com.norlelor.video.lib.share.common.widget.AlbumView;

public class AlbumWaveAnim extends PlayButtonWaveAnim {
    public AlbumWaveAnim(TileGroup tileGroup) {
        super(tileGroup);
    }

    public void applyDefaultStyle() {
        super.setThemeAndScale("", 1.09f);
    }

    @Override
    public boolean enableWaveAnim() {
        // A playing album view never shows the wave. Other groups fall through to the play-button
        // check.
        Object group = this.tileGroup;
        if (group instanceof AlbumView && ((AlbumView) group).isPlaying()) {
            return false;
        }
        return super.enableWaveAnim();
    }

    /**
     * Changes only the scale and keeps the theme, unlike setThemeAndScale.
     */
    public void setItemScale(float scale) {
        this.itemScale = scale;
    }
}
