/*
 * Picks display text for poster items: a fixed channel list decides whether a score is shown, and
 * a playlist item's caption falls back through three album fields.
 */
package com.norlelor.video.player.feature.ui;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.Album;

/**
 * Texts of poster items in the player's lists.
 */
public final class AlbumTextUtils {

    /** Channels whose items show a score: film (1), TV series (2), documentary (3), animation (4). */
    private static final int[] SCORE_CHANNELS = {1, 2, 3, 4};

    private AlbumTextUtils() {
    }

    /** Whether items of the channel show their score instead of a one-line text. */
    public static boolean isScoreChannel(int chnId) {
        // A linear scan of four ids; channel 5, for instance, finds no match and returns false.
        for (int id : SCORE_CHANNELS) {
            if (id == chnId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The line under an item of a playlist (BO_DAN source): its one-line focus, else its episode
     * name, else its name; "" for null.
     */
    public static String getPlaylistDesc(Album album) {
        if (album == null) {
            return "";
        }
        // TextUtils.isEmpty treats null and "" alike, so an album with focus "" and tvName "Ep 3"
        // returns "Ep 3".
        if (!TextUtils.isEmpty(album.focus)) {
            return album.focus;
        }
        if (!TextUtils.isEmpty(album.tvName)) {
            return album.tvName;
        }
        // Here only null is replaced, so an empty name is returned as "".
        return album.name == null ? "" : album.name;
    }
}
