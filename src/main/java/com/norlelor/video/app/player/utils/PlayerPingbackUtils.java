package com.norlelor.video.app.player.utils;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norlelor.sdk.player.IGalaSurfaceHolder;
import com.norlelor.sdk.player.IMedia;
import com.norlelor.sdk.player.Parameter;
import com.norlelor.sdk.player.PlayerSdk;
import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.type.AlbumType;
import com.norlelor.video.app.player.PlayerSdkManager;
import com.norlelor.video.app.player.aiwatch.data.tree.AIWatchPlaylistManager;
import com.norlelor.video.lib.framework.core.pingback.PingBack;
import com.norlelor.video.lib.framework.core.utils.DeviceUtils;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.MD5Util;
import com.norlelor.video.lib.share.sdk.player.PlayParams;
import com.norlelor.video.lib.share.sdk.player.PlayerConfig;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;
import com.norlelor.video.player.feature.pingback.PingbackUtils;
import com.norlelor.video.player.feature.pingback.PingbackManagerImpl;
import com.norlelor.video.player.feature.pingback.PingbackItem;
import com.norlelor.video.player.feature.pingback.items.CeItem;
import com.norlelor.video.player.feature.pingback.items.RPageItem;
import com.norlelor.video.player.feature.pingback.items.TmItem;
import com.norlelor.video.player.feature.pingback.longyuan.PingbackConstants.HDTYPE;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that build pingback fields and log descriptions for the player. Each method
 * either reads its inputs or posts a pingback, and none keeps state.
 */
public class PlayerPingbackUtils {

    /**
     * A topic id takes priority over every other input and gives "autotopic_" plus the id. Detail
     * trailers and detail related plays get an empty id. A null params also gives an empty id, so
     * the result is an empty string or the play list id, which may itself be null.
     */
    @Deprecated
    public static String getPlayListId(PlayParams params) {
        String plid = "";

        if (params == null) {
            plid = "";
        } else if (!TextUtils.isEmpty(params.h5mvTopicID)) {
            LogUtils.i("PlayerPingbackUtils", new Object[]{" getPlayListId, h5mvTopicID = ", params.h5mvTopicID});
            plid = "autotopic_" + params.h5mvTopicID;
        } else if (!params.isDetailTrailer && !params.isDetailRelated) {
            plid = params.playListId;
        } else {
            plid = "";
        }

        LogUtils.i("PlayerPingbackUtils", "<< getPlayListId, plid = " + plid);
        return plid;
    }

    /**
     * A null video gives an empty string rather than null. Otherwise the value comes straight from
     * ChannelIdHelper.
     */
    public static String getChannelId(IVideo video, SourceType sourceType) {
        String channelId = "";

        if (video == null) {
            LogUtils.d("PlayerPingbackUtils", "video is null ");
            channelId = "";
        } else {
            channelId = PingbackUtils.getChannelId(video, sourceType);
            LogUtils.d("PlayerPingbackUtils", "<< getChannelId, return " + channelId);
        }

        return channelId;
    }

    /**
     * Only a video from a single-video loop reports "single". A null video and every other video
     * report "normal".
     */
    public static String getCycleMode(IVideo video) {
        String cycleMode = "normal";

        if (video == null) {
            LogUtils.d("PlayerPingbackUtils", "video is null ");
            cycleMode = "normal";
        } else if (video.isFromSingleVideoLoop()) {
            cycleMode = "single";
        } else {
            cycleMode = "normal";
        }

        LogUtils.d("PlayerPingbackUtils", "getCycleMode, cycleMode=" + cycleMode);
        return cycleMode;
    }

