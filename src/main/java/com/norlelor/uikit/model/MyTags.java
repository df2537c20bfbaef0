package com.norlelor.uikit.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyTags implements Serializable {
	private static final long serialVersionUID = -8758996247138431444L;
	public static final String TAG = "MyTags";
    
    private Map<String, Object> myTag = new HashMap<String, Object>();
    
    public boolean containTag(String tag) {
    	return myTag.containsKey(tag);
    }
    
    public Object getTag(String tag) {
        return myTag.get(tag);
    }

    /**
     * clazz only fixes T; no type check happens here. A mismatched value fails with
     * ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getTag(String tag, Class<T> clazz) {
        Object value = myTag.get(tag);
        if (value == null) {
            return null;
        } else {
            return (T) value;
        }
    }
    
    /**
     * Missing or non-Boolean values give defaultValue.
     */
    public boolean getBooleanTag(String tag, boolean defaultValue) {
        Object value = myTag.get(tag);
        if (value instanceof Boolean) {
        	return ((Boolean) value).booleanValue();
        }

        return defaultValue;
    }
    
    public String getStringTag(String tag) {
        Object value = myTag.get(tag);
        if (value instanceof String) {
        	return (String) value;
        }

        return null;
    }

    /**
     * A null val is stored, so containTag returns true while getTag returns null.
     */
    public void setTag(String tag, Object val) {
        myTag.put(tag, val);
    }
}
