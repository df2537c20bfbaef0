package com.norlelor.video.lib.share.uikit2.action.a;

/**
 * Only BaseProcessor's network check applies to this route.
 */
public class WindowSubjectNoImageProcessor extends BaseProcessor {
    public WindowSubjectNoImageProcessor() {
    }

    @Override
    public String getPath() {
        return "/opr/plugin/windowSubject/noimage";
    }
}
