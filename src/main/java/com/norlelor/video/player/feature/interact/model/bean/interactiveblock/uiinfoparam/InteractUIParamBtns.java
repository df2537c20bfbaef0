/*
 * Parses one button from its JSON object. Five string fields are copied with an empty-string
 * fallback, and the action list is handed to InteractActionParser.parseList on the same object.
 * The getters return those values once parse has run; before that the strings are null.
 */
package com.norlelor.video.player.feature.interact.model.bean.interactiveblock.uiinfoparam;

import com.norlelor.video.player.feature.interact.model.bean.InteractAction;
import com.norlelor.video.player.feature.interact.model.bean.InteractActionParser;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A button of a block UI: its id, text, background image, whether it is selected first, its mark
 * ("vip" or none) and the actions it runs.
 */
public class InteractUIParamBtns {
    private String mId;
    private String mText;
    private String mIsDefaultSelected;
    private String mBackImgNormal;
    private String mMarkType;
    /**
     * Starts as an empty list so that getActionList is not null before parse; parse then replaces
     * it with whatever parseList returns.
     */
    private List<InteractAction> mActionList = new ArrayList<>();

    /**
     * The json argument must not be null, and calling parse again overwrites every field with the
     * new values.
     */
    public void parse(JSONObject json) {
        mId = json.optString("id", "");
        mText = json.optString("text", "");
        // Kept as raw text, so callers compare the string themselves rather than reading a
        // boolean.
        mIsDefaultSelected = json.optString("isDefaultSelected", "");
        mBackImgNormal = json.optString("backImgNormal", "");
        mMarkType = json.optString("markType", "");
        // The actions are read from the button object itself, not from a nested key chosen here.
        mActionList = InteractActionParser.parseList(json);
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getIsDefaultSelected() {
        return mIsDefaultSelected;
    }

    public String getBackImgNormal() {
        return mBackImgNormal;
    }

    public String getMarkType() {
        return mMarkType;
    }

    public List<InteractAction> getActionList() {
        return mActionList;
    }

    @Override
    public String toString() {
        return "InteractUIParamBtns{id=" + mId + ", text=" + mText + ", actions=" + mActionList + '}';
    }
}
