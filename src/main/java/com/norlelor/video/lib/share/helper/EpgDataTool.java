package com.norlelor.video.lib.share.helper;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.tvapi.vrs.model.TVTags;
import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.data.model.ItemDataType;
import com.norlelor.video.lib.share.project.Project;
import com.norlelor.video.lib.share.utils.EmptyUtils;

public class EpgDataTool {
    public EpgDataTool() {
    }

    /**
     * Maps an EPG entry to an item type, and null gives NONE. For DIY entries a non-empty tvtag is
     * checked before tvfunction. Anything left unmatched becomes H5 when getH5Url finds a URL,
     * else NONE.
     */
    public static ItemDataType getItemType(EPGData epg) {
        if(epg == null) {
            return ItemDataType.NONE;
        } else {
            EPGData.ResourceType res_type = epg.getType();
            if(res_type == EPGData.ResourceType.DIY) {
                if(epg.kvPairs != null && !EmptyUtils.isNullOrEmpty(epg.kvPairs.tvtag)) {
                    TVTags tvTag = epg.getTVTag();
                    // && binds tighter than ||, so this reads tvTag == null || (tags == null &&
                    // channelId == 0). A tag with either tags or a non-zero channelId is kept.
                    if(tvTag == null || tvTag.tags == null && tvTag.channelId == 0) {
                        return ItemDataType.NONE;
                    }

                    // isFirst must be exactly 1 for TV_TAG_ALL; every other value, including 0,
                    // gives TV_TAG.
                    return epg.kvPairs.isFirst == 1?ItemDataType.TV_TAG_ALL:ItemDataType.TV_TAG;
                }

                if(epg.kvPairs != null && !EmptyUtils.isNullOrEmpty(epg.kvPairs.tvfunction)) {
                    // Surrounding spaces and letter case are ignored when matching each type's
                    // getValue(). The first match in this order wins.
                    String tvfunction = epg.kvPairs.tvfunction.trim();
                    if(tvfunction.equalsIgnoreCase(ItemDataType.SEARCH.getValue())) {
                        return ItemDataType.SEARCH;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.LOGIN.getValue())) {
                        return ItemDataType.LOGIN;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.TAB_MANAGE.getValue())) {
                        return ItemDataType.TAB_MANAGE;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.RECORD.getValue())) {
                        // In home-version builds this entry maps to NONE instead of RECORD; the
                        // same rule applies to SEARCH_RECORD below.
                        return Project.getInstance().getBuild().isHomeVersion()?ItemDataType.NONE:ItemDataType.RECORD;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.SEARCH_RECORD.getValue())) {
                        return Project.getInstance().getBuild().isHomeVersion()?ItemDataType.NONE:ItemDataType.SEARCH_RECORD;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.APP.getValue())) {
                        return ItemDataType.APP;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.SETTING.getValue())) {
                        return ItemDataType.SETTING;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.CHANNEL.getValue())) {
                        return ItemDataType.CHANNEL;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.CAROUSEL.getValue())) {
                        return ItemDataType.CAROUSEL;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.PLST_GROUP.getValue())) {
                        return ItemDataType.PLST_GROUP;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.RECOMMEND.getValue())) {
                        return ItemDataType.RECOMMEND;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.SUPER_ALBUM.getValue())) {
                        return ItemDataType.SUPER_ALBUM;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.STAR.getValue())) {
                        return ItemDataType.STAR;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.TRAILERS.getValue())) {
                        return ItemDataType.TRAILERS;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.RECOMMEND_APP.getValue())) {
                        return ItemDataType.RECOMMEND_APP;
                    }

                    if(tvfunction.equalsIgnoreCase(ItemDataType.MSGCENTER.getValue())) {
                        return ItemDataType.MSGCENTER;
                    }

                    // An unrecognised tvfunction is only logged. It then falls through to the H5
                    // check rather than returning NONE directly.
                    LogUtils.d("EPGDataTool", new Object[]{"getItemType, kv.tvfunction : ", epg.kvPairs.tvfunction});
                }

                String url = getH5Url(epg);
                return !StringUtils.isEmpty(url)?ItemDataType.H5:ItemDataType.NONE;
            } else {
                // Non-DIY types map one to one. Any other type, including a null from getType,
                // gives NONE.
                return res_type == EPGData.ResourceType.COLLECTION?ItemDataType.PLAY_LIST:(res_type == EPGData.ResourceType.LIVE?ItemDataType.LIVE:(res_type == EPGData.ResourceType.PERSON?ItemDataType.PERSON:(res_type == EPGData.ResourceType.ALBUM?ItemDataType.ALBUM:(res_type == EPGData.ResourceType.VIDEO?ItemDataType.VIDEO:(res_type == EPGData.ResourceType.LIVE_CHANNEL?ItemDataType.LIVE_CHANNEL:(res_type == EPGData.ResourceType.RESOURCE_GROUP?ItemDataType.RESOURCE_GROUP:ItemDataType.NONE))))));
            }
        }
    }

    /**
     * Prefers kvPairs.pageUrl, then resPic. Returns "" rather than null for a null epg or when
     * both are empty.
     */
    public static String getH5Url(EPGData epg) {
        return epg == null?"":(epg.kvPairs != null && !EmptyUtils.isNullOrEmpty(epg.kvPairs.pageUrl)?epg.kvPairs.pageUrl:(!EmptyUtils.isNullOrEmpty(epg.resPic)?epg.resPic:""));
    }

    /**
     * epg must not be null. Falls back from resDesc to shortName to name; name is returned as-is
     * even when empty or null.
     */
    public static String getDisplayName(EPGData epg) {
        return !EmptyUtils.isNullOrEmpty(epg.resDesc)?epg.resDesc:(!EmptyUtils.isNullOrEmpty(epg.shortName)?epg.shortName:epg.name);
    }
}
