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
        Object obj = myTag.get(tag);
        if (obj == null) {
            return null;
        } else {
            return (T) obj;
        }
    }
    
    /**
     * Missing or non-Boolean values give defaultValue.
     */
    public boolean getBooleanTag(String tag, boolean defaultValue) {
        Object obj = myTag.get(tag);
        if (obj instanceof Boolean) {
        	return ((Boolean) obj).booleanValue();
        }

        return defaultValue;
    }
    
    public String getStringTag(String tag) {
        Object obj = myTag.get(tag);
        if (obj instanceof String) {
        	return (String) obj;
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
