package com.norlelor.video.lib.share.uikit2.action.a;

/**
 * Only BaseProcessor's network check applies to this route.
 */
public class SubjectProcessor extends BaseProcessor{
    public SubjectProcessor() {

    }

    @Override
    public String getPath() {
        return "/opr/plugin/subject";
    }
}