    /**
     * Never returns null, but the bundle must not be null. An album under "albumInfo" wins over
     * the play list. The play list entry is used only when playIndex is within the list bounds.
     */
    public static Album getAlbumFromBundle(Bundle bundle) {
        Serializable albumInfo = bundle.getSerializable("albumInfo");
        PlayParams playParams = (PlayParams) bundle.getSerializable("play_list_info");
        Album album = null;

        if (albumInfo != null) {
            album = (Album) albumInfo;
        } else if (playParams != null) {
            List playList = playParams.continuePlayList;
            int playIndex = playParams.playIndex;

            if (!ListUtils2.isEmpty(playList) && playIndex >= 0 && playIndex < playList.size()) {
                album = (Album) playList.get(playIndex);
            } else {
                album = null;
            }
        } else {
            album = null;
        }

        // Fall back to an album built from the plain ids in the bundle
        if (album == null) {
            album = new Album();
            album.qpId = bundle.getString("vrsAlbumId");
            album.tvQid = bundle.getString("vrsTvId");
            album.vid = bundle.getString("vrsVid");
            album.name = bundle.getString("album_name");
        }

        return album;
    }

    /**
     * Builds a comma separated list of the active vip kinds. When none is active,
     * "0" means a vip exists but is not active and "-1" means no vip at all.
     */
    public static String getPushHuField(PlayerConfig config) {
        LogUtils.d("PlayerPingbackUtils", "getPushHuField");
        String cookie = config.getAuthCookie();
        String vipInfoJson = config.getUserVipInfoJson();
        StringBuilder pushHu = new StringBuilder();
        boolean hasInactiveVip = false;

        // The blocks below run in a fixed order (tv vip, tv tennis, main vip, main tennis), and
        // that order sets the order of codes in the result. For example, an active tv vip of type
        // "5" plus an active main vip of type "1" gives "5,3".
        if (!StringUtils2.isAllEmpty(new String[]{vipInfoJson})) {
            JSONObject data = (JSONObject) ((JSONObject) JSON.parseObject(vipInfoJson)).get("data");
            JSONObject mainVipInfo = (JSONObject) data.get("main_vip_info");
            JSONObject tvVipInfo = (JSONObject) data.get("tv_vip_info");
            JSONObject mainTennisVip = (JSONObject) data.get("main_tennis_vip");
            JSONObject tvTennisVip = (JSONObject) data.get("tv_tennis_vip");

            if (tvVipInfo != null) {
                String tvVipType = (String) tvVipInfo.get("vipType");
                String tvStatus = (String) tvVipInfo.get("status");

                // This is the first block, so the false assignments here only restate the initial
                // value. Later blocks only ever set the flag to true.
                if (!StringUtils2.equalsNullSafe(tvVipType, "5")) {
                    hasInactiveVip = false;
                } else if (StringUtils2.equalsNullSafe(tvStatus, "1")) {
                    pushHu.append("5");
                    hasInactiveVip = false;
                } else if (!StringUtils2.equalsNullSafe(tvStatus, "0") && !StringUtils2.equalsNullSafe(tvStatus, "2")) {
                    hasInactiveVip = false;
                } else {
                    hasInactiveVip = true;
                }
            }

            if (tvTennisVip != null) {
                String tvTennisVipType = (String) tvTennisVip.get("vipType");
                String tvTennisStatus = (String) tvTennisVip.get("status");

                // Only type "8" counts here. Any other type leaves both the list and the flag
                // unchanged.
                if (!StringUtils2.equalsNullSafe(tvTennisVipType, "8")) {
                } else if (StringUtils2.equalsNullSafe(tvTennisStatus, "1")) {
                    if (pushHu.length() > 0) {
                        pushHu.append(",");
                    }

                    pushHu.append("8");
                } else if (StringUtils2.equalsNullSafe(tvTennisStatus, "0") || StringUtils2.equalsNullSafe(tvTennisStatus, "2")) {
                    hasInactiveVip = true;
                }
            }

            if (mainVipInfo != null) {
                String mainVipType = (String) mainVipInfo.get("vipType");
                String mainStatus = (String) mainVipInfo.get("status");

                if (!StringUtils2.equalsNullSafe(mainStatus, "1")) {
                    if (StringUtils2.equalsNullSafe(mainStatus, "0") || StringUtils2.equalsNullSafe(mainStatus, "2")) {
                        hasInactiveVip = true;
                    }
                } else {
                    // Only main types "1", "3", "4" and "6" map to a code. An active main vip of
                    // any other type adds nothing and does not mark an inactive vip.
                    String mainVipCode = "";
                    if (StringUtils2.equalsNullSafe(mainVipType, "1")) {
                        mainVipCode = "3";
                    } else if (StringUtils2.equalsNullSafe(mainVipType, "3")) {
                        mainVipCode = "2";
                    } else if (StringUtils2.equalsNullSafe(mainVipType, "4")) {
                        mainVipCode = "4";
                    } else if (StringUtils2.equalsNullSafe(mainVipType, "6")) {
                        mainVipCode = "6";
                    } else {
                        mainVipCode = "";
                    }

                    if (!StringUtils2.isAllEmpty(new String[]{mainVipCode})) {
                        if (pushHu.length() > 0) {
                            pushHu.append(",");
                        }

                        pushHu.append(mainVipCode);
                    }
                }
            }

            if (mainTennisVip != null) {
                String mainTennisVipType = (String) mainTennisVip.get("vipType");
                String mainTennisStatus = (String) mainTennisVip.get("status");

                // Only type "7" counts here. Any other type leaves both the list and the flag
                // unchanged.
                if (!StringUtils2.equalsNullSafe(mainTennisVipType, "7")) {
                } else if (StringUtils2.equalsNullSafe(mainTennisStatus, "1")) {
                    if (pushHu.length() > 0) {
                        pushHu.append(",");
                    }

                    pushHu.append("7");
                } else if (StringUtils2.equalsNullSafe(mainTennisStatus, "0") || StringUtils2.equalsNullSafe(mainTennisStatus, "2")) {
                    hasInactiveVip = true;
                }
            }
        }

        // The fallback code is written only when a cookie is present and no vip was active. With
        // no cookie and no active vip, the result stays an empty string.
        if (!StringUtils2.isAllEmpty(new String[]{cookie}) && pushHu.length() == 0) {
            if (hasInactiveVip) {
                pushHu.append("0");
            } else {
                pushHu.append("-1");
            }
        }

        String result = pushHu.toString();
        LogUtils.i("PlayerPingbackUtils", new Object[]{"getPushHuField pushHu=", result});
        return result;
    }

