package com.norlelor.video.player.feature.airecognize.bean.config;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * White and black lists of album, tv and channel ids, plus the rule that decides whether a feature
 * is enabled for a given video.
 */
public class ConstraintConfig {
    private static final String TAG_WB = "AIRecognizeWBList";

    private Set<String> whiteAlbumIds = new HashSet<>();
    private Set<String> whiteIds = new HashSet<>();
    private Set<String> whiteChannelIds = new HashSet<>();
    private Set<String> blackAlbumIds = new HashSet<>();
    private Set<String> blackIds = new HashSet<>();
    private Set<String> blackChannelIds = new HashSet<>();

    /**
     * These getters return the live sets, so changes made by callers affect isEnabled.
     */
    public Set<String> getWhiteAlbumIds() {
        return whiteAlbumIds;
    }

    public Set<String> getWhiteIds() {
        return whiteIds;
    }

    public Set<String> getWhiteChannelIds() {
        return whiteChannelIds;
    }

    public Set<String> getBlackAlbumIds() {
        return blackAlbumIds;
    }

    public Set<String> getBlackIds() {
        return blackIds;
    }

    public Set<String> getBlackChannelIds() {
        return blackChannelIds;
    }

    /**
     * Every element is added as a string, so a numeric id in json matches its string form.
     */
    private void parseIdSet(JSONArray jsonArray, Set<String> receiver) {
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                String id = jsonArray.optString(i);
                receiver.add(id);
            }
        }
    }

    /**
     * Adds to the existing sets and never clears them. A null json changes nothing.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            // 解析白名单黑名单
            parseIdSet(json.optJSONArray("whiteAlbumIds"), whiteAlbumIds);
            parseIdSet(json.optJSONArray("whiteIds"), whiteIds);
            parseIdSet(json.optJSONArray("whiteChannelIds"), whiteChannelIds);
            parseIdSet(json.optJSONArray("blackAlbumIds"), blackAlbumIds);
            parseIdSet(json.optJSONArray("blackIds"), blackIds);
            parseIdSet(json.optJSONArray("blackChannelIds"), blackChannelIds);
        }
    }

    //白名单>黑名单>默认态
    public boolean isEnabled(String albumId, String tvId, String channelId) {
        return isEnabled(albumId, tvId, channelId, true);
    }

    //deft 为黑白名单均为空时的返回值
    public boolean isEnabled(String albumId, String tvId, String channelId, boolean deft) {
        LogUtils.d(TAG_WB, "isWBConfigEnable albumId=", albumId, ", tvId=", tvId, ", channelId=", channelId);
        Set<String> whiteAlbumIds = getWhiteAlbumIds();
        Set<String> whiteIds = getWhiteIds();
        Set<String> whiteChannelIds = getWhiteChannelIds();
        boolean hasWBConfig = false;

        // Any non-empty white set switches to whitelist mode, and a match in any white set returns
        // true. A null id never matches.
        if (whiteAlbumIds != null && whiteAlbumIds.size() > 0) {
            hasWBConfig = true;
            if (albumId != null && whiteAlbumIds.contains(albumId)) {
                LogUtils.d(TAG_WB, "isWBConfigEnable whiteAlbumIds contains");
                return true;
            }
        }
        if (whiteIds != null && whiteIds.size() > 0) {
            hasWBConfig = true;
            if (tvId != null && whiteIds.contains(tvId)) {
                LogUtils.d(TAG_WB, "isWBConfigEnable whiteIds contains");
                return true;
            }
        }
        if (whiteChannelIds != null && whiteChannelIds.size() > 0) {
            hasWBConfig = true;
            if (channelId != null && whiteChannelIds.contains(channelId)) {
                LogUtils.d(TAG_WB, "isWBConfigEnable whiteChannelIds contains");
                return true;
            }
        }

        // In whitelist mode the black lists are never consulted.
        if (hasWBConfig) {
            //白名单 任意不为空的情况下，如果没有命中，必须返回false
            return false;
        } else {
            Set<String> blackAlbumIds = getBlackAlbumIds();
            Set<String> blackIds = getBlackIds();
            Set<String> blackChannelIds = getBlackChannelIds();

            // The black sets are checked in the order album, channel, tv, and any hit returns
            // false.
            if (blackAlbumIds != null && blackAlbumIds.size() > 0) {
                hasWBConfig = true;
                if (albumId != null && blackAlbumIds.contains(albumId)) {
                    LogUtils.d(TAG_WB, "isWBConfigEnable blackAlbumIds contains");
                    return false;
                }
            }
            if (blackChannelIds != null && blackChannelIds.size() > 0) {
                hasWBConfig = true;
                if (channelId != null && blackChannelIds.contains(channelId)) {
                    LogUtils.d(TAG_WB, "isWBConfigEnable blackChannelIds contains");
                    return false;
                }
            }
            if (blackIds != null && blackIds.size() > 0) {
                hasWBConfig = true;
                if (tvId != null && blackIds.contains(tvId)) {
                    LogUtils.d(TAG_WB, "isWBConfigEnable blackIds contains");
                    return false;
                }
            }
            //黑名单不为空时，返回true; 完全为空，返回默认的deft
            return hasWBConfig || deft;
        }
    }

    @Override
    public String toString() {
        return "AbsAIRecognizeConstraintConfig{" +
                "\n, mWhiteAlbumIds=" + whiteAlbumIds +
                "\n, mWhiteIds=" + whiteIds +
                "\n, mWhiteChannelIds=" + whiteChannelIds +
                "\n, mBlackAlbumIds=" + blackAlbumIds +
                "\n, mBlackIds=" + blackIds +
                "\n, mBlackChannelIds=" + blackChannelIds +
                "\n}";
    }
}
