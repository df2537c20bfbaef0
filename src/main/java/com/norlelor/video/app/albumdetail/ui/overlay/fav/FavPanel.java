/*
 * Wraps the favourite TextView and sets its selected state and its label from one boolean, so the
 * two always change together.
 */
package com.norlelor.video.app.albumdetail.ui.overlay.fav;

import android.widget.TextView;

import com.gitvfoxconn.video.R;

/**
 * The favourite button of the detail page: its label and selected state follow the album's
 * favourite state.
 */
public class FavPanel {
    private final TextView favView;

    public FavPanel(TextView favView) {
        this.favView = favView;
    }

    /**
     * true gives the selected state and the already-favoured label; false gives the plain label.
     */
    public void updateFavState(boolean isFav) {
        favView.setSelected(isFav);
        favView.setText(isFav ? R.string.a_detail_fav_already : R.string.a_detail_fav);
    }
}
