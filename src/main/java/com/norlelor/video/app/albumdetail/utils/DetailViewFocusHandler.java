package com.norlelor.video.app.albumdetail.utils;

import android.view.View;

import com.norlelor.video.lib.framework.core.utils.LogUtils;
import com.norlelor.video.lib.share.common.widget.ExpandTextView;
import com.norlelor.video.lib.share.data.focus.ViewFocusDispatcher;

/**
 * @Description 详情页View焦点的控制类 【主要用于根据需要东西代理View的focus】
 */
public class DetailViewFocusHandler extends ViewFocusDispatcher {
    private final String focusTag = "DetailViewFocus";

    /**
     * Declines focus for any view that is not VISIBLE. An ExpandTextView must first accept
     * choseFocus().
     */
    @Override
    public boolean onItemFocus(int type, View view) {
        LogUtils.i(focusTag, ">> executeViewFocus type :" + type + " view :" + view);
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof ExpandTextView) {
            ExpandTextView expandTextView = (ExpandTextView) view;
            boolean hasFocus = expandTextView.choseFocus();
            if (hasFocus) {
                // If the view already holds focus, report success without requesting it again.
                hasFocus = view.hasFocus() ? true : view.requestFocus();
            }
            return hasFocus;
        }
        return view.requestFocus();
    }

}
