/*
 * Collects the conditions of one array into a list of InteractCondition objects, keeping the order
 * of the array. The list starts empty and only ever grows.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The conditions under which an interactive block shows, as its "showConditionList" lists them.
 */
public class InteractShowConditionList {
    /**
     * Nothing clears this list, so calling parse twice keeps the conditions of both arrays, one
     * after the other.
     */
    private final List<InteractCondition> mConditions = new ArrayList<>();

    /**
     * A null array leaves the list empty; entries that are not objects are skipped.
     */
    public void parse(JSONArray array) {
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // The object is fetched twice, once for the check and once to build the condition;
                // both calls return the same entry.
                if (array.optJSONObject(i) != null) {
                    mConditions.add(new InteractCondition(array.optJSONObject(i)));
                }
            }
        }
    }

    @Override
    public String toString() {
        return mConditions.toString();
    }
}
