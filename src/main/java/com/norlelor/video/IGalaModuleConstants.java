package com.norlelor.video;

import android.support.annotation.Keep;

@Keep
public interface IGalaModuleConstants {
    /**
     * The id and name of the push service module are declared as a pair here.
     */
    public static final int MODULE_ID_PUSHSERVICE = 423624704;
    public static final String MODULE_NAME_PUSHSERVICE = "PushServiceMsg";
}
