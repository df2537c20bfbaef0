package com.norlelor.video.lib.share.common.model.player;

import com.norlelor.video.lib.share.common.model.multiscreen.MultiScreenParams;

/**
 * Adds multiscreen params and mSe to the shared sources; both stay null until set.
 */
public class PushPlayParamBuilder extends AbsPlayParamBuilder {
    /**
     * {@link com.norlelor.video.lib.share.common.model.multiscreen.MultiScreenParams}
     */
    public MultiScreenParams mMultiScreenParams;
    /**
     * SE
     */
    public String mSe;

    /**
     * Set multiscreen params
     */
    public PushPlayParamBuilder setMultiScreenParams(MultiScreenParams multiscreenParams) {
        mMultiScreenParams = multiscreenParams;
        return this;
    }

    /**
     * Set SE
     */
    public PushPlayParamBuilder setSe(String se) {
        mSe = se;
        return this;
    }
}
