package com.norlelor.video.app.player.event;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.player.annotation.OverlayProperty;
import com.norlelor.video.player.annotation.OverlayTag;
import com.norlelor.video.share.player.framework.Overlay;

import java.util.HashSet;

final class OverlayTags {

    /**
     * A property registered in OverlayRepository wins. Otherwise one is built from the class's
     * OverlayTag annotation. The result is null when neither exists.
     */
    public static OverlayProperty resolveTag(Overlay overlay) {
        OverlayProperty property = OverlayRepository.getOverlayProperty(overlay);
        if (property != null) {
            return property;
        }
        else {
            OverlayTag tag = overlay.getClass().getAnnotation(OverlayTag.class);
            LogUtils.i("OverlayRepository", "get ", overlay, " tag=", tag);
            if (tag != null) {
                // Stays null, not empty, when the annotation lists no regions. Duplicate region
                // ids collapse in the set.
                HashSet<Integer> regions = null;
                if (tag.regions().length > 0) {
                    regions = new HashSet<Integer>();
                    for (int regionId : tag.regions()) {
                        regions.add(regionId);
                    }
                }
                
                // Not stored anywhere, so it is rebuilt on every call.
                property = new OverlayProperty(tag.key(), tag.priority(),
                            regions);
            }
            return property;
        }
    }
}
