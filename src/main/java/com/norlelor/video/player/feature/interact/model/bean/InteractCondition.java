/*
 * Reads one condition from its JSON object into six immutable strings that the getters return as
 * given. The expression is neither parsed nor evaluated here, so a bad expression is carried
 * through untouched. toString prints only the type, the expression and the next block, for example
 * InteractCondition{max:a,b, next=b2}.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONObject;

/**
 * One condition of a condition switch: an expression of the script's variables (expressType
 * "condition", or "max"/"min" over the listed variables) and the play block it leads to.
 */
public class InteractCondition {
    private final String mExpressType;
    private final String mExpress;
    private final String mExpressPara;
    private final String mNextPlayBlockId;
    private final String mInsertToTime;
    private final String mNextPlayTime;

    /**
     * Every key falls back to an empty string when it is missing, so the getters never return
     * null; the json argument itself must not be null.
     */
    public InteractCondition(JSONObject json) {
        mExpressType = json.optString("expressType", "");
        mExpress = json.optString("express", "");
        mExpressPara = json.optString("expressPara", "");
        // The JSON key is spelled nextPlayBlockid, with a lower-case "id", while the getter spells
        // it getNextPlayBlockId. Both names must be kept as they are when either one is renamed.
        mNextPlayBlockId = json.optString("nextPlayBlockid", "");
        mInsertToTime = json.optString("insertToTime", "");
        mNextPlayTime = json.optString("nextPlayTime", "");
    }

    public String getExpressType() {
        return mExpressType;
    }

    public String getExpress() {
        return mExpress;
    }

    public String getExpressPara() {
        return mExpressPara;
    }

    public String getNextPlayBlockId() {
        return mNextPlayBlockId;
    }

    public String getInsertToTime() {
        return mInsertToTime;
    }

    public String getNextPlayTime() {
        return mNextPlayTime;
    }

    @Override
    public String toString() {
        return "InteractCondition{" + mExpressType + ":" + mExpress + ", next=" + mNextPlayBlockId + '}';
    }
}
