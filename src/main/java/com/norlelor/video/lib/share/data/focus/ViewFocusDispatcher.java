package com.norlelor.video.lib.share.data.focus;

import com.norlelor.video.lib.framework.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * View焦点分发控制器
 *
 */
public abstract class ViewFocusDispatcher implements FocusHandler {
    private final String tag = "ViewFocus";
    /**
     * Working copy used only during dispatchFocus; it is empty between calls.
     */
    private ArrayList<FocusItem> focusList;

    public ViewFocusDispatcher(){
        this.focusList = new ArrayList<FocusItem>();
    }

    /**
     * Offers focus to each item in list order until one handler consumes it. Items after the
     * consumer are never visited.
     */
    public void dispatchFocus(ArrayList<FocusItem> focusList) {
        if (!checkFocusList(focusList)) {
            return;
        }

        if (this.focusList.size() != 0) {
            this.focusList.clear();
        }
        // Iteration runs over a copy, so the caller's list is not read during dispatch.
        this.focusList.addAll(focusList);
        //按列表顺序派发，直到有处理者消费
        for (FocusItem item: this.focusList) {
            if (onItemFocus(item.position, item.view)) {
                break;
            }
        }

        // Cleared even when no handler consumed the event.
        this.focusList.clear();
    }

    /**
     * One bad item cancels the whole dispatch instead of being skipped. This happens for a null
     * list, an empty list, or any item whose view is null.
     */
    private boolean checkFocusList(ArrayList<FocusItem> focusList) {
        if (focusList == null || focusList.size() <= 0) {
            return false;
        }
        Iterator<FocusItem> iterator = focusList.iterator();
        while (iterator.hasNext()) {
            FocusItem item = iterator.next();
            if (item.view == null) {
                LogUtils.i(tag, ">> checkFocusList view is null !!! type :" + item.position);
                return false;
            }
        }
        return true;
    }
}
