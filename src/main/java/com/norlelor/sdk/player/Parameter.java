/*
 * Holds typed values in six separate maps, one per kind of value, plus an int invoke type. Setters
 * chain by returning this, and getters fall back to a default when the key is absent from that
 * kind's map. A key written under one kind is invisible to the getters of another kind. The maps
 * are HashMaps, so a null key is accepted like any other.
 */
package com.norlelor.sdk.player;

import java.util.HashMap;
import java.util.Map;

/**
 * A bag of typed values, each under its own key, handed to the player SDK to set it up or to
 * invoke an operation (the invoke type says which). A missing key reads as the given default, or
 * as "", 0, false or null.
 */
public class Parameter {
    private final Map<String, Integer> mInt32s = new HashMap<String, Integer>();
    private final Map<String, Long> mInt64s = new HashMap<String, Long>();
    private final Map<String, Boolean> mBooleans = new HashMap<String, Boolean>();
    private final Map<String, String> mStrings = new HashMap<String, String>();
    private final Map<String, Object> mObjects = new HashMap<String, Object>();
    private final Map<String, Map<String, String>> mGroups = new HashMap<String, Map<String, String>>();
    /**
     * Starts at 0 and changes only through setInvokeType; none of the value setters touch it.
     */
    private int mInvokeType;

    public static Parameter createInstance() {
        return new Parameter();
    }

    public int getInvokeType() {
        return mInvokeType;
    }

    public void setInvokeType(int invokeType) {
        mInvokeType = invokeType;
    }

    public Parameter setInt32(String key, int value) {
        mInt32s.put(key, value);
        return this;
    }

    public int getInt32(String key) {
        return getInt32(key, 0);
    }

    /**
     * Only this kind's map is read: after setInt64("k", 5L), getInt32("k") gives 0 because the
     * int64 map is never consulted.
     */
    public int getInt32(String key, int defaultValue) {
        Integer value = mInt32s.get(key);
        return value != null ? value : defaultValue;
    }

    public Parameter setInt64(String key, long value) {
        mInt64s.put(key, value);
        return this;
    }

    /**
     * There is no overload that takes a default, so an absent key always reads as 0L.
     */
    public long getInt64(String key) {
        Long value = mInt64s.get(key);
        return value != null ? value : 0L;
    }

    public Parameter setBoolean(String key, boolean value) {
        mBooleans.put(key, value);
        return this;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean value = mBooleans.get(key);
        return value != null ? value : defaultValue;
    }

    public Parameter setString(String key, String value) {
        mStrings.put(key, value);
        return this;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    /**
     * After setString(key, null) the map holds null, so this returns the default; a null value
     * cannot be told apart from a missing key.
     */
    public String getString(String key, String defaultValue) {
        String value = mStrings.get(key);
        return value != null ? value : defaultValue;
    }

    public Parameter setObject(String key, Object value) {
        mObjects.put(key, value);
        return this;
    }

    public Object getObject(String key) {
        return mObjects.get(key);
    }

    /**
     * The caller's map itself is stored, not a copy, so later changes to it show through
     * getGroupParams. An absent key reads as null.
     */
    public Parameter setGroupParams(String key, Map<String, String> group) {
        mGroups.put(key, group);
        return this;
    }

    public Map<String, String> getGroupParams(String key) {
        return mGroups.get(key);
    }

    @Override
    public String toString() {
        // Prints only the keys of the object map, never the objects themselves.
        return "Parameter{invokeType=" + mInvokeType + ", int32=" + mInt32s + ", int64=" + mInt64s
                + ", boolean=" + mBooleans + ", string=" + mStrings + ", object=" + mObjects.keySet()
                + ", group=" + mGroups + '}';
    }
}
