package com.norlelor.video.lib.share.uikit2.action.a;

/**
 * Only BaseProcessor's network check applies to this route.
 */
public class WindowSubjectImageProcessor extends BaseProcessor{
    public WindowSubjectImageProcessor() {

    }

    @Override
    public String getPath() {
        return "/opr/plugin/windowSubject/image";
    }
}
