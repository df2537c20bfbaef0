package com.norlelor.video.app.epg.home.data.pingback;

import android.text.TextUtils;

import com.norlelor.tvapi.tv2.model.ThreeLevelTag;
import com.norlelor.tvapi.tv2.model.TwoLevelTag;
import com.norlelor.tvapi.vrs.model.TVTag;
import com.norlelor.tvapi.vrs.model.TVTags;
import com.norlelor.video.lib.framework.core.utils.ListUtils;
import com.norlelor.video.lib.framework.core.utils.StringUtils;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.albumlist.AlbumInfoFactory;

import java.util.List;

/**
 * Builds pingback titles of the form channel name, separator, then the selected tag names.
 */
public class TagNameUtils {
    /**
     * @param channelId  频道id
     * @param tagValues 所有选中标签的值，中间以逗号隔开
     * @param allTags 所有标签列表
     * @param pingbackSep 频道名称与标签的分隔符
     * @return 拼接后的频道名称与标签
     */
    public static String buildChannelTitle(int channelId, String tagValues,
            List<TwoLevelTag> allTags, String pingbackSep) {
        // Example with channel "电影", tags "A" and "B" selected and sep "_": "A_B_", trimmed to
        // "A_B", then "电影_A_B_最近热播".
        String title = "";
        boolean containsHotOrPlay = false;
        if (!ListUtils.isEmpty(allTags) && !TextUtils.isEmpty(tagValues)) {
            String[] valuesArr = tagValues.split(",");
            for (TwoLevelTag tag : allTags) {
                if (tag == null) {
                    continue;
                }
                for (ThreeLevelTag item : tag.tags) {
                    if (item == null) {
                        continue;
                    }
                    String name = item.n;
                    String value = item.v;
                    for (String v : valuesArr) {
                        if (v == null) {
                            continue;
                        }
                        // A value found in several tags adds the name once per match, and a value
                        // repeated in tagValues adds it again.
                        if (v.equals(value) && name != null) {
                            // "全部" is never added. "最近热播" or "最近更新" marks that the default sort
                            // label must not be appended.
                            if (!"全部".equals(name)) {
                                if ("最近热播".equals(name) || "最近更新".equals(name)) {
                                    containsHotOrPlay = true;
                                }
                                title += name + pingbackSep;
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(title)) {
            // Cuts exactly one character, which removes the whole trailing separator only when
            // pingbackSep is one character long.
            title = title.substring(0, title.length() - 1);
        }
        // When no hot or update tag was chosen, "最近热播" is appended as the default sort.
        if ((!StringUtils.isEmpty(title)) && !containsHotOrPlay) {
            title += pingbackSep + "最近热播";
        }
        // With no matching tag the result is the bare channel name, with no separator.
        if (StringUtils.isEmpty(title)) {
            return AlbumInfoFactory.getChannelNameByChannelId(channelId);
        }
        return AlbumInfoFactory.getChannelNameByChannelId(channelId) + pingbackSep + title;
    }

    public static String buildChannelTitleFromTags(TVTags selectedTags,
                                                   List<TwoLevelTag> allTags,
                                       String pingbackSep) {
        // A null selection gives an empty string, not the channel name.
        if(selectedTags == null) {
            return "";
        }
        List<TVTag> selectTags = selectedTags.tags;
        String title = "";
        boolean containsHotOrPlay = false;
        if(!ListUtils.isEmpty(allTags)) {
            for(TwoLevelTag tag : allTags) {
                if(tag == null) {
                    continue;
                }
                for(ThreeLevelTag item : tag.tags){
                    if(item == null) {
                        continue;
                    }
                    String name = item.n;
                    String value = item.v;
                    for(TVTag v : selectTags) {
                        if(v.value == null) {
                            continue;
                        }
                        if(v.value.equals(value) && name != null) {
                            if(!"全部".equals(name)) {
                                if("最近热播".equals(name) || "最近更新".equals(name)) {
                                    containsHotOrPlay = true;
                                }
                                title += name + pingbackSep;
                            }
                        }
                    }
                }
            }
        }
        if (!StringUtils.isEmpty(title)) {
            title = title.substring(0, title.length() - 1);
        }
        if ((!StringUtils.isEmpty(title)) && !containsHotOrPlay) {
            title += pingbackSep + "最近热播";
        }
        if (StringUtils.isEmpty(title)) {
            // The channel comes from selectedTags, not from a parameter.
            return AlbumInfoFactory.getChannelNameByChannelId(selectedTags.channelId);
        }
        return AlbumInfoFactory.getChannelNameByChannelId(selectedTags.channelId) + pingbackSep + title;
    }
}
