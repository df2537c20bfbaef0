/*
 * Gives typed access to the tiles of a standard home item view. Each tile is looked up by its tile
 * id and kept in a field. attachWaveAnimParam wraps whatever focus listener is set at that moment,
 * so the wave animation helper hears every focus change after that listener.
 */
package com.norlelor.video.app.epg.home.component.item.widget;

import android.content.Context;
import android.view.View;

import com.norlelor.tileui.tile.ImageTile;
import com.norlelor.tileui.tile.TextTile;
import com.norlelor.video.lib.share.uikit2.globallayer.waveanim.WaveAnimHelper;
import com.norlelor.video.lib.share.uikit2.view.BaseItemView;

/**
 * The tile view of a standard home item: poster, title, right-top corner, score, right-bottom
 * description and the playing gif, looked up by their tile ids in the item's style.
 */
public class ComplexItemCloudView extends BaseItemView {
    private ImageTile coreImageView;
    private TextTile titleView;
    private ImageTile cornerRTView;
    private TextTile scoreView;
    private TextTile rbDescView;
    private ImageTile playingGif;

    public ComplexItemCloudView(Context context) {
        super(context);
        setFocusable(true);
    }

    public ImageTile getCoreImageView() {
        if (coreImageView == null) {
            // The lookup repeats on every call while it returns null and is cached once it returns
            // a tile; the other getters work the same way.
            coreImageView = getImageTile("ID_IMAGE");
        }
        return coreImageView;
    }

    public TextTile getTitleView() {
        if (titleView == null) {
            titleView = getTextTile("ID_TITLE");
        }
        return titleView;
    }

    public ImageTile getCornerRTView() {
        if (cornerRTView == null) {
            cornerRTView = getImageTile("ID_CORNER_R_T");
        }
        return cornerRTView;
    }

    public TextTile getScoreView() {
        if (scoreView == null) {
            scoreView = getTextTile("ID_SCORE");
        }
        return scoreView;
    }

    public TextTile getRBDescView() {
        if (rbDescView == null) {
            rbDescView = getTextTile("ID_DESC_R_B");
        }
        return rbDescView;
    }

    public ImageTile getPlayingGif() {
        if (playingGif == null) {
            playingGif = getImageTile("ID_PLAYING_GIF");
        }
        return playingGif;
    }

    /**
     * Shows the wave animation on this view while it has focus, after whatever focus listener
     * it already had.
     */
    public void attachWaveAnimParam() {
        // Only the listener set before this call is kept. A later setOnFocusChangeListener
        // replaces the wrapper, and after that the helper hears nothing. A second call wraps the
        // wrapper, so the helper is told twice.
        final View.OnFocusChangeListener listener = getOnFocusChangeListener();
        setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (listener != null) {
                    listener.onFocusChange(v, hasFocus);
                }
                WaveAnimHelper.getInstance().onFocusChanged(ComplexItemCloudView.this, v, hasFocus);
            }
        });
    }
}
