package com.norlelor.video.app.epg.home.eldermode.presenter;

import android.content.Context;
import android.view.View;

import com.norlelor.video.lib.share.common.widget.actionbar.data.ActionBarItemInfo;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarAdapter;
import com.norlelor.video.lib.share.common.widget.actionbar.widget.ActionBarPageType;
import com.norlelor.video.lib.share.ifmanager.bussnessIF.actionbar.IActionBarPingback;

import java.util.List;

/**
 * Action bar adapter that passes each child's focus change on to one extra listener, after the
 * base handling.
 */
public class ElderModeActionBarAdapter extends ActionBarAdapter {

    private View.OnFocusChangeListener focusListener;

    public ElderModeActionBarAdapter(ActionBarPageType type, List<ActionBarItemInfo> dataList,
        Context context, IActionBarPingback pingback) {
        super(type, dataList, context, pingback);
    }

    /**
     * 设置按钮的焦点监听
     *
     * @param listener listener
     */
    public void setFocusChangeListener(View.OnFocusChangeListener listener) {
        // Only one listener is kept. A later call replaces it, and null stops forwarding.
        focusListener = listener;
    }

    @Override
    public void onChildFocusChanged(View childView, boolean focus) {
        // The base handling runs first. The listener is then told about the same child and focus
        // state.
        super.onChildFocusChanged(childView, focus);
        if (focusListener != null) {
            focusListener.onFocusChange(childView, focus);
        }
    }
}
