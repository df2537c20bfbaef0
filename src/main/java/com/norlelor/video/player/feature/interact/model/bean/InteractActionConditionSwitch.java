/*
 * Parses the conditionList of an action's parameters into InteractCondition objects, in array
 * order.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Switches to the play block of the first of its conditions that holds ("conditionList").
 */
public class InteractActionConditionSwitch extends InteractAction {
    private final List<InteractCondition> mConditions = new ArrayList<>();

    public InteractActionConditionSwitch(String actionName, JSONObject para) {
        super(actionName);
        // A missing conditionList leaves the list empty, and entries that are not objects are
        // skipped.
        JSONArray array = para.optJSONArray("conditionList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    mConditions.add(new InteractCondition(array.optJSONObject(i)));
                }
            }
        }
    }

    public List<InteractCondition> getInteractConditions() {
        // Returns the internal list itself, so a caller that changes it changes this action.
        return mConditions;
    }

    @Override
    public String toString() {
        return "InteractActionConditionSwitch{" + mConditions + '}';
    }
}