    /**
     * Returns false when either media or either album id is null. This keeps equals from being
     * called on a null id.
     */
    public static boolean isFromSameAlbum(IMedia first, IMedia second) {
        boolean sameAlbum = false;

        if (first == null || second == null) {
            sameAlbum = false;
        } else {
            sameAlbum = true;
        }

        if (sameAlbum && (first.getAlbumId() == null || second.getAlbumId() == null)) {
            sameAlbum = false;
        }

        if (sameAlbum) {
            sameAlbum = first.getAlbumId().equals(second.getAlbumId());
        }

        LogUtils.i("PlayerPingbackUtils", new Object[]{"<<isFromSameAlbum ret=", sameAlbum});
        return sameAlbum;
    }

    /**
     * Builds a log-only text from the video's getters. A null video gives "NULL".
     */
    public static String getVideoDescription(IVideo video) {
        String description = null;

        if (video == null) {
            description = "NULL";
            return description;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("VideoItem@").append("PlayerPingbackUtils").append("{");
            builder.append("qpId=").append(video.getAlbumId());
            builder.append(", tvQid=").append(video.getTvId());
            builder.append(", getType()=").append(video.getAlbumType());
            builder.append(", albumName=").append(video.getAlbumName());
            builder.append(", tvName=").append(video.getTvName());
            builder.append(", liveChannelId=").append(video.getLiveChannelId());
            builder.append(", isVip=").append(video.isVip());
            builder.append(", playTime=").append(video.getPlayTime());
            builder.append(", getContentType=").append(video.getContentType());
            builder.append(", channelId=").append(video.getChannelId());
            builder.append(", isSourceType=").append(video.isSourceType());
            builder.append(", isLive=").append(video.isLive());
            builder.append(", VideoSource=").append(video.getVideoSource());
            builder.append(", interactType=").append(video.getInteractType());
            builder.append("}");
            return builder.toString();
        }
    }

