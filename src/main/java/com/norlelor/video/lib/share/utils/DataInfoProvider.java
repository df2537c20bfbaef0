/*
 * Two null-tolerant checks on list data: whether an album names a card, and whether an item is
 * showing as a card now.
 */
package com.norlelor.video.lib.share.utils;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album.IData;

/** Facts about a list item's data used to pick its picture. */
public class DataInfoProvider {

    /** Whether the album came as part of a card (it names the card). */
    public static boolean isCardData(Album album) {
        return album != null && !TextUtils.isEmpty(album.card);
    }

    /** Whether the item shows as a card now. */
    public static boolean isCardShowing(IData data) {
        // Null data counts as not showing a card.
        return data != null && data.isShowingCard();
    }
}
