package com.norlelor.video.lib.share.ifmanager.bussnessIF.epg.album;

import com.norlelor.tvapi.tv3.result.model.EPGData;
import com.norlelor.video.lib.share.utils.JsonParamUtils;

public class ResourceTypeParser {
    
    /**
     * The last two decimal digits of the id choose the type. For example, 12345623 % 100 = 23
     * gives LIVE. A negative id, including the -1 default, gives DIY, and an unlisted remainder
     * gives DEFAULT.
     */
    public static EPGData.ResourceType parseResourceType(String contentType) {
        long bobId = JsonParamUtils.parseLong(contentType, -1L);
        EPGData.ResourceType resType;
        if(bobId < 0) {
            resType = EPGData.ResourceType.DIY;
        } else {
            // Here the id is non-negative, so the remainder is between 0 and 99 and the int cast
            // loses nothing.
            switch ((int) (bobId % 100)) {
            case 1:
            case 8:
                resType = EPGData.ResourceType.ALBUM;
                break;
            case 0:
            case 7:
                resType = EPGData.ResourceType.VIDEO;
                break;
            case 2:
                resType = EPGData.ResourceType.COLLECTION;
                break;
            case 5:
                resType = EPGData.ResourceType.PERSON;
                break;
            case 23:
                resType = EPGData.ResourceType.LIVE;
                break;
            case 22:
                resType = EPGData.ResourceType.LIVE_CHANNEL;
                break;
            case 12:
                resType = EPGData.ResourceType.RESOURCE_GROUP;
                break;
            default:
                resType = EPGData.ResourceType.DEFAULT;
            }
        }
        return resType;
    }
    
}