    public static String getAlbumDescription(Album album) {
        String description = null;

        if (album == null) {
            description = "NULL";
            return description;
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("VideoItem@").append("PlayerPingbackUtils").append("{");
            builder.append("qpId=").append(album.qpId);
            builder.append(", tvQid=").append(album.tvQid);
            builder.append(", isVip=").append(isPaidVideoAlbum(album));
            builder.append("}");
            return builder.toString();
        }
    }

    /**
     * The album must not be null. Only VIDEO type albums can count as paid, and only when they are
     * single pay, vip for the account or coupon.
     */
    public static boolean isPaidVideoAlbum(Album album) {
        return album.getType() == AlbumType.VIDEO && (album.isSinglePay() || album.isVipForAccount() || album.isCoupon()) ? true : false;
    }

    /**
     * Returns false and sends nothing until the player SDK reports a successful initialization.
     * params must not be null.
     */
    public static boolean updateCommonParams(Map<String, String> params, @Nullable String tag) {
        boolean updated = false;

        if (!PlayerSdkManager.getInstance().isPlayerSdkInitializeSuccess()) {
            updated = false;
        } else {
            // Holds a copy of the entries, so the caller's map is not the one passed to the SDK.
            HashMap pingbackMap = new HashMap();
            pingbackMap.putAll(params);
            Parameter parameter = Parameter.createInstance();
            parameter.setGroupParams("m_pingback_map", pingbackMap);
            if (tag == null) {
                tag = "PlayerPingbackUtils";
            }

            LogUtils.d(tag, "updateCommonParams maps:{" + pingbackMap + "}");
            PlayerSdk.getInstance().invokeParams(39, parameter);
            updated = true;
        }

        return updated;
    }

    /**
     * Never returns null. With interactType -1 the video source decides between insert, gasket and
     * unknown. Types 0 and 1 map to source film and series film.
     */
    public static HDTYPE getVideoHdtype(IVideo video) {
        HDTYPE hdtype = null;

        if (video == null) {
            LogUtils.d("PlayerPingbackUtils", "getVideoHdtype()-> video is null");
            hdtype = HDTYPE.UNKONOWN;
        } else {
            Album album = video.getAlbum();

            if (album == null) {
                LogUtils.d("PlayerPingbackUtils", "getVideoHdtype()-> video#album is null");
                hdtype = HDTYPE.UNKONOWN;
            } else {
                LogUtils.i("PlayerPingbackUtils", new Object[]{"getVideoHdtype() video@", Integer.valueOf(video.hashCode()), "InteractType =  ", Integer.valueOf(album.interactType), " , video.getVideoSource() = ", video.getVideoSource()});
                switch (album.interactType) {
                    case -1:
                        switch (video.getVideoSource()) {
                            case INSERT:
                                hdtype = HDTYPE.IV_SOURCE_INSERT;
                                break;
                            case GASKET:
                                hdtype = HDTYPE.IV_SOURCE_GASKET;
                                break;
                            default:
                                hdtype = HDTYPE.UNKONOWN;
                                break;
                        }

                        break;
                    case 0:
                        hdtype = HDTYPE.IV_SOURCE_FILM;
                        break;
                    case 1:
                        hdtype = HDTYPE.IV_SERIES_FILM;
                        break;
                    default:
                        hdtype = HDTYPE.UNKONOWN;
                }
            }
        }

        return hdtype;
    }

    /**
     * second must not be null. The mapping is unknown -2, gasket -1, series film 0, and every
     * other type 1, which includes insert and source film.
     */
    public static int compareHdtype(HDTYPE first, HDTYPE second) {
        byte result = 0;

        // Only the second type decides the result
        if (second.equals(HDTYPE.UNKONOWN)) {
            result = -2;
        } else if (second.equals(HDTYPE.IV_SOURCE_GASKET)) {
            result = -1;
        } else if (second.equals(HDTYPE.IV_SERIES_FILM)) {
            result = 0;
        } else {
            result = 1;
        }

        return result;
    }

