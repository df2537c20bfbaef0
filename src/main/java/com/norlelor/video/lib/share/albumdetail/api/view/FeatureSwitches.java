/*
 * Read-only contract: every member is a getter that the embedding page implements, and nothing is
 * passed back to the page through it.
 */
package com.norlelor.video.lib.share.albumdetail.api.view;

/**
 * How a page that embeds the album detail view lays it out (sizes in pixels): the placeholder
 * view's id, the spacings above, under the header and below, the total and tab heights, and
 * whether the detail view draws its shadow.
 */
public interface FeatureSwitches {
    int getPlaceholderId();

    int getTopSpacing();

    int getHeaderSpacing();

    int getBottomSpacing();

    int getTotalHeight();

    int getTabHeight();

    boolean isShadowEnabled();
}
