package com.norlelor.video.lib.share.utils;

import android.graphics.drawable.Drawable;

import com.gitvfoxconn.video.R;

public class EpgImageCache {
    public static Drawable getCoverColorUnfocusDrawableForRecommendview() {
        // Returns the unfocused title cover background used by the recommend view.
        return ResourceUtil.getDrawable(R.drawable.epg_item_title_cover_unfocus_bg_for_recommendview);
    }
}
