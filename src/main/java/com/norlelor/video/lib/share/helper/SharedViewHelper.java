package com.norlelor.video.lib.share.helper;

import android.view.View;

public class SharedViewHelper {

    public static boolean isViewVisible(View view) {
        // Only the view's own flag is checked. INVISIBLE, GONE and null all give false.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

}
