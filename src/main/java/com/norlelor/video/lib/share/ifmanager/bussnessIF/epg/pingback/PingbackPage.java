/*
 * Enum that pairs each page with the fixed string pingbacks carry, set once by the constructor.
 */
package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.pingback;

/**
 * The page a pingback is sent from; getValue is the page's name as pingbacks carry it (rpage,
 * the play location).
 */
public enum PingbackPage {
    HomePage("home"),
    AlbumDetail("detail"),
    DetailAll("detail_all"),
    MultiSubject("multisubject"),
    ShortVideo("shortvideo"),
    Ucenter("ucenter"),
    AllUniversal("all_universal"),
    SoloTab("solo_tab"),
    VoiceSearch("voice_search");

    private final String mValue;

    PingbackPage(String value) {
        mValue = value;
    }

    public String getValue() {
        // Returns the stored string, which differs from name(): DetailAll gives "detail_all" and
        // HomePage gives "home".
        return mValue;
    }
}
