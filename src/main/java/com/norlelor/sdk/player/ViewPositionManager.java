package com.norlelor.sdk.player;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

/**
 * Computes insertion indices so a container's children stay sorted by a position tag stored under
 * key POSITION_TAG.
 */
public class ViewPositionManager {
    public static final int PLAY_VIEW_POSITION = 0;
    public static final int WATERMARK_VIEW_POSITION = 1;
    public static final int AIRECOGNIZE_GUIDE_VIEW_POSITION = 2;
    public static final int AD_VIEW_POSITION = 3;

    private static final String TAG = "ViewPositionmanager";
    public static int POSITION_TAG = -1;

    /**
     * Must be given the same key the views were tagged with before getPosition is used.
     */
    public static void init(int tag) {
        POSITION_TAG = tag;
    }

    /**
     * Returns the index at which a view with this position id should be inserted to keep ascending
     * tag order. It returns -1 for a null group. For example, child tags 0 and 2 with id 1 give 1.
     */
    public static int getPosition(ViewGroup group, int id) {
        int position = -1;
        int count = 0;
        if (group != null) {
            count = group.getChildCount();
            if (count == 0) {
                position = 0;
            } else if (count == 1) {
                // An equal tag places the new view after the existing one.
                position = id > getViewPositionTag(group.getChildAt(0)) ? 1 : 0;
            } else if (count > 1) {
                int minViewPosition = getViewPositionTag(group.getChildAt(0));
                int maxViewPosition = getViewPositionTag(group.getChildAt(count - 1));
                if (id < minViewPosition) {
                    position = 0;
                } else if (id > maxViewPosition) {
                    position = count;
                } else {
                    for (int i = 0; i < count; i++) {
                        if (id < getViewPositionTag(group.getChildAt(i))) {
                            Log.d(TAG, "i:" + i + "id:" + getViewPositionTag(group.getChildAt(i)));
                            position = i;
                            break;
                        }
                    }
                }
            }
        }
        Log.d(TAG, "getPosition position" + position + ", count=" + count + ", id=" + id);
        return position;
    }

    /**
     * Views without a tag get 1001, so they sort after all the position constants. A tag that is
     * not an Integer throws ClassCastException.
     */
    private static int getViewPositionTag(View view) {
        int defaultId = 1001;
        Object tag = view.getTag(POSITION_TAG);
        if (tag != null) {
            defaultId = (int) tag;
        }
        return defaultId;
    }

}
