/*
 * Reads one switch action from its JSON parameter object. The constructor copies three string
 * fields once, and the getters return them unchanged. Nothing here parses the times or looks up
 * the target block; readers of the getters do that.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/**
 * Switches to the play block nextPlayBlockid, entered at nextPlayTime; the switch happens at
 * insertToTime of the playing block. Times are kept as the script writes them.
 */
public class InteractActionSwitchVideo extends InteractAction {
    private final String mNextPlayBlockid;
    private final String mInsertToTime;
    private final String mNextPlayTime;

    /**
     * The para object must not be null, because every field is read from it straight away.
     */
    public InteractActionSwitchVideo(String actionName, JSONObject para) {
        super(actionName);
        // optString with a fallback makes a missing key read as an empty string, so none of the
        // getters returns null after construction.
        mNextPlayBlockid = para.optString("nextPlayBlockid", "");
        mInsertToTime = para.optString("insertToTime", "");
        mNextPlayTime = para.optString("nextPlayTime", "");
    }

    public String getNextPlayBlockid() {
        return mNextPlayBlockid;
    }

    public String getInsertToTime() {
        return mInsertToTime;
    }

    public String getNextPlayTime() {
        return mNextPlayTime;
    }

    @Override
    public String toString() {
        return "InteractActionSwitchVideo{next=" + mNextPlayBlockid + ", insertToTime=" + mInsertToTime
                + ", nextPlayTime=" + mNextPlayTime + '}';
    }
}
