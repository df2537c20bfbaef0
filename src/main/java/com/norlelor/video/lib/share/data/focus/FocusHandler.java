package com.norlelor.video.lib.share.data.focus;

import android.view.View;

/**
 * Returning true consumes the focus event, and later items are not offered it.
 */
public interface FocusHandler {
    boolean onItemFocus(int type, View view);  //处理Item的焦点View，如果处理了不再往下派发
}