    /**
     * Both videos must not be null. When params are present, their session id is set to the
     * current station key on the object the target now holds.
     */
    public static void copyAIWatchParams(IVideo source, IVideo target) {
        target.setAIWatchBIRecommendParams(source.getAIWatchBIRecommendParams());

        if (target.getAIWatchBIRecommendParams() != null) {
            target.getAIWatchBIRecommendParams().setSessionId(AIWatchPlaylistManager.getInstance().getStationKey());
        }

    }

    /**
     * Does nothing for an empty value. Otherwise the value is appended after a comma, so an
     * existing "a" plus "b" becomes "a,b". Duplicates are not filtered.
     */
    public static void appendJsonValue(JSONObject json, String key, String value) {
        if (!StringUtils2.isAllEmpty(new String[]{value})) {
            String existing = json.getString(key);

            if (StringUtils2.isAllEmpty(new String[]{existing})) {
                json.put(key, value);
            } else {
                json.put(key, existing + "," + value);
            }
        }

    }

    /**
     * The page name follows the source type, and the s2 to s4 fields are always sent as empty
     * strings.
     */
    public static void sendPlayerPageShowPingback(@NonNull SourceType sourceType, String channelId) {
        String rpage = getPageName(sourceType);

        LogUtils.i("PlayerPingbackUtils", new Object[]{"sendPlayerPageShowPingback rpage = ", rpage, " ,ce =", channelId});
        PingbackManagerImpl.getInstance().getPingback(10000)
                .addItem(RPageItem.create(rpage))
                .addItem(CeItem.create(channelId))
                .addItem(new PingbackItem("s2", ""))
                .addItem(new PingbackItem("s3", ""))
                .addItem(new PingbackItem("s4", ""))
                .addItem(new PingbackItem("bstp", "1"))
                .post();
    }

    /** MD5 of the global mirror id, the server time and a random number. */
    public static String generateSign() {
        StringBuilder builder = new StringBuilder();

        // Math.random() is in [0, 1), so the last part lies in [1e9, 1e10). It is appended as a
        // double text such as "4.71E9", not as a plain integer.
        builder.append(PingBack.getInstance().getQYMirrorGlobalParams().deviceId)
                .append(Long.toString(DeviceUtils.getServerTimeMillis()))
                .append((Math.random() * 9 + 1) * 1000000000);

        return MD5Util.MD5(builder.toString());
    }

    private static String getPageName(@NonNull SourceType sourceType) {
        // Only the AIWATCH source uses "aiplaying". All other sources share "player".
        return SourceType.AIWATCH == sourceType ? "aiplaying" : "player";
    }

    /**
     * duration is sent as its decimal text, with no unit conversion in this method.
     */
    public static void sendPlayerPageStayPingback(@NonNull SourceType sourceType, String channelId, long duration) {
        String rpage = getPageName(sourceType);

        LogUtils.i("PlayerPingbackUtils", new Object[]{"sendPlayerPageStayPingback rpage = ", rpage, " ,ce =", channelId, " ,tm = ", duration});
        PingbackManagerImpl.getInstance().getPingback(10001)
                .addItem(RPageItem.create(rpage))
                .addItem(CeItem.create(channelId))
                .addItem(TmItem.create(Long.toString(duration)))
                .addItem(new PingbackItem("bstp", "1"))
                .post();
    }

    public static void putPlayWindowInfo(View view, Bundle bundle) {
        // "texture" is written only for an IGalaSurfaceHolder whose view tag is 2. Every other
        // view, including null, is recorded as "surface".
        bundle.putString("plywint", view instanceof IGalaSurfaceHolder ? ((IGalaSurfaceHolder) view).getVideoViewTag() == 2 ? "texture" : "surface" : "surface");
    }
}
