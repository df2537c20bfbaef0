/*
 * Turns the action names of a script object into action objects: parseList splits the
 * comma-separated names and calls parse for each, and parse picks the subclass by exact,
 * case-sensitive name.
 */
package com.norlelor.video.player.feature.interact.model.bean;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the actions of a script object: its "actionName" names them (comma separated) and its
 * "actionPara" object holds their parameters.
 */
public class InteractActionParser {
    /**
     * Returns null for a name that is no known action.
     */
    public static InteractAction parse(String actionName, JSONObject json) {
        // Trimmed so the spaces around commas, as in "PAUSE, PLAY", do not break the match.
        String name = actionName.trim();
        // A missing actionPara becomes an empty object, so the subclasses that read parameters
        // never get null; when it is present, every action of one object reads the same
        // actionPara.
        JSONObject para = json.optJSONObject("actionPara");
        if (para == null) {
            para = new JSONObject();
        }
        if ("SWITCHVIDEO".equals(name)) {
            return new InteractActionSwitchVideo(name, para);
        } else if ("CONDITIONSWITCH".equals(name)) {
            return new InteractActionConditionSwitch(name, para);
        } else if ("PAUSE".equals(name)) {
            return new InteractActionPause(name);
        } else if ("PLAY".equals(name)) {
            return new InteractActionPlay(name);
        } else if ("PLAYEND".equals(name)) {
            return new InteractActionPlayEnd(name);
        } else if ("REMOVE".equals(name)) {
            return new InteractActionRemove(name);
        }
        return null;
    }

    /**
     * The actions named by the object's "actionName", in its order, unknown names left out.
     */
    public static List<InteractAction> parseList(JSONObject json) {
        List<InteractAction> actions = new ArrayList<>();
        String names = json.optString("actionName");
        if (!TextUtils.isEmpty(names)) {
            // For example, "PAUSE,,PLAY" gives PAUSE and PLAY, because the empty name matches
            // nothing and is dropped.
            for (String name : names.split(",")) {
                InteractAction action = parse(name, json);
                if (action != null) {
                    actions.add(action);
                }
            }
        }
        return actions;
    }
}
