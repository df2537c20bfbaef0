package com.norlelor.uikit.model;

import java.io.Serializable;

public class Intent implements Serializable {
    
    public String action;
    public String category;
    public String flags;
    
    public String[] getCategorys() {
        // Splits on '|'. Returns null, not an empty array, when category is null or empty.
        if (category != null && category.length() > 0) {
            return category.split("\\|");
        }
        return null;
    }
    
    public int getFlags() {
        // -1 when flags is missing or not a valid int.
        int flag = -1;
        if (flags != null && flags.length() > 0) {
            try {
                flag = Integer.parseInt(flags);
            } catch(NumberFormatException e) {
                //ignore
            }
        }
        return flag;
    }

}
