/*
 * Reads and writes the "preference_helper" file through static helpers that open it from the
 * context on every call. The server-driven switches are asked of the dynamic data model reached
 * through GetInterfaceTools. Text getters return "" when nothing is kept, and the named
 * configuration helpers are fixed keys over getString and putString.
 */
package com.norlelor.video.lib.share.system.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.norlelor.video.lib.share.ifmanager.GetInterfaceTools;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.dynamic.IDynamicResult;

/**
 * Settings the app keeps on the device: the configuration texts the server's dynamic settings
 * point to (kept under their names once fetched), the switches of the dynamic settings, and a few
 * flags of its own.
 */
public class PreferenceHelper {
    private static final String PREF = "preference_helper";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static IDynamicResult dynamic() {
        // Callers below treat a null model as every switch being off.
        return GetInterfaceTools.getIDynamicQDataProvider().getDynamicQDataModel();
    }

    /** A kept text by its name ("" when none). */
    public static String getString(Context context, String key) {
        // "" is returned both for a missing key and for a text that was kept as null (see
        // putString).
        return prefs(context).getString(key, "");
    }

    /** Keeps a configuration text under its name. */
    public static void putString(Context context, String key, String value) {
        // Null is stored as "", so getString never returns null for keys written here.
        prefs(context).edit().putString(key, value == null ? "" : value).apply();
    }

    public static void savePokemonTagConfigJson(Context context, String json) {
        putString(context, "pokemon_tag_config", json);
    }

    public static String getPokemonTagConfigJson(Context context) {
        return getString(context, "pokemon_tag_config");
    }

    public static String getDynamicQAIWatchTag(Context context) {
        return getString(context, "ai_watch_tag");
    }

    public static String getSeekBarConfigJson(Context context) {
        return getString(context, "seek_bar_config");
    }

    /** The channels the player's AI recommendation on exit works in. */
    public static String getWhiteChannelData(Context context) {
        return getString(context, "player_retaining_white_channel");
    }

    /** Whether the player shows the book-by-QR corner (dynamic setting). */
    public static boolean getPlayerPokemon(Context context) {
        IDynamicResult result = dynamic();
        // False when no dynamic model is present.
        return result != null && result.getPlayerPokemon();
    }

    /** Whether the P2P (HCDN) download is on (dynamic setting). */
    public static boolean isHcdnEnabled(Context context) {
        IDynamicResult result = dynamic();
        return result != null && result.getIsOpenHcdn();
    }

    /** Whether the old tab manager's data was deleted on this device. */
    public static boolean isTabManagerDeleted(Context context) {
        // False on a fresh install until setTabManagerDeleted(true) is written.
        return prefs(context).getBoolean("tab_manager_deleted", false);
    }

    public static void setTabManagerDeleted(Context context, boolean deleted) {
        prefs(context).edit().putBoolean("tab_manager_deleted", deleted).apply();
    }

    /** Where the home background picture was saved. */
    public static void saveBackgroundPath(Context context, String path) {
        // Written with apply, so the path can be read back at once in this process while the disk
        // write finishes later.
        prefs(context).edit().putString("background_path", path).apply();
    }
}
