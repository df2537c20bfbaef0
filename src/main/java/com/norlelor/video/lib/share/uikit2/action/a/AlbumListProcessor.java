package com.norlelor.video.lib.share.uikit2.action.a;

/**
 * Only BaseProcessor's network check applies to this route.
 */
public class AlbumListProcessor extends BaseProcessor {
    public AlbumListProcessor() {
    }

    @Override
    public String getPath() {
        return "/opr/plugin/albumlist";
    }
}
