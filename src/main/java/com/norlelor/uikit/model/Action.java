package com.norlelor.uikit.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 跳转事件信息
 *
 */
public class Action implements Serializable, Cloneable {
    private static final long serialVersionUID = 4416573255743646824L;
    public static final int ACTION_TYPE_DEFAULT = 0;
    public static final int ACTION_TYPE_ROUTE = 1;
    public static final String TAG = "Action";

    public int type = ACTION_TYPE_DEFAULT;
    public String scheme;
    public String host;
    public String path;
    public HashMap<String, String> query;
    public Intent intent;

    @JSONField(serialize = false)
    @Override
    public Action clone() {
        Action CardModelHolder = null;

        try {
            CardModelHolder = (Action) super.clone();
            // Only query gets its own map. Intent and the strings stay shared, so changing the
            // copy's intent also changes this action.
            if (query != null) {
                CardModelHolder.query = (HashMap<String, String>) query.clone();
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // Returns null if super.clone() throws.
        return CardModelHolder;
    }
}
