/*
 * Works out which pingback page a Context is and turns that into the strings pingbacks report.
 * getPingbackPage is the base of everything else. It tries the page a QBaseActivity declares
 * first, then matches the activity's class name. pageName, getFrom and getTabSource fall back to
 * the current home tab name when no page is found. A per-screen suffix is stored by setPageSuffix
 * in a weak map and read back only by getBuySource, so it must be set before the purchase source
 * is built. The several aliases return the same results as getFrom and getTabSource.
 */
package com.norlelor.video.lib.share.pingback;

import android.app.Activity;
import android.content.Context;

import com.norlelor.video.lib.framework.core.pingback.PingBackUtils;
import com.norlelor.video.lib.share.common.activity.QBaseActivity;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.multisubject.IMultiSubjectInfoModel;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback.PingbackPage;
import com.norlelor.video.lib.share.sdk.player.PlayParams;

import java.util.WeakHashMap;

/**
 * Tells which page a screen is, for the pingbacks it sends, and builds the "from" and tab source
 * values a play or purchase started on it reports.
 */
public class PingbackPageHelper {

    /**
     * Keys are weak, so a screen's suffix disappears once its activity is no longer referenced.
     * WeakHashMap is not thread-safe, so every access locks on the map itself.
     */
    private static final WeakHashMap<Context, String> sPageSuffix = new WeakHashMap<Context, String>();

    /** The page of the screen the context belongs to, or null for one that is no pingback page. */
    public static PingbackPage getPingbackPage(Context context) {
        // Application or service contexts are never pages, so they get null, and the callers below
        // then use the tab name.
        if (!(context instanceof Activity)) {
            return null;
        }
        // A page the activity declares wins over the class-name guess below.
        if (context instanceof QBaseActivity && ((QBaseActivity) context).getPingbackPage() != null) {
            return ((QBaseActivity) context).getPingbackPage();
        }
        String name = context.getClass().getSimpleName();
        // Order matters because the first match wins. A class name containing "Home" is HomePage
        // even if it also has "Detail". "AlbumDetail" is tested before "Detail", so
        // "AlbumDetailActivity" gives AlbumDetail while "PlayerDetailActivity" gives DetailAll.
        if (name.contains("Home") || name.contains("Loading")) {
            return PingbackPage.HomePage;
        } else if (name.contains("AlbumDetail")) {
            return PingbackPage.AlbumDetail;
        } else if (name.contains("Detail")) {
            return PingbackPage.DetailAll;
        } else if (name.contains("MultiSubject") || name.contains("Compound")) {
            return PingbackPage.MultiSubject;
        } else if (name.contains("SLVideo") || name.contains("ShortVideo")) {
            return PingbackPage.ShortVideo;
        } else if (name.contains("Ucenter") || name.contains("Account") || name.contains("Login")) {
            return PingbackPage.Ucenter;
        } else if (name.contains("AllView")) {
            return PingbackPage.AllUniversal;
        } else if (name.contains("SoloTab")) {
            return PingbackPage.SoloTab;
        } else if (name.contains("VoiceSearch")) {
            return PingbackPage.VoiceSearch;
        }
        return null;
    }

    /**
     * Same result as getPingbackPage.
     */
    public static PingbackPage getPage(Context context) {
        return getPingbackPage(context);
    }

    /** Adds a suffix to the "from" values this screen's next actions report. */
    public static void setPageSuffix(Context context, String suffix) {
        synchronized (sPageSuffix) {
            // Replaces any earlier suffix for this screen. A null suffix is stored too and later
            // reads as no suffix.
            sPageSuffix.put(context, suffix);
        }
    }

    private static String pageName(Context context) {
        PingbackPage page = getPingbackPage(context);
        // Unknown screens report the current tab name, the same as the home page does.
        if (page == null || page == PingbackPage.HomePage) {
            return PingBackUtils.getTabName();
        }
        return page.name();
    }

    /** "tab name" on the home page, the page's name elsewhere, followed by the suffix. */
    public static String getFrom(Context context, String suffix) {
        // For example an AlbumDetail screen with suffix "_rec" gives "AlbumDetail_rec". On the
        // home page with tab "Movie" it gives "Movie_rec", and a null suffix gives just "Movie".
        return pageName(context) + (suffix == null ? "" : suffix);
    }

    public static String getPingbackFrom(Context context, String suffix) {
        return getFrom(context, suffix);
    }

    public static String buildFrom(Context context, String suffix) {
        return getFrom(context, suffix);
    }

    /** The "from" of the screen with the suffix it set. */
    public static String getBuySource(Context context) {
        String suffix;
        synchronized (sPageSuffix) {
            // A screen that never called setPageSuffix gets null here, so the source is the plain
            // page name.
            suffix = sPageSuffix.get(context);
        }
        return getFrom(context, suffix);
    }

    /** "tab_" and the tab's name on the home page, the page's name elsewhere. */
    public static String getTabSource(Context context) {
        PingbackPage page = getPingbackPage(context);
        // For example home with tab "Movie" gives "tab_Movie", while a MultiSubject screen gives
        // "MultiSubject" with no prefix.
        return page == null || page == PingbackPage.HomePage ? "tab_" + PingBackUtils.getTabName() : page.name();
    }

    public static String getPageTabSource(Context context) {
        return getTabSource(context);
    }

    /** The current tab's name, which the pingbacks carry as their page parameter. */
    public static String getPageParam() {
        return PingBackUtils.getTabName();
    }

    /** The event chain of the current tab. */
    public static String getBiqId() {
        return PingBackUtils.getTabSrc();
    }

    /** What to play from a card: its source, tab and source type as the card's model tells. */
    public static PlayParams buildPlayParams(Context context, IMultiSubjectInfoModel info) {
        PlayParams params = new PlayParams();
        // The card's own from wins. Otherwise the screen's from with "_rec" is used, e.g.
        // "DetailAll_rec".
        params.from = info != null && info.getFrom() != null ? info.getFrom() : getFrom(context, "_rec");
        // With no model, the source type and the trailer and related flags stay at PlayParams'
        // defaults.
        if (info != null) {
            params.sourceType = info.getSourceType();
            params.isDetailTrailer = info.isTrailer();
            params.isDetailRelated = info.isRelated();
        }
        return params;
    }
}
