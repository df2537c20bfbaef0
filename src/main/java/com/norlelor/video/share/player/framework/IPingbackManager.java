package com.norlelor.video.share.player.framework;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Names stand as declared. Both string setters take non-null arguments.
 */
public interface IPingbackManager {
    void appendBIExt1PingbckList(Map<String, String> map);

    void mergeBIRecomParamsExt1(@NonNull String recomParamsExt1);

    void restoreOriginalBIRecomParamsExt1();

    void sendPlayerPageShowPingback();

    void sendPlayerPageStayPingback();

    void setBIExt1PingbckList(Map<String, String> map);

    void setTVs2(@NonNull String tvs2);
}
