/*
 * Static helpers with no state. getChannelLabel copies album fields into a new ChannelLabel, and
 * getLabel is the same call under another name. getLabelTitle turns a missing title into "", and
 * appendSuffix rewrites a picture url for another size.
 */
package com.norlelor.video.lib.share.uikit2.data.data.processor;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.vrs.model.ChannelLabel;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

/** Turns an album into the channel label the item builders read, and small label helpers. */
public class AlbumChannelLabeler {

    /** The album as a channel label: its ids, channel, name, pictures and pay mark. */
    public static ChannelLabel getChannelLabel(Album album) {
        ChannelLabel label = new ChannelLabel();
        // A null album still yields an empty label rather than null, so callers need no null check
        // of their own.
        if (album != null) {
            label.albumQipuId = album.qpId;
            label.tvQipuId = album.tvQid;
            label.channelId = album.chnId;
            label.name = album.name;
            label.description = album.desc;
            label.imageUrl = album.pic;
            // The album's single picture fills both image fields of the label.
            label.albumImage = album.pic;
            if (album.vipInfo != null) {
                // The episode pay mark is used only when the album's own pay mark is empty.
                label.payMarkUrl = StringUtils.isEmpty(album.vipInfo.payMarkUrl) ? album.vipInfo.epPayMarkUrl : album.vipInfo.payMarkUrl;
            }
        }
        return label;
    }

    public static ChannelLabel getLabel(Album album) {
        return getChannelLabel(album);
    }

    /** The label's title (its name, "" without one). */
    public static String getLabelTitle(ChannelLabel label) {
        return label == null || label.name == null ? "" : label.name;
    }

    /** The picture url of another size: the suffix goes before the extension ("a.jpg" -> "a_260_360.jpg"). */
    public static String appendSuffix(String url, String suffix) {
        if (StringUtils.isEmpty(url)) {
            return "";
        }
        int dot = url.lastIndexOf('.');
        // lastIndexOf takes the final dot, so "a.b.jpg" with "_s" gives "a.b_s.jpg". With no dot
        // the suffix goes at the end, so "pic" with "_s" gives "pic_s".
        return dot < 0 ? url + suffix : url.substring(0, dot) + suffix + url.substring(dot);
    }
}
