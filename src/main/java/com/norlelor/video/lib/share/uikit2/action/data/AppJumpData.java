/*
 * Plain serializable holder of the two strings needed to start another app, with a toString for
 * logs.
 */
package com.norlelor.video.lib.share.uikit2.action.data;

import java.io.Serializable;

/**
 * Jump payload of an item that starts another app: the intent action and the data uri to start
 * it with. Serialized by fastjson through its getters and setters.
 */
public class AppJumpData implements Serializable {
    /**
     * Fixed so that serialized instances stay readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String action;
    private String dataUri;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDataUri() {
        return dataUri;
    }

    public void setDataUri(String dataUri) {
        this.dataUri = dataUri;
    }

    @Override
    public String toString() {
        return "AppJumpData{action=" + action + ", dataUri=" + dataUri + "}";
    }
}
