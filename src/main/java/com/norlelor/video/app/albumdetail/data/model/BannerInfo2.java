package com.norlelor.video.app.albumdetail.data.model;

import com.norlelor.uikit.model.Action;
import com.norlelor.video.lib.share.uikit2.loader.data.BannerAd;

/**
 * Banner entry for the detail page. imageUrl defaults to an empty string, never null.
 */
public class BannerInfo2 {
    public String imageUrl = "";
    public boolean needAdBadge = false;
    public Action action;
    public BannerAd bannerAd;
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("imageUrl = ")
             .append(imageUrl)
             .append(", needAdBadge = ")
             .append(needAdBadge)
             .append(", action = ")
             .append(action != null ? action.toString() : null)
             .append(", bannerAd = ")
             .append(bannerAd);
        return buffer.toString();
    }
}
