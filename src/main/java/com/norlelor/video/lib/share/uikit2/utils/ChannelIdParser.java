/*
 * Delegates to StringUtils.parse with 0 as the fallback, so a channel id of 0 and an unreadable
 * one look the same to callers.
 */
package com.norlelor.video.lib.share.uikit2.utils;

import com.norlelor.video.lib.framework.core.utils.StringUtils;

/** Reads a channel id written as text in an item's data. */
public class ChannelIdParser {

    /** The channel id, 0 when the text is empty or no number. */
    public static int parse(String channelId) {
        return StringUtils.parse(channelId, 0);
    }
}
