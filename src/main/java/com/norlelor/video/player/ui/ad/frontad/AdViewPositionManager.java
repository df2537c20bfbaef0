package com.norlelor.video.player.ui.ad.frontad;

import android.view.ViewGroup;

import com.norlelor.sdk.player.utils.LogUtils;

public class AdViewPositionManager {
    private static AdViewPositionManager instance;

    private  AdViewPositionManager() {

    }

    /**
     * Lazily created under the class lock; callers use it only to reach findInsertPosition.
     */
    public static synchronized AdViewPositionManager getInstance() {
        if (instance == null) {
            instance = new AdViewPositionManager();
        }
        return instance;
    }

    /**
     * Returns the index that keeps children in ascending id order, assuming they already are. Ids
     * 5, 9, 20 with id 12 give 2. A child without an id reports View.NO_ID (-1) and sorts before
     * any positive id.
     */
    public static int findInsertPosition(ViewGroup root, int id) {
        int position = -1;
        int count = 0;
        if (root != null) {
            count = root.getChildCount();
            if (count == 0) {
                position = 0;
            } else if (count == 1) {
                int childId = root.getChildAt(0).getId();
                // With a single child, an equal id goes before it.
                if (id > childId) {
                    position = 1;
                } else {
                    position = 0;
                }
            } else if (count > 1) {
                int firstChild = root.getChildAt(0).getId();
                int lastChild = root.getChildAt(count - 1).getId();
                if (id < firstChild) {
                    position = 0;
                } else if (id > lastChild) {
                    position = count;
                } else {
                    // An id equal to a middle child's goes after it. One equal to the last child's
                    // finds no greater id and leaves -1.
                    for (int i = 0; i < count; i++) {
                        if (id < root.getChildAt(i).getId()) {
                            position = i;
                            LogUtils.d("Player/UI/AdViewPositionManager", "i:" + i + "id:" + root.getChildAt(i).getId());
                            break;
                        }
                    }
                }
            }
        }
        // A null root also yields -1; callers clamp it to 0.
        LogUtils.d("Player/UI/AdViewPositionManager", "getPosition position" + position + ", count=" + count + ", id=" + id);
        return position;
    }
}
