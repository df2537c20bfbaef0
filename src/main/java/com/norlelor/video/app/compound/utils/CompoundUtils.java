package com.norlelor.video.app.compound.utils;

import com.norlelor.tvapi.tv2.model.Album;
import com.norlelor.video.lib.framework.core.utils.StringUtils;

public class CompoundUtils {
    public enum AlbumSourceType {
        SINGLE_VIDEO,
        SOURCE,
        NON_SOURCE,
    }

    /**
     * Matches one of six fixed codes exactly; a null or unlisted code returns false.
     */
    public static boolean isSpecialCode(String sourceCode) {
        return "Q00302".equals(sourceCode)
                || "Q00310".equals(sourceCode)
                || "Q00304".equals(sourceCode)
                || "Q00305".equals(sourceCode)
                || "Q00505".equals(sourceCode)
                || "Q00503".equals(sourceCode);
    }

    /**
     * A series flag of 0 always gives SINGLE_VIDEO, whatever the source code. Otherwise a source
     * code that parses above zero gives SOURCE and anything else gives NON_SOURCE. A null album
     * throws.
     */
    public static AlbumSourceType getAlbumSourceType(Album album) {
        if (album.isSeries == 0) {
            return AlbumSourceType.SINGLE_VIDEO;
        } else {
            return StringUtils.parseLong(album.sourceCode) > 0 ?
                    AlbumSourceType.SOURCE : AlbumSourceType.NON_SOURCE;
        }
    }
}
