package com.norlelor.video.app.player.ui.config;

import android.content.Context;

import com.gitvfoxconn.video.R;

/**
 * Nothing is cached; every getter looks its dimen up through the Context again on each call.
 */
public class LoadingDimens implements LoadingDimenConfig {
    /**
     * Must be non-null before any getter with a non-zero resource id is called.
     */
    private Context context;

    public LoadingDimens(Context context) {
        this.context = context;
    }

    @Override
    public int getNameMarginHorizontal() {
        return toPixelSize(R.dimen.loading_txt_name_margin_left_and_right);
    }

    @Override
    public int getPlayTextSize() {
        return toPixelSize(R.dimen.video_play_text_size);
    }

    @Override
    public int getDeriveWidth() {
        return toPixelSize(R.dimen.loading_derive_width);
    }

    @Override
    public int getDeriveHeight() {
        return toPixelSize(R.dimen.loading_derive_height);
    }

    @Override
    public int getDeriveMarginTop() {
        return toPixelSize(R.dimen.loading_derive_margin_top);
    }

    // A resource id of 0 yields 0 pixels
    private int toPixelSize(int resId) {
        // getDimensionPixelSize rounds to whole pixels and throws Resources.NotFoundException for
        // an unknown id.
        return resId != 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    @Override
    public int getAnimMarginTop() {
        return toPixelSize(R.dimen.loading_anim_margintop);
    }

    @Override
    public int getDescriptionBottomMargin() {
        return toPixelSize(R.dimen.loading_description_text_bottom_margin);
    }

    @Override
    public int getHelpTipMarginTop() {
        return toPixelSize(R.dimen.loading_help_tip_margintop);
    }

    @Override
    public int getDp20() {
        // The result is the dimen_20dp resource converted to pixels, not a dp count.
        return toPixelSize(R.dimen.dimen_20dp);
    }

    @Override
    public int getBufferingTextMarginTop() {
        return toPixelSize(R.dimen.loading_buffering_text_margintop);
    }

    @Override
    public int getBufferingTextSize() {
        return toPixelSize(R.dimen.loading_buffering_text_size);
    }

    @Override
    public int getAdBottomMargin() {
        return toPixelSize(R.dimen.loading_ad_bottom_margin);
    }

    @Override
    public int getAdWidth() {
        return toPixelSize(R.dimen.loading_ad_width);
    }

    @Override
    public int getAdHeight() {
        return toPixelSize(R.dimen.loading_ad_height);
    }
}
