/*
 * A public-field record with no behaviour, whose fields the builder writes directly. Only the
 * content kind (OTHERS) and the play switch (true) have defaults, so everything else is null or 0
 * until set.
 */
package com.norlelor.video.lib.share.uikit2.data.data.Model;

import com.alibaba.fastjson.JSONObject;
import com.norlelor.tvapi.tv3.result.model.EPGData;

import java.util.Map;

/**
 * One tab of a multi-dimension small-window card (a tab bar over a playing window): the
 * subcard's content (an album, a play list or a person's videos), the tab's title and icon,
 * and its pingback fields. MultiWindowUtils builds them from the card's subcards.
 */
public class MultiDimensionSmallWindowData {

    /** What the tab's content is. */
    public enum OriDataSourceType {
        ALBUM, PLAYLIST, PERSON, OTHERS
    }

    public OriDataSourceType dataSourceType = OriDataSourceType.OTHERS;
    /** The tab's position among the card's kept tabs (from 0). */
    public int tabIndex;
    /** The subcard's id. */
    public String tabId;
    public String tabTitle;
    /** The tab's icon (a person's avatar, or the subcard's icon). */
    public String tabIconUrl;
    /** The subcard's content. */
    public EPGData epgData;
    /** The subcard's data as the server gave it. */
    public JSONObject sourceData;
    /**
     * The tab's pingback key-value pairs, null until assigned. The field holds the caller's map by
     * reference.
     */
    public Map<String, String> BI_pingback;
    /** Whether the tab's videos may play in the window (the device's home window play switch). */
    public boolean isSupportSmallWindow = true;

    @Override
    public String toString() {
        // Prints only the kind, index, id, title and play switch. The content, the JSON and the
        // pingback map are left out.
        return "MultiDimensionSmallWindowData{type=" + dataSourceType + ", tabIndex=" + tabIndex + ", tabId="
                + tabId + ", tabTitle='" + tabTitle + "', support=" + isSupportSmallWindow + "}";
    }
}
