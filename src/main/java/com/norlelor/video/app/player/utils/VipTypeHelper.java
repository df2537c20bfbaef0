package com.norlelor.video.app.player.utils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.tvapi.tv2.model.VIPType;
import com.norlelor.video.lib.share.sdk.player.SourceType;
import com.norlelor.video.lib.share.sdk.player.data.IVideo;

public class VipTypeHelper
{
    /**
     * Returns the first of "-1", "0", "2", "1" that VIPType.checkVipType accepts, so earlier
     * entries win. The result is "-1" for a null video, for a LIVE source whose value 1000 is
     * null, or when nothing matches.
     */
    public static String getVipType(IVideo video, SourceType type)
    {
        IVideo liveVideo = null;
        if (video != null)
        {
            liveVideo = type == SourceType.LIVE ? (IVideo) video.getValue(1000) : video;
        } else {
            return "-1";
        }
        if (liveVideo == null) {
            return "-1";
        }
        Album album = liveVideo.getAlbum();
        String VIP_TYPE_ARRAY[] = new String[] { "-1",
                "0",
                "2",
                "1" };
        for (String tmpVipType : VIP_TYPE_ARRAY)
        {
            if (VIPType.checkVipType(tmpVipType, album))
            {
                return tmpVipType;
            }
        }
        return "-1";
    }
}
