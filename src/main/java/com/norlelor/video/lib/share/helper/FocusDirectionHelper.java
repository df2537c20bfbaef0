package com.norlelor.video.lib.share.helper;

import android.view.View;

public class FocusDirectionHelper {
    /**
     * 判断指定的View在指定方向上的下一个焦点是否为其自身。
     * @param direction 被判断的方向
     * @param target 指定的View
     */
    public static boolean isNextFocusSelf(int direction, View target) {
        boolean result = true;
        // Uses local codes 1 left, 2 right, 3 down, 4 up, not View.FOCUS_* constants; other values
        // give false. A view with no id and no next-focus id returns true, since both are NO_ID.
        switch (direction) {
            // 3: 向下移动
            case 3:
                result = target.getNextFocusDownId() == target.getId();
            break;

            // 4: 向上移动
            case 4:
                result = target.getNextFocusUpId() == target.getId();
            break;

            // 1: 向左移动
            case 1:
                result = target.getNextFocusLeftId() == target.getId();
            break;

            // 2: 向右移动
            case 2:
                result = target.getNextFocusRightId() == target.getId();
            break;

            default:
                result = false;
        }
        return result;
    }
}
