package com.norlelor.video.lib.share.common.model.player;

public class StarParamBuilder extends AbsPlayParamBuilder {

    /**
     * Adds nothing; only the inherited source fields and setters apply.
     */
    public StarParamBuilder() {
    }
}
