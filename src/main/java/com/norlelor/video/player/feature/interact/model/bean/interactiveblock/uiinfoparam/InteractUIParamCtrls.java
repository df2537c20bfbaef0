/*
 * Parses one control from its JSON object. The control type and the mark are copied with an
 * empty-string fallback, and the actions come from InteractActionParser.parseList on the same
 * object. The statistics are not read by parse and arrive only through
 * setInteractionLuaStatistics.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;
import com.norlelor.video.player.feature.interact.model.bean.InteractLuaStatistics;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A control of a block UI: its type ("COUNTDOWN", whose actions run when the time is up, or
 * "PLAYER", a play button), its mark and its actions.
 */
public class InteractUIParamCtrls {
    private String mControlType;
    private String mMarkType;
    /**
     * Empty until parse runs, then replaced by the list that parseList returns.
     */
    private List<InteractAction> mActionList = new ArrayList<>();
    /**
     * parse never sets this field; it stays null until the setter is called.
     */
    private InteractLuaStatistics mInteractionLuaStatistics;

    public void parse(JSONObject json) {
        // Kept as raw text such as COUNTDOWN or PLAYER, and compared by the caller; a missing key
        // gives an empty string.
        mControlType = json.optString("controlType", "");
        mMarkType = json.optString("markType", "");
        mActionList = InteractActionParser.parseList(json);
    }

    public String getControlType() {
        return mControlType;
    }

    public String getMarkType() {
        return mMarkType;
    }

    public List<InteractAction> getActionList() {
        return mActionList;
    }

    public void setInteractionLuaStatistics(InteractLuaStatistics statistics) {
        mInteractionLuaStatistics = statistics;
    }

    @Override
    public String toString() {
        return "InteractUIParamCtrls{type=" + mControlType + ", actions=" + mActionList + ", statistics="
                + mInteractionLuaStatistics + '}';
    }
}
