package com.norlelor.video.app.epg.ui.search.widget;

import android.util.Log;
import android.widget.TextView;

public class NextFocusTextHelper {
    public TextView textView;

    /**
     * Each getter returns an empty string while no TextView is attached.
     */
    public String getUpText(){
        return textView != null ? toKeyText(textView.getNextFocusUpId()) : "";
    }

    public String getLeftText(){
        return textView != null ? toKeyText(textView.getNextFocusLeftId()) : "";
    }

    public String getRightText(){
        return textView != null ? toKeyText(textView.getNextFocusRightId()) : "";
    }

    public String getDownText(){
        return textView != null ? toKeyText(textView.getNextFocusDownId()) : "";
    }

    /**
     * Ids outside A..Z are reduced modulo 90, so 91 gives "1" and 99 gives "9". 100 is
     * special-cased to "0" because 100 % 90 would give "10".
     */
    private String toKeyText(int key) {
        String resStr;
        // ids 65..90 are the character codes of 'A'..'Z'
        if (key >= 65 && key <= 90) {
            resStr = String.valueOf((char) key);
        } else if(key == 100){
            resStr = "0";
        }else{
            resStr = String.valueOf(key % 90);
        }
        Log.e("devtrace","resStr:"+resStr);
        return resStr;
    }
}
