package com.norlelor.video.lib.share.uikit2.view;

import android.content.Context;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.Tile;
import com.norlelor.video.lib.share.uikit2.contract.StandardItemContract.StandardItemPresenter;
import com.norlelor.video.lib.share.uikit2.view.standard.StandardItemView;

/**
 * Standard item whose play button tile gets a focus listener that changes its visibility when it
 * gains focus.
 */
public class NonPlayStandardItemView extends StandardItemView {
    public NonPlayStandardItemView(Context context) {
        super(context);
    }

    @Override
    public synchronized void onBind(StandardItemPresenter presenter) {
        super.onBind(presenter);

        // The listener is only installed when the presenter is legal. It is installed again on
        // every bind.
        if (!isIllegalPresenter()) {
            init();
        }
    }

    private void init() {

        ImageTile ivPlayBtn = getPlayBtnImageTile();
        if (ivPlayBtn != null) {
            ivPlayBtn.setOnFocusChangeListener(new Tile.OnFocusChangeListener() {
                @Override
                public boolean onFocusChange(Tile tile, boolean hasFocus, int direction) {
                    if (hasFocus) {
                        // Only the gain of focus is handled. Losing focus leaves visibility
                        // unchanged.
                        tile.setVisibility(Tile.GONE);
                    }
                    return false;
                }
            });
        }

    }

    private ImageTile getPlayBtnImageTile() {
        return getImageTile("ID_PLAY_BTN");
    }
}
